package sk.soltanor.nice.clock;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int dial = 2130903419;
        public static final int hand_hour = 2130903573;
        public static final int hand_minute = 2130903574;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034159;
        public static final int colorBackBar = 2131034160;
        public static final int colorPrimary = 2131034161;
        public static final int colorPrimaryBar = 2131034162;
        public static final int colorPrimaryDark = 2131034163;
        public static final int white_opaque = 2131034892;
        public static final int white_transparent = 2131034893;

        private color() {
        }
    }

    public static final class drawable {
        public static final int activity_splash = 2131165304;
        public static final int alarm = 2131165305;
        public static final int alarm2 = 2131165306;
        public static final int back = 2131165309;
        public static final int battery = 2131165310;
        public static final int battery2 = 2131165311;
        public static final int clock_dial2 = 2131165320;
        public static final int clock_dial2_l = 2131165321;
        public static final int clock_dial3 = 2131165322;
        public static final int clock_dial3_l = 2131165323;
        public static final int clock_dial4 = 2131165324;
        public static final int clock_dial4_l = 2131165325;
        public static final int clock_dial5 = 2131165326;
        public static final int clock_dial5_l = 2131165327;
        public static final int clock_dial6 = 2131165328;
        public static final int clock_dial6_l = 2131165329;
        public static final int clock_dial_b1 = 2131165330;
        public static final int clock_dial_c = 2131165331;
        public static final int clock_dial_png_zaloha = 2131165332;
        public static final int clock_hour = 2131165333;
        public static final int clock_hour2 = 2131165334;
        public static final int clock_hour3 = 2131165335;
        public static final int clock_hour4 = 2131165336;
        public static final int clock_hour5 = 2131165337;
        public static final int clock_hour6 = 2131165338;
        public static final int clock_hour_a = 2131165339;
        public static final int clock_minute = 2131165340;
        public static final int clock_minute2 = 2131165341;
        public static final int clock_minute3 = 2131165342;
        public static final int clock_minute4 = 2131165343;
        public static final int clock_minute5 = 2131165344;
        public static final int clock_minute6 = 2131165345;
        public static final int clock_minute_a = 2131165346;
        public static final int clock_second = 2131165347;
        public static final int clock_second2 = 2131165348;
        public static final int clock_second3 = 2131165349;
        public static final int clock_second6 = 2131165350;
        public static final int clockgoog_minute = 2131165351;
        public static final int clockgoog_minute2 = 2131165352;
        public static final int clockgoog_minute_a = 2131165353;
        public static final int date = 2131165354;
        public static final int date_a = 2131165355;
        public static final int dial2 = 2131165361;
        public static final int ic_launcher_background = 2131165372;
        public static final int ic_launcher_foreground = 2131165373;
        public static final int icon2 = 2131165382;
        public static final int next = 2131165443;
        public static final int pozadie1 = 2131165457;
        public static final int pozadie2 = 2131165458;
        public static final int pozadie2_l = 2131165459;
        public static final int pozadie4 = 2131165460;
        public static final int pozadie4_l = 2131165461;
        public static final int pozadie5 = 2131165462;
        public static final int pozadie5_l = 2131165463;
        public static final int pozadie6 = 2131165464;
        public static final int pozadie6_l = 2131165465;
        public static final int transparent = 2131165469;
        public static final int x = 2131165470;

        private drawable() {
        }
    }

    public static final class id {
        public static final int AnalogClock0 = 2131230721;
        public static final int DigitalClock0 = 2131230725;
        public static final int DigitalClock2 = 2131230726;
        public static final int action_settings = 2131230790;
        public static final int app_bar = 2131230805;
        public static final int back = 2131230813;
        public static final int base_layout = 2131230815;
        public static final int batteryButton = 2131230817;
        public static final int batteryTextView = 2131230818;
        public static final int buttonAlarm = 2131230828;
        public static final int buttonBack = 2131230829;
        public static final int buttonNext = 2131230830;
        public static final int buttonSystem = 2131230832;
        public static final int clock1 = 2131230852;
        public static final int clock2 = 2131230853;
        public static final int clock3 = 2131230854;
        public static final int clock4 = 2131230855;
        public static final int constraintLayout = 2131230863;
        public static final int faq = 2131230925;
        public static final int linearLayout1 = 2131230984;
        public static final int linearLayout2 = 2131230985;
        public static final int loading = 2131230988;
        public static final int pBar = 2131231087;
        public static final int progressBar1 = 2131231104;
        public static final int splash_activity_image = 2131231158;
        public static final int splash_activity_title = 2131231159;
        public static final int timeTextView = 2131231212;
        public static final int timer = 2131231213;
        public static final int toolbar = 2131231218;
        public static final int toolbar_layout = 2131231219;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_loading = 2131427356;
        public static final int activity_splash = 2131427357;
        public static final int alarm_clock_dream = 2131427359;
        public static final int nice_clock = 2131427429;
        public static final int nice_clock2 = 2131427430;
        public static final int nice_clock3 = 2131427431;
        public static final int nice_clock4 = 2131427432;
        public static final int nice_clock5 = 2131427433;
        public static final int nice_clock6 = 2131427434;
        public static final int setup_activity_scrolling = 2131427444;
        public static final int setup_content_scrolling = 2131427445;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_scrolling = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
        public static final int icon = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int clock = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int button_text = 2131820580;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886091;
        public static final int AppTheme_AppBarOverlay = 2131886092;
        public static final int AppTheme_PopupOverlay = 2131886093;
        public static final int Theme_MyApplicationGoldClock = 2131886715;
        public static final int Transparent = 2131886830;
        public static final int alarm_alert = 2131887215;
        public static final int clock = 2131887216;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int clock_wallpaper = 2132017153;
        public static final int data_extraction_rules = 2132017154;
        public static final int my_daydream_service_info = 2132017156;
        public static final int network_security_config = 2132017157;

        private xml() {
        }
    }

    public static final class anim {
        public static final int fadein = 2130771996;
        public static final int fadeout = 2130771997;

        private anim() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int app_bar_height = 2131099731;
        public static final int fab_margin = 2131099795;
        public static final int text_margin = 2131100447;

        private dimen() {
        }
    }

    public static final class styleable {
        public static final int AnalogClock_dial = 0;
        public static final int AnalogClock_hand_hour = 1;
        public static final int AnalogClock_hand_minute = 2;
        public static final int[] AnalogClock = {R.attr.dial, R.attr.hand_hour, R.attr.hand_minute};

        private styleable() {
        }
    }
}

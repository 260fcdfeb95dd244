/*
 * Runs a dream that shows the alarm_clock_dream layout with a battery percentage and a charging
 * icon. onAttachedToWindow makes the window interactive, non-fullscreen and dimmed, inflates the
 * layout, registers the battery receiver, reads dialType from preferences and sets the icon from
 * the current plug state. onDreamingStarted repeats that layout and receiver setup in
 * defineContentA and finishes the dream if it throws. The receiver then updates the percentage
 * text and icon on each ACTION_BATTERY_CHANGED broadcast until onDetachedFromWindow unregisters
 * it.
 */
package sk.soltanor.nice.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.service.dreams.DreamService;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

public class MyDreamService extends DreamService {


    /**
     * Static, so every instance and the receiver write the same reference; each setup pass
     * replaces it with the button of the newest layout.
     */
    private static ImageButton batteryButton;
    private TextView mTextViewInfo;
    ConstraintLayout base_layout;
    Drawable mDial;
    /**
     * Name of the private SharedPreferences file that dialType is read from.
     */
    public static final String MyPREFERENCES = "sk.soltanor.MyGoldClockPrefs" ;

    private SharedPreferences prefs;
    private int screenHeight;
    private AnalogClockDream myClock;



    private int dialType=1;

    /**
     * Last percentage computed by the receiver, 0 to 100 for a normal broadcast.
     */
    private int mProgressStatus = 1;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


        // Interactive mode delivers touches to the window instead of ending the dream;
        // setScreenBright(false) keeps the display dim.
        setInteractive(true);
        setFullscreen(false);
        setScreenBright(false);

        getWindow().getDecorView().setSystemUiVisibility(0);
        setContentView(R.layout.alarm_clock_dream);



        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so onReceive runs soon after registering with the
        // current battery state.
        getBaseContext().registerReceiver(mBroadcastReceiver, batteryFilter);
        Display myDisplay = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        myDisplay.getSize(displaySize);
        screenHeight = displaySize.y;






        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);



        // Falls back to 1 when the key is absent.
        dialType = prefs.getInt("dialType", 1);

        base_layout = findViewById(R.id.base_layout);




        mTextViewInfo = findViewById(R.id.batteryTextView);
        batteryButton = findViewById(R.id.batteryButton);

        // The first icon comes from the plug type; later updates in the receiver use the charging
        // status instead.
        if (isPlugged(this))
        batteryButton.setImageResource(R.drawable.battery2);
        else
            batteryButton.setImageResource(R.drawable.battery);



        mDial = ResourcesCompat.getDrawable(getResources(), R.drawable.clock_dial_png_zaloha, null);



    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();


        // Any exception during setup ends the dream through finish().
        try {
            defineContentA();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Inflates the layout again, so the views and the receiver's targets must be looked up again;
     * otherwise the fields would still point at views of the layout set in onAttachedToWindow.
     */
    private void defineContentA() {

                     setContentView(R.layout.alarm_clock_dream);

         IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
         getBaseContext().registerReceiver(mBroadcastReceiver, batteryFilter);
        Display myDisplay = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        myDisplay.getSize(displaySize);
        screenHeight = displaySize.y;



        prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);



        dialType = prefs.getInt("dialType", 1);

        base_layout = findViewById(R.id.base_layout);




        mTextViewInfo = findViewById(R.id.batteryTextView);
        batteryButton = findViewById(R.id.batteryButton);

        if (isPlugged(this))
            batteryButton.setImageResource(R.drawable.battery2);
        else
            batteryButton.setImageResource(R.drawable.battery);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The event still reaches the views, but returning true marks it as consumed whatever they
        // did with it.
        super.dispatchTouchEvent(ev);
        return true;
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Example: level 45 and scale 100 give 0.45, shown as "45%". With both extras absent
            // the -1 defaults divide to 1.0 and show 100%.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float batteryPct = level / (float) scale;


            mProgressStatus = (int) (batteryPct * 100);
            mTextViewInfo.setText(mProgressStatus + "%");


            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    -1);
            // A full battery counts as charging, so it also gets the battery2 icon.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if (isCharging) {
                batteryButton.setImageResource(R.drawable.battery2);
            } else  {
                batteryButton.setImageResource(R.drawable.battery);

            } };

    };
    public static boolean isPlugged(Context context)  {
        // A null receiver registers nothing; the call only returns the sticky battery intent.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The -1 default for a missing extra and 0 for running on battery both make this return
        // false.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
try
        {
            // Any exception from unregistering, such as for a receiver that is not registered, is
            // ignored so detaching still completes.
            getBaseContext().unregisterReceiver(mBroadcastReceiver);
    } catch (Exception e) {}
    }




}

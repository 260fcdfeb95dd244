/*
 * Static, process-wide settings that Prefs and the wallpaper engine read and write. Boolean fields
 * without an initializer stay null until Prefs.get() fills them.
 */
package sk.soltanor.nice.clock;

import android.content.Context;

public class Shared {
    /**
     * Must be set before Prefs.save or Prefs.get opens the preference file.
     */
    static Context context;
    static Boolean alarmIsSet;
    static long casAlarmu;
    static String casAlarmuText;
    static float prefsBrightness;
    static boolean prefsTick;
    static int prefsTickN;
    static int prefsDial;
    static int prefsSecN;
    static Boolean defaultBgColors;
    static int myBgColor;
    static int myColor;
    static Boolean alwaysOn;
    static Boolean statusBar = false;
    // nastavenia o sas
    static Boolean consentSend = false;
    static Boolean allowInterstitial = false;
    static Boolean isConsent = false;
    static int firstTime = 0;
}

/*
 * Writes the settings held in Shared's static fields to one private SharedPreferences file and
 * loads them back. Shared.context must be set before either call. save() writes every listed field
 * and commits with apply(), which returns before the disk write finishes. get() reads the same
 * keys, and any missing key gets its default.
 */
package sk.soltanor.nice.clock;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {


    private static final String MyPREFERENCES = "sk.soltanor.MyGoldClockPrefs";

    public static void save() {

        // nastavenia ulozime do SharedPreference
        SharedPreferences sharedPreferences = Shared.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("alarmIsSet", Shared.alarmIsSet);
        editor.putLong("casAlarmu", Shared.casAlarmu);
        editor.putString("casAlarmuText", Shared.casAlarmuText);
        editor.putFloat("brightness", Shared.prefsBrightness);
        editor.putBoolean("tick", Shared.prefsTick);
        editor.putInt("tickN", Shared.prefsTickN);
        editor.putInt("dial", Shared.prefsDial);
        editor.putInt("secn", Shared.prefsSecN);
        editor.putBoolean("defaultBgColors", Shared.defaultBgColors);
        editor.putInt("myBgColor", Shared.myBgColor);
        editor.putInt("myColor", Shared.myColor);
        editor.putBoolean("alwaysOn", Shared.alwaysOn);
        editor.putBoolean("statusBar", Shared.statusBar);
        // nastavenia o sas
        editor.putBoolean("consentSend", Shared.consentSend);
        editor.putBoolean("allowInterstitial", Shared.allowInterstitial);
        editor.putBoolean("isConsent", Shared.isConsent);
        editor.putInt("firstTime", Shared.firstTime);
        editor.apply();
    }

    public static void get() {
        try {
            SharedPreferences sharedPreferences = Shared.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            Shared.alarmIsSet = sharedPreferences.getBoolean("alarmIsSet", false);
            // 0 means no alarm time stored.
            Shared.casAlarmu = sharedPreferences.getLong("casAlarmu", 0);  // 0 = default value ak neexistuje taky kluc
            Shared.casAlarmuText = sharedPreferences.getString("casAlarmuText", "ALARM");
            Shared.prefsBrightness = sharedPreferences.getFloat("brightness", 0.45f);
            Shared.prefsTick = sharedPreferences.getBoolean("tick", false);
            Shared.prefsTickN = sharedPreferences.getInt("tickN", 0);
            Shared.prefsDial = sharedPreferences.getInt("dial", 1); // 1 = default
            Shared.prefsSecN = sharedPreferences.getInt("secn", 2);
            Shared.defaultBgColors = sharedPreferences.getBoolean("defaultBgColors", true);
            Shared.myBgColor = sharedPreferences.getInt("myBgColor", 0xFF000000);
            Shared.myColor = sharedPreferences.getInt("myColor", 0xFF000000);
            Shared.alwaysOn = sharedPreferences.getBoolean("alwaysOn", true);
            Shared.statusBar = sharedPreferences.getBoolean("statusBar", false);
            // nastavenia o sas
            Shared.consentSend = sharedPreferences.getBoolean("consentSend", false);
            Shared.allowInterstitial = sharedPreferences.getBoolean("allowInterstitial", false);
            Shared.isConsent = sharedPreferences.getBoolean("isConsent", false);
            Shared.firstTime = sharedPreferences.getInt("firstTime", 0);
        } catch (Exception e) {
            Shared.allowInterstitial = false;
            Shared.defaultBgColors = true;
            Shared.myBgColor = 0xFF000000;
            Shared.myColor = 0xFF000000;
            Shared.prefsDial = 1;
        }
    }
}

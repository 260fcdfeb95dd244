/*
 * Robolectric tests of Prefs.save and Prefs.get, which move the static settings in Shared to and
 * from the file sk.soltanor.MyGoldClockPrefs. setUp gives Shared the application context and opens
 * the same file so the tests can inspect it directly. The first test saves a distinct value in
 * every field, overwrites them all, and checks that get restores each one. The second test stores
 * keys with unexpected types and checks which fields end up with defaults.
 */
package sk.soltanor.nice.clock;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private SharedPreferences file;

    @Before
    public void setUp() {
        // Shared.context is set before each test so that Prefs has a context to open the file
        // with.
        Shared.context = RuntimeEnvironment.getApplication();
        file = Shared.context.getSharedPreferences("sk.soltanor.MyGoldClockPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void savedSettingsAreReadBack() {
        Shared.alarmIsSet = true;
        Shared.casAlarmu = 1234L;
        Shared.casAlarmuText = "07:30";
        Shared.prefsBrightness = 0.8f;
        Shared.prefsTick = true;
        Shared.prefsTickN = 3;
        Shared.prefsDial = 5;
        Shared.prefsSecN = 4;
        Shared.defaultBgColors = false;
        Shared.myBgColor = 0xFF112233;
        Shared.myColor = 0xFF445566;
        Shared.alwaysOn = false;
        Shared.statusBar = true;
        Shared.consentSend = true;
        Shared.allowInterstitial = true;
        Shared.isConsent = true;
        Shared.firstTime = 2;
        Prefs.save();
        // Every field is changed from its saved value, so each assertion below passes only if get
        // read that value back.
        Shared.alarmIsSet = Shared.prefsTick = Shared.statusBar = Shared.consentSend = false;
        Shared.allowInterstitial = Shared.isConsent = false;
        Shared.defaultBgColors = Shared.alwaysOn = true;
        Shared.casAlarmu = Shared.prefsTickN = Shared.prefsDial = Shared.prefsSecN = Shared.firstTime = 0;
        Shared.myBgColor = Shared.myColor = 0;
        Shared.casAlarmuText = null;
        Shared.prefsBrightness = 0;

        Prefs.get();

        // Checks the file itself, showing that save wrote dial 5 to storage and not just to
        // memory.
        assertEquals(5, file.getInt("dial", 0));
        assertEquals(true, Shared.alarmIsSet);
        assertEquals(1234L, Shared.casAlarmu);
        assertEquals("07:30", Shared.casAlarmuText);
        assertEquals(0.8f, Shared.prefsBrightness, 0);
        assertEquals(true, Shared.prefsTick);
        assertEquals(3, Shared.prefsTickN);
        assertEquals(5, Shared.prefsDial);
        assertEquals(4, Shared.prefsSecN);
        assertEquals(false, Shared.defaultBgColors);
        assertEquals(0xFF112233, Shared.myBgColor);
        assertEquals(0xFF445566, Shared.myColor);
        assertEquals(false, Shared.alwaysOn);
        assertEquals(true, Shared.statusBar);
        assertEquals(true, Shared.consentSend);
        assertEquals(true, Shared.allowInterstitial);
        assertEquals(true, Shared.isConsent);
        assertEquals(2, Shared.firstTime);
    }

    @Test
    public void aKeyOfAnotherTypeLeavesTheDefaultsOfTheCatch() {
        // tickN is stored as an int, but dial is stored as a String. Reading dial as an int
        // therefore throws a ClassCastException from SharedPreferences inside get.
        file.edit().putInt("tickN", 7).putString("dial", "4").putBoolean("allowInterstitial", true)
                .putInt("myColor", 0xFF445566).commit();
        // Non-default values are planted here, so the assertions show get replacing them with
        // defaults.
        Shared.defaultBgColors = false;
        Shared.prefsDial = 9;
        Shared.myBgColor = 0;

        Prefs.get();

        // tickN keeps its stored 7 and dial becomes 1. allowInterstitial, defaultBgColors and both
        // colours take their defaults (black is 0xFF000000), even though allowInterstitial and
        // myColor were stored with matching types.
        assertEquals(7, Shared.prefsTickN);
        assertEquals(1, Shared.prefsDial);
        assertEquals(false, Shared.allowInterstitial);
        assertEquals(true, Shared.defaultBgColors);
        assertEquals(0xFF000000, Shared.myBgColor);
        assertEquals(0xFF000000, Shared.myColor);
    }
}

/*
 * Robolectric test of the screensaver's battery display. Host.startDream starts MyDreamService
 * with a sticky battery broadcast. The test checks the battery text and icon, sends a new
 * broadcast, and checks that a broadcast sent after detach changes nothing.
 */
package sk.soltanor.nice.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DreamTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheBatteryLevelAndChargingIconUntilDetached() throws Exception {
        // The sticky 45/100 charging intent is sent before the dream is created, so the dream can
        // read it when it registers for battery changes.
        Host.Dream dream = Host.startDream(MyDreamService.class, Host.battery(45, 100, true));
        TextView text = dream.service.findViewById(R.id.batteryTextView);
        ImageButton icon = dream.service.findViewById(R.id.batteryButton);

        // A level of 45 on a scale of 100 shows as 45%, and while charging the icon is battery2.
        assertEquals("45%", text.getText().toString());
        assertEquals(R.drawable.battery2, shadowOf(icon.getDrawable()).getCreatedFromResId());

        app.sendBroadcast(Host.battery(80, 100, false));
        // The host context posts each broadcast to the main looper, so the looper must idle before
        // the views change.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("80%", text.getText().toString());
        assertEquals(R.drawable.battery, shadowOf(icon.getDrawable()).getCreatedFromResId());

        dream.detach();
        app.sendBroadcast(Host.battery(10, 100, true));
        shadowOf(Looper.getMainLooper()).idle();

        // After detach, the charging 10% broadcast is expected to leave the 80% text and the plain
        // battery icon in place.
        assertEquals("80%", text.getText().toString());
        assertEquals(R.drawable.battery, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}

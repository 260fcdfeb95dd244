/*
 * Robolectric tests of what happens when the app is launched. Host.launch starts the manifest's
 * launcher activity. That activity loads the saved settings into Shared, tries to load an
 * interstitial ad, and then starts ShowClock. The ad library used here answers no fill unless
 * setTestFill(true) is called. A filled ad reports dismissal SHOWN_MILLIS after it is shown. The
 * tests therefore choose the ad outcome through that flag and through the main looper's clock.
 */
package sk.soltanor.nice.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AnalogClock;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);

    /**
     * The fill flag is static, so it is reset after each test to keep a filled ad from carrying
     * over into the next test.
     */
    @After
    public void noFillAgain() {
        InterstitialAd.setTestFill(false);
    }

    @Test
    public void withNoAdTheSavedSettingsAreReadAndTheClockOpens() throws Exception {
        // Written before launch, so the test shows the launcher activity copying dial 4 from the
        // file into Shared.prefsDial.
        app.getSharedPreferences("sk.soltanor.MyGoldClockPrefs", Context.MODE_PRIVATE).edit()
                .putInt("dial", 4).commit();

        Activity splash = Host.launch();

        assertEquals(4, Shared.prefsDial);
        assertEquals(ShowClock.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aFilledAdMutesMusicUntilItIsDismissedThenTheClockOpens() throws Exception {
        InterstitialAd.setTestFill(true);

        Activity splash = Host.launch();

        // While the ad is showing, music is muted and no activity has been started yet.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the looper by SHOWN_MILLIS runs the delayed dismissal, after which music is
        // unmuted and ShowClock is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAd.SHOWN_MILLIS));

        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(ShowClock.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClockScreenThatOpensShowsAnAnalogClock() throws Exception {
        Activity clock = Host.open(shadowOf(Host.launch()).getNextStartedActivity());

        assertTrue(clock instanceof ShowClock);
        // ShowClock sets nice_clock as its content, so the content frame's single child is that
        // layout, and the layout's first child is expected to be an AnalogClock.
        ViewGroup screen = (ViewGroup) ((ViewGroup) clock.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(screen.getChildAt(0) instanceof AnalogClock);
    }
}

/*
 * Parameterized Robolectric tests run against each of the six wallpaper services.
 * Host.startWallpaper gives each service a recording surface, and the tests read the frames it
 * posts. Robolectric's bitmap description lists each drawn bitmap with its size and place,
 * Host.Frame records the turn after each canvas save, and ShadowCanvas records drawn text.
 * Together they check the portrait frame's images, hand angles and date, the landscape images, and
 * a surface that is not yet ready. They also check that drawing stops while the wallpaper is
 * hidden or after its surface is destroyed.
 */
package sk.soltanor.nice.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Each run is named after its service class, so a failure names the wallpaper.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> wallpapers() {
        // service, background, dial, hour, minute and second hand, dial's place, hand size and
        // the date's place, each at 1080x1920
        return Arrays.asList(new Object[][] {
                {MyWallpaperService.class, "pozadie1", "clock_dial_b1", "clock_hour_a", "clock_minute_a",
                        "clockgoog_minute_a", "918 x 918 with filter true at (81,501)", 918, 671f, 974.6667f},
                {MyWallpaperService2.class, "pozadie2", "clock_dial2", "clock_hour2", "clock_minute2",
                        "clock_second2", "960 x 1920 with filter true at (60,0)", 960, 646f, 978f},
                {MyWallpaperService3.class, "pozadie2", "clock_dial3", "clock_hour3", "clock_minute3",
                        "clock_second3", "960 x 1920 with filter true at (60,0)", 960, 636f, 978f},
                {MyWallpaperService4.class, "pozadie4", "clock_dial4", "clock_hour4", "clock_minute4",
                        "clock_second2", "960 x 1920 with filter true at (60,0)", 960, 620f, 978f},
                {MyWallpaperService5.class, "pozadie5", "clock_dial5", "clock_hour5", "clock_minute5",
                        "clock_second3", "960 x 1920 with filter true at (60,0)", 960, 620f, 978f},
                {MyWallpaperService6.class, "pozadie6", "clock_dial6", "clock_hour6", "clock_minute6",
                        "clock_second6", "960 x 1920 with filter true at (60,0)", 960, 620f, 978f},
        });
    }

    private final Class<? extends WallpaperService> service;
    private final String background;
    private final String dial;
    /**
     * Hour, minute and second hand drawables, in the order the frame draws and rotates them.
     */
    private final String[] hands;
    private final String dialPlace;
    /**
     * The side of each square hand bitmap in pixels. Hands are drawn centred on the canvas origin,
     * so they sit at -handSize/2 on both axes.
     */
    private final int handSize;
    private final float dateX;
    private final float dateY;

    public WallpaperTest(Class<? extends WallpaperService> service, String background, String dial,
                         String hour, String minute, String second, String dialPlace, int handSize,
                         float dateX, float dateY) {
        this.service = service;
        this.background = background;
        this.dial = dial;
        this.hands = new String[] {hour, minute, second};
        this.dialPlace = dialPlace;
        this.handSize = handSize;
        this.dateX = dateX;
        this.dateY = dateY;
    }

    /**
     * Prefix of one bitmap entry in Robolectric's description; the caller appends the size and
     * place.
     */
    private static String drawn(String drawable) {
        return "Bitmap for resource:sk.soltanor.nice.clock:drawable/" + drawable + " scaled to ";
    }

    private static void assertTurn(float expected, float actual, float within) {
        // Wraps the difference into the range -180 to 180, so turns that differ by whole circles
        // still match. For example, expected 350 and actual 10 gives -340 % 360 = -340, then +540
        // = 200, then % 360 = 200, then -180 = 20, which is 20 degrees off.
        float off = ((actual - expected) % 360 + 540) % 360 - 180;
        assertTrue("turned " + actual + ", not " + expected, Math.abs(off) <= within);
    }

    @Test
    public void aFrameDrawsTheClockAtTheCurrentTime() throws Exception {
        Host.Surface surface = new Host.Surface();
        Host.startWallpaper(service, surface, 1080, 1920);
        // Read right after drawing so the expected angles are for nearly the same moment; the
        // tolerances below cover the gap.
        Calendar now = Calendar.getInstance();

        assertEquals(1, surface.posted.size());
        Host.Frame frame = surface.posted.get(0);
        String picture = shadowOf(frame.bitmap).getDescription();
        // For handSize 918, the integer -918/2 is -459, giving "918 x 918 with filter true at
        // (-459,-459)".
        String hand = handSize + " x " + handSize + " with filter true at (" + -handSize / 2 + ","
                + -handSize / 2 + ")";
        // The entries must appear together and in this order: background at full size, dial, then
        // hour, minute and second hands. The first wallpaper's 918 dial at (81,501) is centred,
        // since (1080-918)/2 = 81 and (1920-918)/2 = 501.
        assertTrue(picture, picture.contains(drawn(background) + "1080 x 1920 with filter true\n"
                + drawn(dial) + dialPlace + "\n"
                + drawn(hands[0]) + hand + "\n"
                + drawn(hands[1]) + hand + "\n"
                + drawn(hands[2]) + hand));

        float seconds = now.get(Calendar.SECOND);
        // minutes includes the fraction from the seconds. At 10:20:30, minutes is 20.5, the hour
        // turn is (10 + 20.5/60) * 30 = 310.25, the minute turn is 123 and the second turn is 180.
        float minutes = now.get(Calendar.MINUTE) + seconds / 60;
        // Three saves give one entry per hand.
        assertEquals(3, frame.rotations.size());
        assertTurn((now.get(Calendar.HOUR_OF_DAY) + minutes / 60) * 30, frame.rotations.get(0), 1);
        assertTurn(minutes * 6, frame.rotations.get(1), 1);
        // The second hand gets 6 degrees of slack, which is one second of its movement at 6
        // degrees per second.
        assertTurn(seconds * 6, frame.rotations.get(2), 6);

        ShadowCanvas canvas = shadowOf(frame);
        assertEquals(1, canvas.getTextHistoryCount());
        // The only text drawn is today's date in MMM dd, yyyy form with the default locale, placed
        // at the row's coordinates.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new Date()),
                canvas.getDrawnTextEvent(0).text);
        assertEquals(dateX, canvas.getDrawnTextEvent(0).x, 0.001);
        assertEquals(dateY, canvas.getDrawnTextEvent(0).y, 0.001);
    }

    @Test
    public void inLandscapeTheDialIsCentredAndTheLandscapeImagesAreDrawn() throws Exception {
        Host.Surface surface = new Host.Surface();
        Host.startWallpaper(service, surface, 1920, 1080);

        String picture = shadowOf(surface.posted.get(0).bitmap).getDescription();
        // In landscape the square dial is centred the other way: (1920-918)/2 = 501 and
        // (1080-918)/2 = 81.
        if (service == MyWallpaperService.class) {
            // the first wallpaper has no landscape images: its square dial is centred
            assertTrue(picture, picture.contains(drawn(dial) + "918 x 918 with filter true at (501,81)"));
        } else {
            // The other wallpapers switch to drawables with an _l suffix. The landscape dial, 1920
            // x 960 at (0,60), mirrors the portrait one, 960 x 1920 at (60,0), since (1080-960)/2
            // = 60.
            assertTrue(picture, picture.contains(drawn(background + "_l") + "1920 x 1080"));
            assertTrue(picture, picture.contains(drawn(dial + "_l") + "1920 x 960 with filter true at (0,60)"));
        }
    }

    @Test
    public void framesAreDrawnOnceTheSurfaceIsReady() throws Exception {
        Host.Surface surface = new Host.Surface();
        // lockCanvas returns null while not ready, so the first draw attempt posts nothing.
        surface.ready = false;
        Host.startWallpaper(service, surface, 1080, 1920);
        assertEquals(0, surface.posted.size());

        surface.ready = true;
        // The wallpaper's own scheduling is expected to try again and post a frame within one
        // second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(surface.posted.isEmpty());
    }

    @Test
    public void noFrameIsDrawnWhileHiddenOrAfterTheSurfaceIsDestroyed() throws Exception {
        Host.Surface surface = new Host.Surface();
        WallpaperService.Engine engine = Host.startWallpaper(service, surface, 1080, 1920);

        // While hidden, three seconds of looper time add no frame beyond the one from
        // startWallpaper.
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, surface.posted.size());

        engine.onVisibilityChanged(true);
        // Becoming visible again draws one frame at once, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, surface.posted.size());

        engine.onSurfaceDestroyed(surface);
        // After onSurfaceDestroyed no frame is posted, even though the engine was last made
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, surface.posted.size());
    }
}

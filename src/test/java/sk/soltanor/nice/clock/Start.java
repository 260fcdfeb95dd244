/*
 * A JUnit entry point run by hand that starts one part of the app, chosen by the start system
 * property, and prints what it shows. With no property it follows the activity chain from the
 * launcher icon and prints each screen's view tree. With MyDreamService it starts the screensaver
 * with the battery property and prints its text and icon name. Any other value is taken as a
 * WallpaperService class in this package; it is drawn once at the size property and described from
 * its first posted frame.
 */
package sk.soltanor.nice.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Starts a part of the app as the phone would and prints what it shows (see the README):
 * the app from its icon by default, or -Dstart=MyDreamService with -Dbattery=LEVEL/SCALE/charging,
 * or -Dstart=MyWallpaperService... with -Dsize=WIDTHxHEIGHT.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String part = System.getProperty("start", "");
        if (part.isEmpty()) {
            launch();
        } else if (part.equals("MyDreamService")) {
            // battery is LEVEL/SCALE with an optional third part. Only the exact word charging
            // counts as charging, so both 45/100 and 45/100/plugged report discharging.
            dream(System.getProperty("battery", "45/100/charging").split("/"));
        } else {
            // size is split on x, so 1080x1920 gives a width of 1080 and a height of 1920. A value
            // with no x throws when size[1] is read.
            String[] size = System.getProperty("size", "1080x1920").split("x");
            // part must be a simple class name in this package, such as MyWallpaperService2, and
            // asSubclass throws unless that class extends WallpaperService.
            wallpaper(Class.forName(getClass().getPackage().getName() + "." + part)
                    .asSubclass(WallpaperService.class), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        }
    }

    private static void launch() throws Exception {
        Activity activity = Host.launch();
        // Each opened activity is printed, and then the activity it started is opened in turn. The
        // loop ends at the first activity that starts nothing, such as the launcher followed by
        // ShowClock.
        while (activity != null) {
            System.out.println("opened " + activity.getClass().getSimpleName() + ", showing:");
            print(activity.findViewById(android.R.id.content), "  ");
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Host.open(next);
        }
    }

    private static void print(View view, String indent) {
        // Views whose id is not positive print no resource name. TextViews also print their text
        // in quotes.
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Children are printed recursively, indented two more spaces for each level of depth.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void dream(String[] battery) throws Exception {
        Host.Dream dream = Host.startDream(MyDreamService.class, Host.battery(Integer.parseInt(battery[0]),
                Integer.parseInt(battery[1]), battery.length > 2 && battery[2].equals("charging")));
        TextView text = dream.service.findViewById(R.id.batteryTextView);
        ImageButton icon = dream.service.findViewById(R.id.batteryButton);
        // The icon is named by the drawable resource it was created from, for example battery2
        // while charging.
        System.out.println("screensaver shows \"" + text.getText() + "\" with the icon "
                + icon.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
    }

    private static void wallpaper(Class<? extends WallpaperService> service, int width, int height)
            throws Exception {
        Host.Surface surface = new Host.Surface();
        Host.startWallpaper(service, surface, width, height);
        // startWallpaper idles the looper once, so the first posted frame is the one drawn when
        // the wallpaper became visible.
        Host.Frame frame = surface.posted.get(0);
        System.out.println(service.getSimpleName() + " drew a frame of " + width + "x" + height + ": "
                + shadowOf(frame.bitmap).getDescription().replace("\n", "\n  "));
        // Host.Frame records one turn per canvas save, printed in save order. A save with no
        // rotate prints as 0.
        System.out.println("  hands turned by (hour, minute, second) " + frame.rotations);
        ShadowCanvas canvas = shadowOf(frame);
        // Every text event the canvas recorded is printed with the coordinates it was drawn at.
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            System.out.println("  text \"" + canvas.getDrawnTextEvent(i).text + "\" at ("
                    + canvas.getDrawnTextEvent(i).x + "," + canvas.getDrawnTextEvent(i).y + ")");
        }
    }
}

package sk.soltanor.nice.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone's part: starts the app's components the way the system does, under Robolectric.
 */
final class Host {

    private Host() {
    }

    /** Taps the app's icon: the manifest's launcher activity starts. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the intent names, and runs the main looper. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** The battery state that the system broadcasts (a sticky ACTION_BATTERY_CHANGED). */
    static Intent battery(int level, int scale, boolean charging) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, charging
                        ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
    }

    /**
     * A component's context as on a phone, where a receiver gets each broadcast, the sticky one
     * too, later from the main thread's queue; Robolectric calls it inside registerReceiver.
     */
    static final class PhoneContext extends ContextWrapper {
        private final Map<BroadcastReceiver, BroadcastReceiver> queued = new HashMap<>();

        PhoneContext(Context base) {
            super(base);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            if (receiver == null) {
                return super.registerReceiver(null, filter);
            }
            Handler main = new Handler(Looper.getMainLooper());
            return super.registerReceiver(queued.computeIfAbsent(receiver, r -> new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    main.post(() -> r.onReceive(context, intent));
                }
            }), filter);
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            super.unregisterReceiver(queued.remove(receiver));
        }
    }

    /** A started screensaver and the window the system gave it. */
    static final class Dream {
        final DreamService service;
        private final IDreamService binder;
        private final ActivityController<DreamActivity> window;

        private Dream(DreamService service, IDreamService binder, ActivityController<DreamActivity> window) {
            this.service = service;
            this.binder = binder;
            this.window = window;
        }

        /** Ends the dream as the system does: detach, then its window goes away. */
        void detach() throws Exception {
            binder.detach();
            window.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts a screensaver as the system does with the battery state given: binds it, attaches
     * it, and opens the DreamActivity window that it asks for.
     */
    static Dream startDream(Class<? extends DreamService> dreamClass, Intent battery) throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        DreamService dream = Robolectric.buildService(dreamClass).create().get();
        Field base = ContextWrapper.class.getDeclaredField("mBase");
        base.setAccessible(true);
        base.set(dream, new PhoneContext(dream.getBaseContext()));
        Intent[] windowIntent = new Intent[1];
        Object dreamManager = Proxy.newProxyInstance(IDreamManager.class.getClassLoader(),
                new Class<?>[] {IDreamManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) {
                        windowIntent[0] = (Intent) args[0];
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Field field = DreamService.class.getDeclaredField("mDreamManager");
        field.setAccessible(true);
        field.set(dream, dreamManager);
        IDreamService binder = IDreamService.Stub.asInterface(
                dream.onBind(new Intent(DreamService.SERVICE_INTERFACE)));
        binder.attach(new Binder(), false, false, new IRemoteCallback.Stub() {
            @Override
            public void sendResult(Bundle data) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<DreamActivity> window =
                Robolectric.buildActivity(DreamActivity.class, windowIntent[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return new Dream(dream, binder, window);
    }

    /**
     * A frame that the wallpaper drew: its bitmap, with the turn given after each save (Canvas
     * skips a turn of 0, which stays 0 here).
     */
    static final class Frame extends Canvas {
        final Bitmap bitmap;
        final List<Float> rotations = new ArrayList<>();

        Frame(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public int save() {
            rotations.add(0f);
            return super.save();
        }

        @Override
        public void rotate(float degrees) {
            rotations.set(rotations.size() - 1, degrees);
            super.rotate(degrees);
        }
    }

    /**
     * The wallpaper's surface: each lockCanvas hands out a canvas over a new bitmap, or null
     * while the surface is not ready.
     */
    static final class Surface extends BaseSurfaceHolder {
        final List<Frame> posted = new ArrayList<>();
        boolean ready = true;
        private int width;
        private int height;

        @Override
        public Canvas lockCanvas() {
            return !ready ? null : new Frame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted.add((Frame) canvas);
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setFixedSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    /**
     * Runs a live wallpaper as the picker does: creates the service and its engine, gives the
     * engine a surface of the size given, shows it and lets its own loop draw a frame.
     */
    static WallpaperService.Engine startWallpaper(Class<? extends WallpaperService> serviceClass,
                                                  Surface surface, int width, int height) throws Exception {
        WallpaperService.Engine engine =
                Robolectric.buildService(serviceClass).create().get().onCreateEngine();
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, surface);
        surface.setFixedSize(width, height);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }
}

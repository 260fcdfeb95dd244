/*
 * An Android live wallpaper whose engine paints an analog clock and the date onto the wallpaper
 * surface, once per second. The constructor decodes the source bitmaps and posts the first frame.
 * onSurfaceChanged sizes the clock from the surface and pre-scales every bitmap. draw() locks the
 * canvas, paints background, dial, date, hour and minute hands, then the second hand, posts the
 * frame and reschedules itself for the next second boundary. onVisibilityChanged and
 * onSurfaceDestroyed start and stop that loop through the shared handler, and the draw methods
 * share the size and offset fields.
 */
package sk.soltanor.nice.clock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyWallpaperService4 extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each call builds a new engine, and each engine decodes its own copies of the bitmaps.
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {

        /**
         * A no-argument Handler binds to the looper of the thread that builds the engine, so every
         * frame runs on that thread.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner =
                new Runnable() {
                    @Override
                    public void run() {
                        draw();
                    }
                };
        /**
         * Checked after each frame; when false, draw() schedules no further frame.
         */
        private boolean visible = true;

        /**
         * Side length in pixels of the square hand bitmaps and the short side of the dial, set in
         * onSurfaceChanged.
         */
        private int clockWidth;
        /**
         * Assigned only in landscape, where it equals clockWidth.
         */
        private int clockHeight;

        /**
         * The dial is this many times longer along the screen's long axis than clockWidth.
         */
        private int clockRatio = 2;
        private float scale;
        /**
         * True only between a successful lockCanvas and its unlockCanvasAndPost.
         */
        private boolean cLocked = false;
        private float ratio;
        private int availableWidth;
        private int availableHeight;

        private float x;
        private float y;
        private int bgColor;
        private int clockColor;
        float mHour;
        float mMinutes;
        int bgColorNew;
        String strColor;
        private float x1;
        private float y1;
        private Calendar cal;

        Canvas canvas = new Canvas();
        private Bitmap result;
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        private String date;
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");
        private String date2;
        private float textSize;
        ColorFilter filter;

        TextPaint textPaint = new TextPaint();

        private int hourDraw;
        private int minDraw;
        private int secDraw;
        private Bitmap clockHour;
        private Bitmap clockMinute;
        private Bitmap clockSecond;
        private Bitmap clockSecondScaled;
        private Bitmap clockDial;
        private Bitmap clockDialL;
        private Bitmap clockHourScaled;
        private Bitmap clockMinuteScaled;
        private Bitmap clockDialScaled;
        private Bitmap pozadie;
        private Bitmap pozadieL;
        private Bitmap pozadieScaled;
        /**
         * Top-left draw offsets, recomputed on every frame, first for the dial and then for the
         * square hands.
         */
        private float posunY;
        private float posunX;

        private Paint paint = new Paint();
        private int deltaXDial;
        private int deltaYDial;
        private int deltaXClock;
        private int deltaYClock;

        public ClockWallpaperEngine() {
            super();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Posts the first frame at once; later frames are chained by draw() itself.
            handler.post(drawRunner);

            cal = Calendar.getInstance();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at the images' own pixel size, without density scaling, so all later sizing
            // comes from createScaledBitmap alone.
            options.inScaled = false;
            clockHour =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.clock_hour4, options);
            clockMinute =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.clock_minute4, options);
            clockSecond =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.clock_second2, options);
            clockDial =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.clock_dial4, options);

            clockDialL =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.clock_dial4_l, options);
            pozadie =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.pozadie4, options);
            pozadieL =
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.pozadie4_l, options);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Re-reads the shared colors on each return to view, then restarts the frame loop.
            if (visible) {
                bgColor = Shared.myBgColor;
                clockColor = Shared.myColor;
                strColor = String.format("#%08X", (~0xece6c0 & bgColor));
                bgColorNew = Color.parseColor(strColor);
                textPaint.setColor(clockColor);
                textPaint.setStyle(Paint.Style.FILL);

                filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);
                // A frame may already be queued; draw() removes pending copies before it
                // reschedules, so the loop never doubles.
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clears the flag and pending frames before the surface goes away, so no frame tries
            // to lock a destroyed surface.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(
                SurfaceHolder holder, int format, int width, int height) {
            // Integer halves of the surface size; hands rotate around this point, and the date is
            // placed from it.
            this.x = width / 2;
            this.y = height / 2;

            // Overwrites the shared colors with fixed values on every size change.
            Shared.myBgColor = Color.parseColor("#ff0000ff");
            Shared.myColor = Color.parseColor("#FFfffeb2");
            bgColor = Shared.myBgColor;
            clockColor = Shared.myColor;

            strColor = String.format("#%08X", (~0xece6c0 & bgColor));
            bgColorNew = Color.parseColor(strColor);
            textPaint.setColor(clockColor);
            textPaint.setStyle(Paint.Style.FILL);
            filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);
            boolean isLandscape = width > height;

            availableWidth = width;
            availableHeight = height;

            scale = 0.99f;
            // Long side over short side, halved: a 1080x1920 surface gives 1920/1080/2 = 0.888, so
            // clockWidth = 0.888*1080 = 959.
            ratio  = (float)height / width;
            if(isLandscape) {
                ratio = (float) width/height;
            }
            ratio = ratio / 2;
            // Caps the clock at 99% of the short side; for 1080x2400, 2400/1080/2 = 1.11 becomes
            // 0.99, so clockWidth = 1069.
            if (ratio>0.99) {
                ratio = 0.99f; }

            if (isLandscape) {
                clockWidth = (int) (ratio * availableHeight);
                clockHeight = clockWidth;
            } else {
                // Portrait leaves clockHeight untouched, and the portrait branches below use only
                // clockWidth.
                clockWidth = (int) (ratio * availableWidth);
            }

            if(isLandscape) {
                // For 959, the dial becomes 1918x959 in landscape or 959x1918 in portrait.
                clockDialScaled = Bitmap.createScaledBitmap(clockDialL, clockHeight*clockRatio, clockHeight, true);}
            else
            {   clockDialScaled = Bitmap.createScaledBitmap(clockDial, clockWidth, clockWidth*clockRatio, true);}

            clockDialScaled.prepareToDraw();

            if(isLandscape) {
                pozadieScaled = Bitmap.createScaledBitmap(pozadieL, availableWidth, availableHeight, true);}
            else
            {   pozadieScaled = Bitmap.createScaledBitmap(pozadie, availableWidth, availableHeight, true);}

            pozadieScaled.prepareToDraw();

            // Hands are square and the same size as the dial's short side, so their centers fall
            // on the screen center.
            if(isLandscape) {
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockHeight, clockHeight, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockHeight, clockHeight, true);
                clockSecondScaled= Bitmap.createScaledBitmap(clockSecond, clockHeight, clockHeight, true);
                }
            else {
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockWidth, clockWidth, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockWidth, clockWidth, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockWidth, clockWidth, true);
            }

            // Integer division: 959/35 gives 27.
            textSize = clockWidth / 35;
            textPaint.setTextSize((clockWidth / 35));
            // Set after setColor, because setColor also replaces the alpha.
            textPaint.setAlpha(160);


            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {

            SurfaceHolder holder = getSurfaceHolder();
            try {
                // Locks only when no canvas is held; a null result leaves the frame unpainted but
                // still rescheduled.
                if (!cLocked) {
                    canvas = holder.lockCanvas();
                    cLocked = canvas != null;
                }

                if (canvas != null)
                {
                    draw(canvas);
                    draw_second(canvas);
                }
            } finally {
                // Posts the frame even if a paint step throws, so the surface is never left
                // locked.
                if (canvas != null && cLocked) {
                    holder.unlockCanvasAndPost(canvas);
                    cLocked = false;
                }
            }

            handler.removeCallbacks(drawRunner);
            if (visible) {
                cal.setTime(new Date());
                // Waits until the next whole second: at 12:00:05.300 the delay is 1000 - 300 = 700
                // ms.
                long millis = cal.get(Calendar.MILLISECOND);

                // next redraw at the start of the next second
                handler.postDelayed(drawRunner, 1000 - millis);
            }
        }

        private void draw(Canvas canvas) {

            this.cal.setTime(new Date());

            // Reads the clock once so the hour and minute hands agree on the same instant.
            this.secDraw = this.cal.get(Calendar.SECOND);
            this.minDraw = this.cal.get(Calendar.MINUTE);
            this.hourDraw = this.cal.get(Calendar.HOUR_OF_DAY);
            mMinutes = this.minDraw + (this.secDraw / 60.0f);
            // At 15:20:30, mMinutes = 20.5 and mHour = 15 + 20.5/60 = 15.34.
            mHour = this.hourDraw + (mMinutes / 60.0f);

            // Dátum
            date = df.format(this.cal.getTime());
            // Keeps only the first character upper case, e.g. a month printed as "JAN" becomes
            // "Jan".
            date = date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase();

            paint.setAlpha(250);

            // kresli pozadie
            canvas.drawBitmap(pozadieScaled, 0,0, paint);

            // Landscape when the center's x exceeds its y. For 1920x1080 with clockWidth 959, the
            // 1918x959 dial sits at posunX = (1920-1918)/2 = 1, posunY = (1080-959)/2 = 60.
            if (this.x > this.y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth*clockRatio) / 2;
            }
            else
            {
                posunY = (availableHeight - clockWidth*clockRatio) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }
         // Kresli ciferník       
            paint.setColorFilter(null);
            canvas.drawBitmap(clockDialScaled, posunX, posunY, paint);

            // Both branches center the square hand bitmap, so it pivots on its own center at (x,
            // y).
            if (this.x > this.y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }
            else
            {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }

            // Kresli dátum
            x1 = x + (clockWidth/12);
            // Starts the text clockWidth/12 pixels right of center (79 for 959), with the baseline
            // about two-thirds of the text size below it.
            y1 = y + (textSize / 1.5f);
            canvas.drawText(date, x1, y1, textPaint);

            // Kresli hodiny
            canvas.save();
            // Uses the 24-hour value. At 15.5 hours this is 465 degrees, which rotates the same as
            // 105, the 3:30 position.
            canvas.rotate((mHour / 12.0f) * 360.0f, x, y);

            paint.setColorFilter(null);
            canvas.drawBitmap(clockHourScaled, posunX, posunY, paint);
            // Restores the unrotated canvas so the next hand starts from zero rotation.
            canvas.restore();

            // Kresli minutovú ručičku
            canvas.save();
            // At 20.5 minutes, 20.5/60*360 = 123 degrees.
            canvas.rotate((mMinutes / 60.0f) * 360.0f, x, y);
            canvas.drawBitmap(clockMinuteScaled, posunX, posunY, paint);
            canvas.restore();

        }

        private void draw_second(Canvas canvas) {

            paint.setAlpha(250);
            this.cal.setTime(new Date());
            // Reads the clock again, so across a second boundary this hand can be one second ahead
            // of the minute value.
            this.secDraw = this.cal.get(Calendar.SECOND);

            paint.setColorFilter(null);

            if (this.x > this.y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }
            else
            {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }


            // Kresli sekundovú ručičku
            canvas.save();
            // Six degrees per second, in whole steps: 15 seconds gives 90 degrees.
            canvas.rotate(this.secDraw * 6, x, y);
            canvas.drawBitmap(clockSecondScaled, posunX, posunY, paint);
            canvas.restore();

        }
    }

}

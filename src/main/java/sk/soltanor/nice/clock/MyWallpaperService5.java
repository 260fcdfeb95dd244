/*
 * Runs a live wallpaper that paints an analog clock once a second: a full-screen background, a
 * dial, the date, and hour, minute and second hands turned about the screen centre. The engine
 * decodes its source bitmaps once and rescales them in onSurfaceChanged for the current size and
 * orientation. Every frame reads those scaled bitmaps and the saved size fields. A Handler drives
 * the frames: draw() locks the surface canvas, paints the clock and then the second hand, posts
 * the result, and while visible schedules itself for the next whole second; visibility changes and
 * surface destruction start or stop that loop.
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

public class MyWallpaperService5 extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {

        /**
         * Built with no looper argument, so it binds to the looper of the thread that creates the
         * engine, and every redraw runs on that thread one after another.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();

            }
        };
        /**
         * Decides whether draw() schedules another frame; clearing it ends the once-a-second loop
         * after the current frame.
         */
        private boolean visible = true;

        private float textSize; // Text size for clock
        private float x; // Clock position in X
        private float y; // Clock position in Y
        private float x1; // Clock text position in X
        private float y1; // Clock text position in Y
        private float mMinutes;
        private float mHour;
        private String date;
        private String date2;
        private float scale;
        private float ratio;
        /**
         * The dial's long side is clockRatio times its short side, so with 2 a 960-pixel clock
         * gets a 960 x 1920 dial in portrait or a 1920 x 960 dial in landscape.
         */
        private int clockRatio = 2;
        private int clockWidth; // Width of clock image
        /**
         * Assigned only in landscape, where it equals clockWidth; the portrait branches size
         * everything from clockWidth.
         */
        private int clockHeight;  // Height of clock image
        private int secDraw;
        private int minDraw;
        private int hourDraw;

        /**
         * Top-left offset of the layer about to be drawn, recomputed before each layer so that
         * layer is centred on the surface.
         */
        private float posunX;
        private float posunY;

        private int availableHeight;
        private int availableWidth;

        private int deltaXClock;
        private int deltaYClock;
        private int deltaXDial;
        private int deltaYDial;

        /**
         * True only while a canvas from lockCanvas is held and not yet posted, so draw() neither
         * locks twice nor unlocks a canvas it never got.
         */
        private boolean cLocked = false;

        private Calendar cal;
        /**
         * Both formats use the default locale, so month and weekday names follow the device
         * language.
         */
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");

        //Menenie barvy pozadia
        int bgColorNew;
        String strColor;
        private int bgColor;
        private int clockColor;

        Canvas canvas = new Canvas();
        TextPaint textPaint = new TextPaint();
        ColorFilter filter;

        private Bitmap clockHour;
        private Bitmap clockHourScaled;
        private Bitmap clockMinute;
        private Bitmap clockMinuteScaled;
        private Bitmap clockSecond;
        private Bitmap clockSecondScaled;
        private Bitmap clockDial;
        private Bitmap clockDialScaled;
        private Bitmap clockDialL;
        private Bitmap pozadieL;
        private Bitmap pozadie;
        private Bitmap pozadieScaled;

        private Bitmap result;

        private Paint paint = new Paint();

        public ClockWallpaperEngine() {
            // Anti aliasing for better rendering
            paint.setAntiAlias(true);
            // Filter bitmap so that we don't get aliased bitmap shaders
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // The runnable runs only after this constructor returns on the same looper, so the
            // bitmaps below are decoded before the first frame.
            handler.post(drawRunner);

            cal = Calendar.getInstance();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Keeps each decoded bitmap at its stored pixel size instead of scaling it by screen
            // density; onSurfaceChanged does the sizing.
            opts.inScaled = false;
            clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour5, opts);
            clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minute5, opts);
            clockSecond = BitmapFactory.decodeResource(getResources(), R.drawable.clock_second3, opts);
            clockDial = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial5, opts);
            clockDialL = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial5_l, opts);
            pozadie = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie5, opts);
            pozadieL = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie5_l, opts);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {

                // Update the colors incase they changed.
                bgColor = Shared.myBgColor;
                clockColor = Shared.myColor;

                // Clears every bit set in 0xece6c0 and keeps the alpha byte, then writes the value
                // as an eight-digit hex string and parses it back.
                bgColorNew = Color.parseColor(strColor = String.format("#%08X", (~0xece6c0 & bgColor)));

                textPaint.setColor(clockColor);
                textPaint.setStyle(Paint.Style.FILL);

                filter = new PorterDuffColorFilter(clockColor,
                        PorterDuff.Mode.MULTIPLY);

                // Posting while an earlier frame is still queued stays harmless, because draw()
                // removes every pending drawRunner before it schedules the next one.
                handler.post(drawRunner);
            } else {
                // Drops the queued frame so no drawing happens while the wallpaper is hidden.
                handler.removeCallbacks(drawRunner);
            }

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Cleared first so a frame that is already running does not schedule another one on
            // the lost surface.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {

            x = width / 2;
            y = height / 2;

            // Each surface change resets the shared colours to these fixed values before the
            // paints and the filter are rebuilt from them.
            Shared.myBgColor = Color.parseColor("#ff0000ff");
            Shared.myColor = Color.parseColor("#FFfffeb2");
            bgColor = Shared.myBgColor;
            clockColor = Shared.myColor;

            bgColorNew = Color.parseColor(strColor = String.format("#%08X", (~0xece6c0 & bgColor)));
            textPaint.setColor(clockColor);
            textPaint.setStyle(Paint.Style.FILL);

            filter = new PorterDuffColorFilter(clockColor,
                    PorterDuff.Mode.MULTIPLY);

            boolean isLandscape = (width > height);
            availableWidth = width;
            availableHeight = height;


            scale = 0.99f;
            // Takes the long side over the short side. At 1080 x 1920 portrait this is 1920 / 1080
            // = 1.78, and halving it below gives 0.89.
            ratio = (float) height / width;

            if (isLandscape) {
                ratio = (float) width / height;
            }

            ratio = ratio / 2;

            // Caps the fraction at 0.99 for screens longer than 1.98:1, so the clock never fills
            // more than 99% of the short side.
            if (ratio > scale) {
                ratio = scale;
            }

            if (isLandscape) {
                // Uses the short side, here the height. At 1920 x 1080 this gives 1080 * 0.89,
                // about 960 pixels.
                clockWidth = clockHeight = (int) (height * ratio);

            } else {

                clockWidth = (int) (width * ratio);
            }

            if (isLandscape) {
                // In landscape the dial lies on its side, twice as wide as it is tall, and uses
                // its own landscape image.
                clockDialScaled = Bitmap.createScaledBitmap(clockDialL, clockHeight * clockRatio, clockHeight, true);

            } else {
                clockDialScaled = Bitmap.createScaledBitmap(clockDial, clockWidth, clockWidth * clockRatio, true);

            }
            clockDialScaled.prepareToDraw();

            if (isLandscape) {
                pozadieScaled = Bitmap.createScaledBitmap(pozadieL, availableWidth, availableHeight, true);
            } else {
                pozadieScaled = Bitmap.createScaledBitmap(pozadie, availableWidth, availableHeight, true);
            }
            pozadieScaled.prepareToDraw();

            if (isLandscape) {
                // Hand bitmaps are square with the clock's side, so centring them on the surface
                // puts their middle on the rotation point.
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockHeight, clockHeight, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockHeight, clockHeight, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockHeight, clockHeight, true);
            } else {
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockWidth, clockWidth, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockWidth, clockWidth, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockWidth, clockWidth, true);
            }

            // Integer division before the float conversion, so a 960-pixel clock gives 27 rather
            // than 27.43.
            textSize = clockWidth / 35;

            textPaint.setTextSize(clockWidth / 35);
            textPaint.setAlpha(160);

            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();

            try {
                if (cLocked == false) {
                    canvas = holder.lockCanvas();
                    // lockCanvas can return null while the surface is not ready; that frame is
                    // then skipped, but the loop still reschedules.
                    cLocked = canvas != null;
                }
                if (canvas != null) {

                    draw(canvas);
                    draw_second(canvas);
                }
            } finally {
                // Done in finally so the canvas is posted and the lock released even if a drawing
                // call throws.
                if (canvas != null && cLocked == true) {
                    holder.unlockCanvasAndPost(canvas);
                    cLocked = false;
                }
            }

            // Reschedule the next redraw
            handler.removeCallbacks(drawRunner);
            if (visible) {
                cal.setTime(new Date());
                long mSec = cal.get(Calendar.MILLISECOND);
                // delay do krupinky pod vteriny aby to bolo zladene
                handler.postDelayed(drawRunner, (1000 - mSec));
            }
        }

        private void draw(Canvas c) {

            cal.setTime(new Date());
            secDraw = cal.get(Calendar.SECOND);
            minDraw = cal.get(Calendar.MINUTE);
            hourDraw = cal.get(Calendar.HOUR_OF_DAY);

            // Fractional values let the hands creep between ticks: at 15:30:30 mMinutes is 30.5
            // and mHour is 15 + 30.5 / 60, about 15.51.
            mMinutes = minDraw + (secDraw / 60f);
            mHour = hourDraw + (mMinutes / 60);

            date = df.format(cal.getTime());
            // Upper-cases the first character and lower-cases the rest, whatever case the locale's
            // month abbreviation uses.
            date = date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase();

            paint.setAlpha(250);

            // Draw
            c.drawBitmap(pozadieScaled, 0, 0, paint);

            // x and y are half the width and height, so x > y means landscape; a square surface
            // takes the portrait branch.
            if (x > y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - (clockWidth * clockRatio)) / 2;
            } else {
                posunY = (availableHeight - (clockWidth * clockRatio)) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }

            paint.setColorFilter(null);
            c.drawBitmap(clockDialScaled, posunX, posunY, paint);

            if (x > y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            } else {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }

            // Places the date baseline right of the centre by a twelfth of the clock and slightly
            // below it, scaled to the text size.
            x1 = x + clockWidth / 12;
            y1 = y + textSize / 1.5f;

            c.drawText(date, x1, y1, textPaint);


            // Each rotation sits inside save and restore so it turns only that hand and leaves
            // later layers upright.
            c.save();

            // Twelve hours make one turn, and 24-hour values simply wrap: mHour 15.5 gives 465
            // degrees, which is the 105-degree spot of half past three.
            c.rotate((mHour / 12) * 360, x, y);

            paint.setColorFilter(null);
            c.drawBitmap(clockHourScaled, posunX, posunY, paint);


            c.restore();

            c.save();

            c.rotate((mMinutes / 60) * 360, x, y);
            c.drawBitmap(clockMinuteScaled, posunX, posunY, paint);


            c.restore();

        }

        /**
         * Paints the second hand on top of the rest of the clock, reading the seconds from the
         * current time again.
         */
        private void draw_second(Canvas c) {
            paint.setAlpha(250);
            cal.setTime(new Date());
            secDraw = cal.get(Calendar.SECOND);

            paint.setColorFilter(null);

            if (x > y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            } else {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }

            c.save();
            // Six degrees per second with no fraction, so the hand jumps once per frame instead of
            // sweeping.
            c.rotate((secDraw) * 6, x, y);
            c.drawBitmap(clockSecondScaled, posunX, posunY, paint);
            c.restore();
        }
    }
}

/*
 * Runs an analog clock as a live wallpaper. Each engine loads hand, dial and background images
 * once and rescales them whenever the surface size changes. A Handler then redraws the whole frame
 * once per second. onSurfaceChanged must run before drawing so the scaled bitmaps, the center
 * point and the clock size exist. draw() locks the surface canvas, paints the background, dial,
 * date and the hour, minute and second hands, posts the frame and reschedules itself for the next
 * full second. Visibility and surface-destruction callbacks stop or restart that loop, and colors
 * come from the static fields in Shared.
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

public class MyWallpaperService6 extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {

        private final Handler handler = new Handler();
        /**
         * Reposted by draw() itself, forming a once-per-second loop that lasts while visible stays
         * true.
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        private boolean visible = true;
        private float ratio; // scale bitmap pom
        private float scale; // scale bitmap pom
        private float x, y, textSize; //position od the center of canvas
        private Bitmap clockSecond;
        private Bitmap clockHour;
        private Bitmap clockMinute;
        private Bitmap pozadie;
        private Bitmap pozadieL;
        private Bitmap clockDial;
        private Bitmap clockDialL;
        private Bitmap clockHourScaled;
        private Bitmap clockMinuteScaled;
        private Bitmap clockSecondScaled;
        private Bitmap pozadieScaled;
        private Bitmap clockDialScaled;
        /**
         * Divisor applied to the long-to-short side ratio, so the clock is half the long side wide
         * unless that would exceed 0.99 of the short side.
         */
        private int clockRatio = 2;
        private Calendar cal;
        private int minDraw, secDraw, hourDraw;
        float mMinutes, mHour;
        /**
         * True only between a successful lockCanvas and its unlockCanvasAndPost, so each locked
         * canvas is posted once.
         */
        private boolean cLocked = false;
        Canvas canvas = new Canvas();

        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");
        private String date, date2;
        TextPaint textPaint = new TextPaint();
        private float x1 = x - this.clockWidth / 6;
        private float y1 = y + textSize / 4;
        private Paint paint = new Paint();

        private int deltaXClock, deltaYClock, deltaXDial, deltaYDial;

        /**
         * Hands are scaled to squares of this size, and the dial to this size by twice this size.
         */
        private int clockWidth, clockHeight; //size of the clock/dial whole diameter!

        private float posunX, posunY; //posun na stred

        private Bitmap result;

        private int availableWidth, availableHeight;
        private int bgColor, clockColor;
        int bgColorNew;
        String strColor;
        ColorFilter filter;


        public ClockWallpaperEngine(){
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Starts the redraw loop; draw() keeps it going by reposting itself after each frame.
            handler.post(drawRunner);

            cal = Calendar.getInstance();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false; // Otherwise an image with density will  be auto-scaled, so 1px might not be 1px

            clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour6, options);
            clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minute6, options);
            clockSecond = BitmapFactory.decodeResource(getResources(), R.drawable.clock_second6, options);
            clockDial = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial6, options);
            clockDialL = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial6_l, options);
            pozadie = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie6, options);
            pozadieL = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie6_l, options);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Re-reads the colors from Shared each time the wallpaper becomes visible, so the
                // paints pick up the current values.
                bgColor = Shared.myBgColor;
                clockColor = Shared.myColor;
                // Masked variant of the background color
                bgColorNew = (Color.parseColor(strColor = String.format("#%08X", (bgColor & (~0xece6c0)))));
                textPaint.setColor(clockColor);
                textPaint.setStyle(Paint.Style.FILL);
                filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);

                // draw() removes pending runners before it reschedules, so this extra post does
                // not start a second parallel loop.
                handler.post(drawRunner);
            } else {
                // Stops the loop; draw() also checks visible before it reschedules.
                handler.removeCallbacks(drawRunner);
            }

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing visible keeps a draw that is already running from scheduling another one
            // after the surface is gone.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {

            x = width / 2; // SCREEN!!! x=0 y=0 is at the top left
            y = height / 2;

            // Overwrites the shared colors with fixed values on every size change, so the paints
            // below use these values until the next visibility change.
            Shared.myBgColor = Color.parseColor("#ff0000ff");  //init default
            Shared.myColor = Color.parseColor("#FFfffeb2");  //init default

            bgColor = Shared.myBgColor;
            clockColor = Shared.myColor;
            // Masked variant of the background color
            bgColorNew = (Color.parseColor(strColor = String.format("#%08X", (bgColor & (~0xece6c0)))));

            textPaint.setColor(clockColor);
            textPaint.setStyle(Paint.Style.FILL);
            filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);

            // Scale the bitmap
            // Scale clockWidth to width or height ---> lower value
            boolean landscape = false;
            // A square surface counts as portrait.
            if (width > height) landscape = true;
            availableWidth = width;
            availableHeight = height;

            scale = 0.99f;
            // Example for 1080x1920: 1920/1080 = 1.778, halved to 0.889, clockWidth = (int)(1080 *
            // 0.889) = 960; for 1000x2400: 2.4/2 = 1.2, capped to 0.99, clockWidth = 990.
            ratio = (float) height / width;
            if (landscape) {
                ratio = (float) width / height;
            }

            ratio = ratio / clockRatio;

            if (ratio > 0.99f) ratio = 0.99f;

            // Only the landscape branch sets clockHeight, and only landscape scaling below reads
            // it.
            if (landscape) {
                clockWidth = (int) (height * ratio);
                clockHeight = clockWidth;
            } else {
                clockWidth = (int) (width * ratio);
            }

            //Resize the Bitmaps with ratio
            if (landscape) {
                // Landscape dial is twice as wide as tall, portrait dial twice as tall as wide:
                // 1920x1080 gives 1920x960, and 1080x1920 gives 960x1920.
                clockDialScaled = Bitmap.createScaledBitmap(clockDialL, clockHeight * 2, clockHeight, true);
            } else {
                clockDialScaled = Bitmap.createScaledBitmap(clockDial, clockWidth, clockWidth * 2, true);
            }
            clockDialScaled.prepareToDraw();

            if (landscape) {
                // Stretched to exactly the surface size, so the image's aspect may change.
                pozadieScaled = Bitmap.createScaledBitmap(pozadieL, availableWidth, availableHeight, true);
            } else {
                pozadieScaled = Bitmap.createScaledBitmap(pozadie, availableWidth, availableHeight, true);
            }
            pozadieScaled.prepareToDraw();

            if (landscape) {
                // Hands are squares of the clock diameter, so their centers fall on the rotation
                // point when drawn at the centered offset.
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockHeight, clockHeight, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockHeight, clockHeight, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockHeight, clockHeight, true);
            } else {
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockWidth, clockWidth, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockWidth, clockWidth, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockWidth, clockWidth, true);
            }

            // Integer division: 960/35 = 27 px.
            textSize = clockWidth/35;
            textPaint.setTextSize(clockWidth / 35);
            textPaint.setAlpha(160);

            super.onSurfaceChanged(holder, format, width, height);
        }


        private void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                // Reuses a canvas left locked by a call that did not post; otherwise locks a new
                // one, which is null while no surface is ready, and then nothing is drawn.
                if(!cLocked) {
                    canvas = holder.lockCanvas();
                    cLocked = canvas != null;
                }

                if(canvas != null){
                    // The second hand is drawn last so it lies on top of the other hands.
                    draw(canvas);
                    draw_second(canvas);
                }

            } finally {
                // Runs even if drawing throws, so the surface is released and cLocked is reset.
                if (canvas != null && cLocked) {
                    holder.unlockCanvasAndPost(canvas);
                    cLocked = false;
                }
            }

            // Drops any queued runner, so at most one is pending.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                // Update and draw the next frame at the start of the next second.
                cal.setTime(new Date());
                // Millisecond within the current second: 250 gives a 750 ms delay, so the next
                // frame lands on the next full second.
                int milisecFromEpoch = cal.get(Calendar.MILLISECOND);
                milisecFromEpoch = 1000 - milisecFromEpoch;
                handler.postDelayed(drawRunner, milisecFromEpoch);
            }
        }

        // PROCESSING for the clock with dial
        // x, y are already given -> middle points of canvas - home of clock!!!
        private void draw(Canvas canvas) {

            // CALENDAR, TIME
            cal.setTime(new Date());
            secDraw = cal.get(Calendar.SECOND);
            minDraw = cal.get(Calendar.MINUTE);
            hourDraw = cal.get(Calendar.HOUR_OF_DAY);
            // Fractional minutes and hours move the hands between marks: at 15:30:00, mMinutes =
            // 30 and mHour = 15.5.
            mMinutes = minDraw + (secDraw / 60f);
            mHour = hourDraw + (mMinutes / 60f);
            date = df.format(cal.getTime());
            date = date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase(); // capitalize the first letter only
            // Near-opaque alpha for every bitmap drawn with paint.
            paint.setAlpha(250);

            //BACKGROUND
            canvas.drawBitmap(pozadieScaled, 0, 0, paint);

            //DIAL - same as bitmap
            if(x>y) {
                // Centers the dial: 1920x1080 with clockWidth 960 gives posunX 0 and posunY 60;
                // 1080x1920 gives posunX 60 and posunY 0.
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth * 2) / 2;
            } else {
                posunY = (availableHeight - clockWidth * 2) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }
            // With no color filter, the bitmaps keep their own colors.
            paint.setColorFilter(null);
            canvas.drawBitmap(clockDialScaled, posunX, posunY, paint);

            //centrovanie hodin na stred
            if(x>y) {
                // Hand squares of side clockWidth centered on (x, y): for 1080x1920 the offset is
                // 60, 480.
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            } else {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }

            //DATE  ---- x, y are already at the center of phone, .clockWidth for calculated diameter
            x1 = x + clockWidth / 12;
            y1 = y + textSize/1.5f;
            canvas.drawText(date, x1, y1, textPaint);

            //hour hand ------------------------------------------------------------------------
            canvas.save();
            // HOUR_OF_DAY runs to 23, so afternoon angles pass 360 and wrap: 15.5/12*360 = 465,
            // the same as 105 degrees.
            canvas.rotate(mHour/12 * 360.0f, x, y);
            paint.setColorFilter(null);
            canvas.drawBitmap(clockHourScaled, posunX, posunY, paint);
            canvas.restore();

            //minute hand ------------------------------------------------------------------------
            canvas.save();
            // 6 degrees per minute: 30 minutes gives 180.
            canvas.rotate(mMinutes/60.0f*360.0f, x, y);
            canvas.drawBitmap(clockMinuteScaled, posunX, posunY, paint);
            canvas.restore();
        }

        private void draw_second(Canvas canvas){
            paint.setAlpha(250);
            // CALENDAR, TIME
            cal.setTime(new Date());
            // The time is read again here, so if a second boundary passes between the two calls
            // the second hand can be one second ahead of the time draw(Canvas) used.
            secDraw = cal.get(Calendar.SECOND);

            // SECOND hand ------------------------------------------------------------------------

            paint.setColorFilter(null);
            if(x>y) {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            } else {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }
            canvas.save();
            // 6 degrees per whole second (45 gives 270); with no fractional part the hand jumps
            // once per frame.
            canvas.rotate(secDraw*6, x, y);
            canvas.drawBitmap(clockSecondScaled, posunX, posunY, paint);
            canvas.restore();
        }

    }
}

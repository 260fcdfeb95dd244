/*
 * Runs an analog clock as an Android live wallpaper. Each engine decodes its source bitmaps once
 * in the constructor. onSurfaceChanged sets the colors, scales the bitmaps to the surface and
 * sizes the text, and drawing uses only those scaled copies. draw() locks the surface, paints the
 * background, dial, date text and hour and minute hands, then the second hand, posts the frame and
 * reschedules itself for the next whole second while visible. Colors pass through the static
 * Shared fields, which onSurfaceChanged writes and onVisibilityChanged reads back.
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

public class MyWallpaperService3 extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // Each call returns a new engine, so every wallpaper instance keeps its own bitmaps,
        // handler and lock state.
        return new ClockWallpaperEngine();
    }


    /**
     * The engine's fields carry layout values from onSurfaceChanged to the draw methods, which run
     * later on the handler.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private class ClockWallpaperEngine extends Engine {
	    private int clockWidth;
	    private int clockHeight;
	    private int availableWidth;

	    /**
	     * Each scaled bitmap is rebuilt on every surface change from its unscaled source, which is
	     * decoded once and kept.
	     */
	    private Bitmap pozadieScaled;
        private Bitmap pozadie;
        private Bitmap pozadieL;
        private Bitmap clockHour;
        private Bitmap clockMinute;
        private Bitmap clockSecond;
        private Bitmap clockDial;
        private Bitmap clockDialL;
        private Bitmap clockHourScaled;
        private Bitmap clockMinuteScaled;
        private Bitmap clockSecondScaled;
        private Bitmap clockDialScaled;
        private Bitmap result;
        private Calendar cal;

        /**
         * Pixel offsets of the top-left corner where a bitmap is drawn so that it is centered on
         * the surface; each draw method recomputes them before use.
         */
        private float posunX;
        private float posunY;
        private int availableHeight;
        private float ratio;

        private float x;
        private float y;
        private int bgColor;
        private int clockColor;
        float mMinutes;
        float mHour;
        int bgColorNew;
        String strColor;
        private float textSize;
        private int deltaXDial;
        private int deltaYDial;
        private int deltaYClock;
        private int deltaXClock;
        private float scale;
        private float x1;
        private float y1;
        private String date;
        private String date2;
        Canvas canvas;
        private Paint paint;
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");
        TextPaint textPaint = new TextPaint();
        ColorFilter filter;
        private int hourDraw;
        private int minDraw;
        private int secDraw;
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        private boolean visible = true;
        /**
         * The dial is scaled to twice the hand size along the screen's long axis, and ratio is
         * divided by this value.
         */
        private final int clockRatio=2;  //50% pomer


        /**
         * True only while a canvas from lockCanvas is held and not yet posted.
         */
        private boolean cLocked =false; //bool pre canvas

        /**
         * Values computed here from fields that are still unset are overwritten in draw before any
         * text is drawn.
         */
        public ClockWallpaperEngine() {
            canvas = new Canvas();
            this.x1 = x - clockWidth / 6;
            this.y1 = y + textSize / 4;
            this.paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            handler.post(drawRunner);
            cal = Calendar.getInstance();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled off, the bitmaps decode at their pixel size, unscaled by screen
            // density, so createScaledBitmap later sets their final size.
            options.inScaled = false;
            clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour3, options);
            clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minute3, options);
            clockSecond = BitmapFactory.decodeResource(getResources(), R.drawable.clock_second3, options);
            clockDial = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial3, options);
            clockDialL = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial3_l, options);
            pozadie = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie2, options);
            pozadieL = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie2_l, options);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                bgColor = Shared.myBgColor;
                clockColor = Shared.myColor;

                // Keeps only the bgColor bits that are clear in the constant and formats them as
                // eight hex digits with alpha, so parseColor can read the result back.
                strColor = String.format("#%08X", (~0xece6c0 & bgColor));
                bgColorNew = Color.parseColor(strColor);
                textPaint.setColor(clockColor);
                textPaint.setStyle(Paint.Style.FILL);
                filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);
                // Posting restarts the once-a-second loop; draw removes pending callbacks first,
                // so repeated posts do not add up.
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing visible stops draw from scheduling itself again after the surface is gone.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Integer division; the clock is drawn around this center, and x > y later serves as
            // the landscape test.
            this.x = width / 2;
            this.y = height / 2;

            Shared.myBgColor = Color.parseColor("#ff0000ff");
            Shared.myColor = Color.parseColor("#FF7d5900");


            bgColor = Shared.myBgColor;
            clockColor = Shared.myColor;

            strColor = String.format("#%08X", (~0xece6c0 & bgColor));
            bgColorNew = Color.parseColor(strColor);

            textPaint.setColor(clockColor);
            textPaint.setStyle(Paint.Style.FILL);
            filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);

            boolean isLand = width > height;


            this.availableWidth = width;
            this.availableHeight = height;
            // Caps the clock at 99% of the short side. Portrait 1080x1920: 1920/1080/2 ≈ 0.889, so
            // clockWidth = 960 and the dial becomes 960x1920. For 1080x2160 the ratio 1.0 is cut
            // to 0.99, giving 1069.
            scale = .99f;
            ratio = (float)height/width;
            if (isLand) ratio = (float)width/height;
            ratio = ratio / clockRatio;
            if (ratio > scale) ratio = scale;

            if (isLand) {
                // Only the landscape branch sets clockHeight; both branches yield the same square
                // side for the hands.
                clockWidth = clockHeight = (int) (height * ratio);
            } else {
                clockWidth = (int) (width * ratio);
            }

            if (isLand) {
                clockDialScaled = Bitmap.createScaledBitmap(clockDialL, clockHeight * clockRatio, clockHeight, true);
            } else {
                clockDialScaled = Bitmap.createScaledBitmap(clockDial, clockWidth, clockWidth * clockRatio, true);
            }
            clockDialScaled.prepareToDraw();

            if (isLand){
                pozadieScaled = Bitmap.createScaledBitmap(pozadieL, availableWidth, availableHeight, true);
            } else {
                pozadieScaled = Bitmap.createScaledBitmap(pozadie, availableWidth, availableHeight, true);
            }
            pozadieScaled.prepareToDraw();

            if (isLand){
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockHeight, clockHeight, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockHeight, clockHeight, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockHeight, clockHeight, true);

            } else {
                clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockWidth, clockWidth, true);
                clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockWidth, clockWidth, true);
                clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockWidth, clockWidth, true);
            }
            // Integer division before the float store: 960/35 gives 27, not 27.43.
            textSize = clockWidth/35;
            textPaint.setTextSize(clockWidth/35);
            // Set after setColor, because setColor also replaces the paint's alpha.
            textPaint.setAlpha(160);
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                // lockCanvas may return null, for example when no surface is ready; then nothing
                // is drawn or posted.
                if (!cLocked) {
                    canvas = holder.lockCanvas();
                    cLocked = canvas != null;
                }
                if (canvas != null) {
                    draw(canvas);
                    draw_second(this.canvas);
                }
            }
            finally {
                if (canvas != null && cLocked) {
                    holder.unlockCanvasAndPost(canvas);
                    cLocked = false;
                }
            }
            // Drops any pending run, so only one callback is ever queued.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                cal.setTime(new Date());
                // Aligns ticks with second boundaries: at 250 ms into a second the next draw is
                // posted 750 ms later.
                int msUntilNextSecond = 1000 - cal.get(Calendar.MILLISECOND);
                handler.postDelayed(drawRunner, msUntilNextSecond);
            }
        }


        private void draw(Canvas canvas) {
            // Minutes and hours include the fraction of the current minute and hour, so the hands
            // move smoothly and do not jump.
            cal.setTime(new Date());
            secDraw = cal.get(Calendar.SECOND);
            minDraw = cal.get(Calendar.MINUTE);
            hourDraw = cal.get(Calendar.HOUR_OF_DAY);
            mMinutes = minDraw + (float)secDraw / 60;
            mHour = hourDraw + mMinutes / 60;
            date = df.format(cal.getTime());

            // Upper-cases the first character and lower-cases the rest of the formatted
            // month-day-year text.
            date = date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase();

            paint.setAlpha(250);
            // The full-surface background covers the previous frame, so the canvas needs no
            // separate clear.
            canvas.drawBitmap(pozadieScaled, 0, 0, paint);

            //clock dial
            if (x > y) {
                // Landscape 1920x1080 with clockWidth 960: posunY = (1080-960)/2 = 60 and posunX =
                // (1920-1920)/2 = 0.
                posunY = (this.availableHeight - this.clockWidth) / 2;
                posunX = (this.availableWidth - this.clockWidth * clockRatio) / 2;
            }  else {
                posunY = (this.availableHeight - this.clockWidth * clockRatio) / 2;
                posunX = (this.availableWidth - this.clockWidth) / 2;
            }
            paint.setColorFilter(null);
            canvas.drawBitmap(clockDialScaled, posunX, posunY, paint);

            // Both branches center a clockWidth square on (x, y), so rotating about (x, y) turns
            // each hand about its bitmap's center.
            if (x > y) {
                posunY = (this.availableHeight - this.clockWidth) / 2;
                posunX = (this.availableWidth - this.clockWidth) / 2;
            }  else {
                posunY = (this.availableHeight - this.clockWidth) / 2;
                posunX = (this.availableWidth - this.clockWidth) / 2;
            }

            // Puts the date to the right of center: 540 + 960/10 = 636 on a 1080-wide portrait
            // screen.
            this.x1 = x + clockWidth / (clockRatio * 5) ;
            this.y1 = y + textSize / 1.5f;
            canvas.drawText(date, this.x1, this.y1, textPaint);
            canvas.save();
            // hourDraw runs from 0 to 23, so the angle can pass 360: at 15:30 mHour is 15.5,
            // giving 465°, the same position as 105°.
            canvas.rotate(mHour / 12 * 360, this.x, this.y);
            paint.setColorFilter(null);
            canvas.drawBitmap(clockHourScaled, posunX, posunY, paint);
            canvas.restore();

            canvas.save();
            // At minute 30.0 the hand turns 180°. The save/restore pair keeps each rotation from
            // carrying into later drawing.
            canvas.rotate(mMinutes / 60 * 360, this.x, this.y);
            canvas.drawBitmap(clockMinuteScaled, posunX, posunY, paint);
            canvas.restore();

        }

        /**
         * Drawn last, after the hour and minute hands, so the second hand lies on top. It reads
         * the clock again, so its second can differ from the one used in draw(Canvas).
         */
        private void draw_second(Canvas canvas) {
            paint.setAlpha(250);

            cal.setTime(new Date());
            secDraw = cal.get(Calendar.SECOND);

            paint.setColorFilter(null);
            if (x > y) {
                posunY = (this.availableHeight - this.clockWidth) / 2;
                posunX = (this.availableWidth - this.clockWidth) / 2;
            }  else {
                posunY = (this.availableHeight - this.clockWidth) / 2;
                posunX = (this.availableWidth - this.clockWidth) / 2;
            }
            canvas.save();
            // Six degrees per second: second 45 turns the hand 270°.
            canvas.rotate(secDraw * 6, this.x, this.y);
            canvas.drawBitmap(clockSecondScaled, posunX, posunY, paint);
            canvas.restore();
        }
    }
}

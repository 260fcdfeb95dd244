/*
 * Paints each wallpaper frame as a clock face: background color and image, a dial, a date string
 * and three hand images rotated about the surface center, refreshed on every second boundary.
 * onCreateEngine returns a ClockWallpaperEngine, which decodes all bitmaps once, scales them to
 * the surface in onSurfaceChanged and draws through a Handler runnable. onVisibilityChanged starts
 * and stops that runnable and reloads colors from the Shared fields, which onSurfaceChanged also
 * writes.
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



/**
 * This wallpaper draws an analog clock
 */
public class MyWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ClockWallpaperEngine();
	}



    private class ClockWallpaperEngine extends Engine {
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        /**
         * Starts true so the draw posted from the constructor keeps rescheduling itself until
         * visibility turns off.
         */
        private boolean visible = true;
        /**
         * True only while a canvas from lockCanvas is held; draw() clears it after posting that
         * canvas.
         */
        private boolean cLocked =false;
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");
        private String date, date2;
        TextPaint textPaint = new TextPaint();
        private int secDraw, minDraw, hourDraw;
        float mMinutes, mHour;
        private int clockColor, bgColor;
        private float x, y;
        private int availableWidth, availableHeight;
        private int clockHeight, clockWidth;
        private float x1, y1, x2, y2; // date string position

        ColorFilter filter;
        private float scale;

        private float textSize;
        private Paint paint;

        private Bitmap clockHour;
        private Bitmap clockMinute;
        private Bitmap clockSecond;
        private Bitmap clockDial;
        private Bitmap pozadie;
        private Bitmap clockHourScaled;
        private Bitmap clockMinuteScaled;
        private Bitmap clockSecondScaled;
        private Bitmap clockDialScaled;
        private Bitmap pozadieScaled;
        private Calendar cal;
        private float posunY;
        private float posunX;
        String strColor;
        int bgColorNew;

        /**
         * x, clockWidth and textSize are still 0 here, so all four positions start at 0;
         * draw(Canvas) recomputes x1 and y1 on every frame.
         */
        public ClockWallpaperEngine() {

            x2 = x1 = x - clockWidth / 3 ;
            x2 = x1 + clockWidth / 6;
            y2 = y1 = y + textSize / 4;
            y2 = y1 - clockWidth / 18;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);



            // The posted run executes only after the constructor returns, so cal and the bitmaps
            // below are already assigned when draw() first runs.
            handler.post(drawRunner);
            cal = Calendar.getInstance();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps each resource at its pixel size regardless of screen density;
            // onSurfaceChanged does all the scaling.
            options.inScaled = false;
            clockHour = BitmapFactory.decodeResource(getResources(),
                    R.drawable.clock_hour_a,options);
            clockMinute = BitmapFactory.decodeResource(getResources(),
                    R.drawable.clock_minute_a,options);
            clockSecond = BitmapFactory.decodeResource(getResources(),
                    R.drawable.clockgoog_minute_a,options);
            clockDial = BitmapFactory.decodeResource(getResources(),
                    R.drawable.clock_dial_b1,options);
            pozadie = BitmapFactory.decodeResource(getResources(),
                    R.drawable.pozadie1,options);

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                bgColor = Shared.myBgColor;
                clockColor = Shared.myColor;

                // Clears the mask bits in the red, green and blue bytes and keeps alpha, e.g.
                // 0xFF0000FF becomes 0xFF00003F; formatting as #AARRGGBB and parsing back yields
                // the same int.
                int color =bgColor&~0x00ece6c0;
                strColor = String.format("#%08X", color );
                bgColorNew= Color.parseColor(strColor);

                textPaint.setColor(clockColor);
                textPaint.setStyle(Paint.Style.FILL);

                filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);




                // Restarts the per-second loop; draw() removes pending runs before rescheduling,
                // so repeated posts do not raise the rate.
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // With visible false, draw() no longer reschedules itself.
            this.visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {

            // These fixed colors overwrite the Shared fields on each surface change, and
            // onVisibilityChanged reads the same fields back.
            Shared.myBgColor = Color.parseColor("#ff0000ff");
            Shared.myColor = Color.parseColor("#FF7d5900");


            bgColor = Shared.myBgColor;
            clockColor = Shared.myColor;
            int color =bgColor&~0x00ece6c0;
            strColor = String.format("#%08X", color );
            bgColorNew= Color.parseColor(strColor);


            textPaint.setColor(clockColor);
            textPaint.setStyle(Paint.Style.FILL);

            filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);




            float scaleD = 0.85F; // coef. koef velkosi hod k 85%
            scale = scaleD;
            // Integer division: an odd width of 1081 gives x = 540 and availableWidth = 1080.
            x = width / 2;
            y = height / 2; // center of image
            availableWidth = (int) x * 2;
            availableHeight = (int) y * 2;

            // Example for 1080x1920 at 0.85: clockHeight 1632 and clockWidth 918.
            clockHeight = (int) (availableHeight * scaleD);
            clockWidth = (int) (availableWidth * scaleD);

            // The clamp keeps the clock square and inside the shorter side; the dial and all three
            // hands use clockWidth for both sides, so they overlap exactly.
            if (clockWidth>clockHeight) clockWidth = clockHeight;

            clockDialScaled = Bitmap.createScaledBitmap(clockDial,clockWidth, clockWidth,true);
            clockDialScaled.prepareToDraw();
            pozadieScaled = Bitmap.createScaledBitmap(pozadie,availableWidth, availableHeight,true);
            pozadieScaled.prepareToDraw();

            clockHourScaled = Bitmap.createScaledBitmap(clockHour,clockWidth, clockWidth,true);
            clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute,clockWidth, clockWidth,true);
            clockSecondScaled = Bitmap.createScaledBitmap(clockSecond,clockWidth, clockWidth,true);
            // clockWidth/40 is integer division, e.g. 918/40 = 22.
            textSize= clockWidth/40;
            textPaint.setTextSize(clockWidth/40);
            textPaint.setAlpha(160);



            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;

            try {
				// A new canvas is locked only if none is held; cLocked records whether lockCanvas
				// returned one.
				if (cLocked == false) {
					c = holder.lockCanvas();
					cLocked = c != null;
				}
				if (c != null) {
                    draw(c);
                }
            } finally {
				// Inside finally, so the canvas is posted and released even if drawing throws.
				if (c != null && cLocked == true) {
					holder.unlockCanvasAndPost(c);
					cLocked = false;
				}
            }
            // Clearing pending runs first leaves a single scheduled draw, whether the constructor,
            // onVisibilityChanged or this method posted it.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                cal.setTime(new Date());
                // Aligns the next frame to the next whole second: at 12.250 s the delay is 750 ms.
                int delay = 1000 - cal.get(Calendar.MILLISECOND);
                handler.postDelayed(drawRunner, delay);
            }
        }
        private void draw(Canvas canvas) {

            // Black goes down first, so an alpha below FF in bgColorNew shows over black.
            canvas.drawColor(Color.BLACK);
            canvas.drawColor(  bgColorNew );


            cal.setTime(new Date());
            secDraw = cal.get(Calendar.SECOND);
            minDraw = cal.get(Calendar.MINUTE);
            hourDraw = cal.get(Calendar.HOUR_OF_DAY);

            // Fractional minutes and hours let those hands move between marks; 14:30:15 gives
            // mMinutes 30.25 and mHour about 14.504.
            mMinutes = minDraw+secDraw/60.0f;
            mHour = hourDraw + mMinutes/60.0f;

            date = df.format(cal.getTime());
            // Only the first character stays upper case.
            date =date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase();


            paint.setAlpha(250);

            canvas.drawBitmap(pozadieScaled, 0, 0, paint);


            // In landscape clockWidth was clamped to clockHeight, so both branches center a
            // clockWidth square; 1080x1920 gives posunX 81 and posunY 501.
            if (y<x){
                posunY = (availableHeight-clockHeight)/2;
                posunX = (availableWidth-clockHeight)/2;
            } else {
                posunY = (availableHeight-clockWidth)/2;
                posunX = (availableWidth-clockWidth)/2;
            }

            paint.setColorFilter(null); // prestane byt farebny
            canvas.drawBitmap(clockDialScaled, posunX, posunY, paint);


            // Date string
            x1 = x+clockWidth/7;
            // Example for 1080x1920: x1 = 540 + 918/7 = 671 and y1 = 960 + 22/1.5 ≈ 974.7, just
            // right of center.
            y1 = y + textSize/1.5f;


            canvas.drawText(date , x1, y1, textPaint);



            // Hodiny
            canvas.save();
            // Each hand image is a dial-sized square centered on (x, y), so rotating about that
            // point turns it around the dial; 14.504 h gives 435.1°, the same as 75.1°.
            canvas.rotate(mHour / 12.0f * 360.0f, x, y);
            paint.setColorFilter(null); // prestane byt farebny
            canvas.drawBitmap(clockHourScaled, posunX, posunY, paint);
            canvas.restore();

            //Minuty
            canvas.save();
            // 30.25 minutes gives 181.5°.
            canvas.rotate(mMinutes / 60.0f * 360.0f, x, y);
            canvas.drawBitmap(clockMinuteScaled, posunX, posunY, paint);
            canvas.restore();


            //Sekundy
            canvas.save();
            // Six degrees per whole second, e.g. 15 s gives 90°; this hand steps once per frame,
            // and it is drawn last, so it lies over the other hands.
            canvas.rotate(secDraw*6, x, y);
            canvas.drawBitmap(clockSecondScaled, posunX, posunY, paint);
            canvas.restore();

        }
    }

}

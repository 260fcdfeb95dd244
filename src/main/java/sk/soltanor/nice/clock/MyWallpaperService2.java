/*
 * Draws an analog clock live wallpaper. Bitmaps for the background, the dial and three hands are
 * decoded once when the engine is built, scaled whenever the surface size changes, and painted
 * once a second. A Handler drives the loop: drawRunner calls draw(), which locks the canvas and
 * paints the background, dial, date text, hour and minute hands, then the second hand on top. It
 * then posts the frame and schedules itself for the next whole second. The loop runs only while
 * the wallpaper is visible, and colours come from fields of Shared, which onSurfaceChanged first
 * sets to fixed values.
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

public class MyWallpaperService2 extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ClockWallpaperEngine();
	}

	private class ClockWallpaperEngine extends Engine {

		/**
		 * Bound to the looper of the thread that builds the engine, so every draw runs on that
		 * thread.
		 */
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		private int clockColor;
		/**
		 * Starts true so the draw posted from the constructor keeps rescheduling itself until a
		 * visibility change arrives.
		 */
		private boolean visible = true;
		private float scale;
		private float textSize;
		float mMinutes, mHour;
		private float x, y, x1, y1;
		private float posunX, posunY;
		private float ratio;
		private int clockWidth;
		private int clockHeight;
		private int clockRatio = 2;
		/**
		 * Tracks whether c holds a canvas locked from the surface, so draw() unlocks and posts
		 * only a canvas it actually locked.
		 */
		private boolean cLocked = false;
		private Bitmap clockHour;
		private Bitmap clockMinute;
		private Bitmap clockSecond;

		private Bitmap clockDial;
		private Bitmap clockDialL;

		private Bitmap clockHourScaled;
		private Bitmap clockMinuteScaled;
		private Bitmap clockSecondScaled;
		private Bitmap clockDialScaled;
		private Bitmap pozadie;
		private Bitmap pozadieL;
		private Bitmap pozadieScaled;
		private Bitmap result;
		private int secDraw;
		private int minDraw;
		private int hourDraw;
		Canvas c = new Canvas();
		ColorFilter filter;

		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
		private int availableWidth;
		private int availableHeight;
		private int deltaXDial;
		private int deltaYDial;
		private int deltaXClock;
		private int deltaYClock;
		private String date;
		private String date2;
		TextPaint textPaint = new TextPaint();
		private Calendar cal;
		private Paint paint = new Paint();
		String strColor;
		private int bgColor;
		int bgColorNew;

		public ClockWallpaperEngine() {
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// Posted before any surface exists; lockCanvas can then return null, in which case
			// nothing is painted but the loop still reschedules.
			handler.post(drawRunner);

			cal = Calendar.getInstance();

			BitmapFactory.Options o = new BitmapFactory.Options();
			// Decodes at the resource's pixel size with no density scaling, since onSurfaceChanged
			// scales every bitmap to the screen itself.
			o.inScaled = false;
			clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.clock_hour2, o);
			clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minute2, o);
			clockSecond = BitmapFactory.decodeResource(getResources(), R.drawable.clock_second2, o);

			clockDial = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial2, o);
			clockDialL = BitmapFactory.decodeResource(getResources(), R.drawable.clock_dial2_l, o);
			pozadie = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie2, o);
			pozadieL = BitmapFactory.decodeResource(getResources(), R.drawable.pozadie2_l, o);

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				{

					bgColor = Shared.myBgColor;
					clockColor = Shared.myColor;

					bgColorNew = ~0xECE6C0 & bgColor;
					strColor = String.format("#%08X", bgColorNew);
					bgColorNew = Color.parseColor(strColor);

					textPaint.setColor(clockColor);
					textPaint.setStyle(Paint.Style.FILL);

					filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);
					// Restarts the once-a-second loop that was stopped when the wallpaper was
					// hidden.
					handler.post(drawRunner);
				}
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			this.visible = false;
			// Drops any queued frame so no draw tries to lock a surface that is going away.
			handler.removeCallbacks(drawRunner);
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			// Integer halves of the surface size; every hand rotates about this point.
			x = width / 2;
			y = height / 2;
			Shared.myBgColor = Color.parseColor("#ff0000ff");
			Shared.myColor = Color.parseColor("#FF7d5900");

			bgColor = Shared.myBgColor;
			clockColor = Shared.myColor;

			bgColorNew = ~0xECE6C0 & bgColor;
			strColor = String.format("#%08X", bgColorNew);
			bgColorNew = Color.parseColor(strColor);

			textPaint.setColor(clockColor);
			textPaint.setStyle(Paint.Style.FILL);

			filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);

			boolean land = (width > height);

			availableWidth = width;
			availableHeight = height;
			scale = 0.9f;
			// Long side over short side, halved. For a 1080x1920 portrait surface, 1920/1080/2
			// gives about 0.889, so clockWidth is (int)(1080*0.889) = 960.
			ratio = (float) height / width;

			if (land)
				ratio = (float) width / height;

			ratio = ratio / 2;

			// Caps the clock at 90% of the short side on very elongated screens.
			if (ratio > 0.9f) {
				ratio = 0.9f;
			}

			if (land) {
				clockWidth = (int) (availableHeight * ratio);
				clockHeight = (int) (availableHeight * ratio);
			}
			else {
				clockWidth = (int) (availableWidth * ratio);
			}

			if (land) {
				// The dial is twice as long as the clock width along the long axis: 1920x960 in
				// landscape, 960x1920 in portrait.
				clockDialScaled = Bitmap.createScaledBitmap(clockDialL, clockHeight * 2, clockHeight, true);
			} else {
				clockDialScaled = Bitmap.createScaledBitmap(clockDial, clockWidth, clockWidth * 2, true);
			}
			clockDialScaled.prepareToDraw();

			if (land) {
				pozadieScaled = Bitmap.createScaledBitmap(pozadieL, availableWidth, availableHeight, true);
			} else {
				pozadieScaled = Bitmap.createScaledBitmap(pozadie, availableWidth, availableHeight, true);
			}
			pozadieScaled.prepareToDraw();

			if (land) {
				// Hands are squares as wide as the dial's short side, so rotating them about the
				// surface centre keeps them centred on the dial.
				clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockHeight, clockHeight, true);
				clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockHeight, clockHeight, true);
				clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockHeight, clockHeight, true);
			} else {
				clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockWidth, clockWidth, true);
				clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockWidth, clockWidth, true);
				clockSecondScaled = Bitmap.createScaledBitmap(clockSecond, clockWidth, clockWidth, true);
			}

			// Integer division first, e.g. 960/35 = 27.
			textSize = clockWidth / 35;
			textPaint.setTextSize(clockWidth / 35);
			textPaint.setAlpha(160);
			super.onSurfaceChanged(holder, format, width, height);
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			try {
				// Locks only when no canvas is held yet; a null result leaves cLocked false and
				// skips painting.
				if (cLocked == false) {
					c = holder.lockCanvas();
					cLocked = c != null;
				}
				if (c != null) {
					draw(c);
					draw_second(c);
				}
			}
			finally {
				// Runs even if painting throws, so a locked surface is always released.
				if (c != null) {
					if (cLocked) {
						holder.unlockCanvasAndPost(c);
						cLocked = false;
					}
				}

			}
			// Clears pending posts first, keeping one scheduling chain even when
			// onVisibilityChanged also posted drawRunner.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				cal.setTime(new Date());
				// Aligns the next frame to the next whole second: at 250 ms past a second the
				// delay is 750 ms.
				int delay = 1000 - cal.get(Calendar.MILLISECOND);
				handler.postDelayed(drawRunner, delay);
			}
		}

		private void draw(Canvas canvas) {
			cal.setTime(new Date());
			secDraw = cal.get(Calendar.SECOND);
			minDraw = cal.get(Calendar.MINUTE);
			hourDraw = cal.get(Calendar.HOUR_OF_DAY);
			// Fractional minutes, e.g. 30 min 45 s gives 30.75, turning the minute hand 184.5
			// degrees.
			mMinutes = secDraw / 60f + minDraw; // plus 0-1 minutes
			mHour = mMinutes / 60f + hourDraw;
			date = dateFormat.format(cal.getTime());
			// Upper-cases the first character and lower-cases the rest of the formatted date.
			date = date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase();
			paint.setAlpha(250);

			canvas.drawBitmap(pozadieScaled, 0, 0, paint);

			// x > y means a landscape surface. In the 1080x1920 example, the portrait branch gives
			// posunX = (1080-960)/2 = 60 and posunY = (1920-1920)/2 = 0, centring the 960x1920
			// dial.
			if (x > y) {
				posunY = (availableHeight - clockWidth) / 2;
				posunX = (availableWidth - clockWidth * 2) / 2;
			}
			else {
				posunY = (availableHeight - clockWidth * 2) / 2;
				posunX = (availableWidth - clockWidth) / 2;
			}

			paint.setColorFilter(null);
			canvas.drawBitmap(clockDialScaled, posunX, posunY, paint);

			// Both branches centre the square hand bitmaps on the surface. In the example, (60,
			// 480) places a 960x960 hand around the centre (540, 960).
			if (x > y) {
				posunY = (availableHeight - clockWidth) / 2;
				posunX = (availableWidth - clockWidth) / 2;
			}
			else {
				posunY = (availableHeight - clockWidth) / 2;
				posunX = (availableWidth - clockWidth) / 2;
			}

			// The date sits right of centre by a ninth of the clock width, with its baseline two
			// thirds of a text height below centre.
			x1 = x + clockWidth / 9;
			y1 = y + textSize / 1.5f;
			canvas.drawText(date, x1, y1, textPaint);

			canvas.save();
			// Thirty degrees per hour with minutes and seconds included. At 15:30, mHour is 15.5,
			// giving 465 degrees, the same as 105.
			canvas.rotate(mHour / 12 * 360, x, y);
			paint.setColorFilter(null);
			canvas.drawBitmap(clockHourScaled, posunX, posunY, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(mMinutes / 60 * 360, x, y);
			canvas.drawBitmap(clockMinuteScaled, posunX, posunY, paint);
			canvas.restore();

		}

		private void draw_second(Canvas canvas) {

			paint.setAlpha(250);
			cal.setTime(new Date());
			// Time is read again so the second hand matches the moment it is painted.
			secDraw = cal.get(Calendar.SECOND);

			paint.setColorFilter(null);

			if (x > y) {
				posunY = (availableHeight - clockWidth) / 2;
				posunX = (availableWidth - clockWidth) / 2;
			}
			else {
				posunY = (availableHeight - clockWidth) / 2;
				posunX = (availableWidth - clockWidth) / 2;
			}

			canvas.save();
			// Six degrees per second, e.g. 15 s gives 90 degrees, with no smooth sweep between
			// ticks.
			canvas.rotate(secDraw * 6, x, y);
			canvas.drawBitmap(clockSecondScaled, posunX, posunY, paint);

			canvas.restore();

		}

	}
}

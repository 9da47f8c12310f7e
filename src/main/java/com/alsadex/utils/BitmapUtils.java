package com.alsadex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Static bitmap helpers. Every bitmap here is created as ARGB_4444, which uses half the memory of
 * ARGB_8888 but stores only 4 bits per channel. The texture helpers recycle the bitmap passed in,
 * so callers must not use it afterwards.
 */
public class BitmapUtils {


	/**
	 * Returns a Bitmap from a NinePatchDrawable
	 * @param patch a NinePatchDrawable
	 * @return a Bitmap
	 */
	public static Bitmap getBitmapFromNinePatch(NinePatchDrawable patch, int width, int height) {
		// A drawable paints into its bounds, so the bounds must be set before draw. Width and
		// height must both be above 0.
		patch.setBounds(0, 0, width, height);
		Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(ret);
		patch.draw(canvas);
		return ret;
	}

	/**
	 * Returns a Bitmap from a TextView. This is useful if you use a custom
	 * font with a background.
	 * @param view the TextView to convert
	 * @return a Bitmap
	 */
	public static Bitmap getBitmapFromTextView(TextView view) {
		// The view must already be measured. A measured width or height of 0 makes createBitmap
		// throw.
		Bitmap ret = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(ret);
		// The view is laid out at the bitmap's size so that draw fills the canvas from its origin.
		view.layout(0, 0, canvas.getWidth(), canvas.getHeight());
		view.draw(canvas);
		return ret;
	}

	/**
	 * Returns a scaled Bitmap, in the side of the nearest power of two.
	 * This method does not preserve the aspect ratio, that is why it was named "scale"
	 * @param b an original Bitmap
	 * @return a new Bitmap, with each side scaled to the nearest power of two
	 */
	public static Bitmap getScaledBitmapForTexture(Bitmap b) {

		int x = b.getWidth();
		int y = b.getHeight();

		int newX = MathUtils.nearestPowerOf2(x);
		int newY = MathUtils.nearestPowerOf2(y);

		Bitmap ret = Bitmap.createBitmap(newX, newY, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(ret);
		// The source rect is stretched over the whole destination, so each axis is scaled
		// separately.
		canvas.drawBitmap(b, new Rect(0, 0, x, y), new Rect(0, 0, newX, newY), new Paint());
		// The source is recycled only after it has been drawn into ret. Moving this call earlier
		// would draw a recycled bitmap.
		b.recycle();
		return ret;
	}

	/**
	 * Returns a Bitmap, newly created in the nearest power of two size and with
	 * the given Bitmap being drawed at top-left
	 * @param b an original Bitmap
	 * @return a new Bitmap, in the nearest power of two size
	 */
	public static Bitmap getTopLeftBitmapForTexture(Bitmap b) {
		int x = b.getWidth();
		int y = b.getHeight();

		x = MathUtils.nearestPowerOf2(x);
		y = MathUtils.nearestPowerOf2(y);

		Bitmap ret = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(b, 0, 0, new Paint());
		b.recycle();
		return ret;
	}

	/**
	 * Returns a Bitmap, newly created in the nearest power of two size and with
	 * the given Bitmap being drawed at bottom-left
	 * @param b an original Bitmap
	 * @return a new Bitmap, in the nearest power of two size
	 */
	public static Bitmap getBottomLeftBitmapForTexture(Bitmap b) {
		int x = b.getWidth();
		int y = b.getHeight();

		x = MathUtils.nearestPowerOf2(x);
		y = MathUtils.nearestPowerOf2(y);

		Bitmap ret = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(ret);
		// The vertical offset is the new height minus the source height. For example, if a height
		// of 100 maps to 128, the image is drawn at y = 28. A power of two smaller than the source
		// gives a negative offset, and the top is cropped.
		canvas.drawBitmap(b, 0, y - b.getHeight(), new Paint());
		b.recycle();
		return ret;
	}

	/**
	 * Returns a Bitmap, newly created in the nearest power of two size and with
	 * the given Bitmap being drawn at bottom-middle
	 * @param b an original Bitmap
	 * @return a new Bitmap, in the nearest power of two size
	 */
	public static Bitmap getBottomMiddleBitmapForTexture(Bitmap b) {
		int x = b.getWidth();
		int y = b.getHeight();

		x = MathUtils.nearestPowerOf2(x);
		y = MathUtils.nearestPowerOf2(y);

		Bitmap ret = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(ret);
		// Horizontal centring uses integer division. For example, a 100-wide source in a 128-wide
		// bitmap is drawn at x = (128 - 100) / 2 = 14.
		canvas.drawBitmap(b, (x - b.getWidth())/2, y - b.getHeight(), new Paint());
		b.recycle();
		return ret;
	}
	
	public static void saveBitmap(Bitmap b, String fileName) {
		String filename = Environment.getExternalStorageDirectory() + File.separator + fileName;
		try {
			FileOutputStream out = new FileOutputStream(filename);
			// PNG is lossless, so the quality value of 90 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

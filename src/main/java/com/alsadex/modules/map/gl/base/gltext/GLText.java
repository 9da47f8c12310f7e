package com.alsadex.modules.map.gl.base.gltext;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLUtils;

/**
 * A font atlas: every printable Latin-1 character drawn in white into one alpha texture, one
 * fixed-size cell per character. Labels are laid out on that grid, so a text is
 * length * mCharWidth wide and mCharHeight high (padding left out). Characters outside the set
 * are drawn as '?'.
 */
public class GLText {
	private static final char CHAR_START = 32;
	private static final char CHAR_END = 126;
	private static final char CHAR_LATIN1_START = 160;
	private static final char CHAR_LATIN1_END = 255;
	private static final char CHAR_UNKNOWN = '?';
	private static final int CHAR_CNT = (CHAR_END - CHAR_START + 1) + (CHAR_LATIN1_END - CHAR_LATIN1_START + 1);

	private AssetManager mAssets;

	// Glyph size without padding, in texture pixels
	public float mCharWidth;
	public float mCharHeight;

	private int mPadX, mPadY;
	private int mCellWidth, mCellHeight;
	private int mColumns;
	private int mTextureSize;
	private int mTextureId;

	private Paint mPaint;
	private float mBaseline;

	public GLText(AssetManager assets) {
		mAssets = assets;
		mTextureId = -1;
	}

	/**
	 * Measures the font, draws the atlas and uploads it; needs the GL context. A null fontFile
	 * (or no AssetManager) uses the default typeface. Returns false when the upload failed.
	 */
	public boolean load(String fontFile, int size, int padX, int padY) {
		measure(fontFile, size, padX, padY);

		Bitmap bitmap = Bitmap.createBitmap(mTextureSize, mTextureSize, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(0x00000000);

		char[] s = new char[1];
		float[] w = new float[1];
		for (int i = 0; i < CHAR_CNT; i++) {
			s[0] = charForIndex(i);
			mPaint.getTextWidths(s, 0, 1, w);
			// Centred in its cell
			float x = (i % mColumns) * mCellWidth + mPadX + (mCharWidth - w[0]) / 2;
			float y = (i / mColumns) * mCellHeight + mPadY + mBaseline;
			canvas.drawText(s, 0, 1, x, y, mPaint);
		}

		int[] ids = new int[1];
		GLES10.glGenTextures(1, ids, 0);
		mTextureId = ids[0];
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, mTextureId);
		// Mipmaps are generated because the other batches set mipmap filters on whatever texture
		// is bound; a texture without levels would draw nothing.
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES10.GL_TRUE);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, 0);
		bitmap.recycle();

		return mTextureId > 0;
	}

	/**
	 * Sets the glyph and cell sizes and the atlas layout without touching GL, so sizes are known
	 * before the surface exists.
	 */
	public void measure(String fontFile, int size, int padX, int padY) {
		Typeface typeface = (fontFile == null || mAssets == null) ? Typeface.DEFAULT : Typeface.createFromAsset(mAssets, fontFile);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(size);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setTypeface(typeface);

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mCharHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
		mBaseline = Math.abs(fm.top);

		float maxWidth = 0;
		char[] s = new char[1];
		float[] w = new float[1];
		for (int i = 0; i < CHAR_CNT; i++) {
			s[0] = charForIndex(i);
			mPaint.getTextWidths(s, 0, 1, w);
			maxWidth = Math.max(maxWidth, w[0]);
		}
		mCharWidth = (float) Math.ceil(maxWidth);
		if (mCharWidth < 1) mCharWidth = 1;
		if (mCharHeight < 1) mCharHeight = 1;

		mPadX = padX;
		mPadY = padY;
		mCellWidth = (int) mCharWidth + 2 * padX;
		mCellHeight = (int) mCharHeight + 2 * padY;

		// Smallest square power-of-two texture that holds every cell
		mTextureSize = 64;
		while ((mTextureSize / mCellWidth) * (mTextureSize / mCellHeight) < CHAR_CNT) {
			mTextureSize <<= 1;
		}
		mColumns = mTextureSize / mCellWidth;
	}

	/**
	 * The atlas texture, or -1 before load.
	 */
	public int getTextureId() {
		return mTextureId;
	}

	/**
	 * Writes the glyph's texture rectangle (u0, v0, u1, v1), padding left out, into out.
	 */
	public void getCharRegion(char c, float[] out) {
		int index = indexForChar(c);
		float size = mTextureSize;
		float u0 = ((index % mColumns) * mCellWidth + mPadX) / size;
		float v0 = ((index / mColumns) * mCellHeight + mPadY) / size;
		out[0] = u0;
		out[1] = v0;
		out[2] = u0 + mCharWidth / size;
		out[3] = v0 + mCharHeight / size;
	}

	private static char charForIndex(int index) {
		int latinCount = CHAR_END - CHAR_START + 1;
		return index < latinCount ? (char) (CHAR_START + index) : (char) (CHAR_LATIN1_START + index - latinCount);
	}

	private static int indexForChar(char c) {
		// Typographic apostrophes and quotes, frequent in French names, fall back to plain ones
		if (c == '\u2019' || c == '\u2018') {
			c = '\'';
		} else if (c == '\u201C' || c == '\u201D') {
			c = '"';
		} else if (c == '\u2013' || c == '\u2014') {
			c = '-';
		}
		if (c >= CHAR_START && c <= CHAR_END) {
			return c - CHAR_START;
		}
		if (c >= CHAR_LATIN1_START && c <= CHAR_LATIN1_END) {
			return (CHAR_END - CHAR_START + 1) + (c - CHAR_LATIN1_START);
		}
		return CHAR_UNKNOWN - CHAR_START;
	}
}

// Small stand-in written for this project from its callers, not the original FlipImageView library.
package com.alsadex.libs.flipimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.alsadex.ecommercema.R;

/**
 * An image with two faces: its src drawable (not flipped) and the flip drawable (flipped). A click
 * flips it, turning it around the enabled axes and swapping the drawable half way, then tells the
 * OnFlipListener the new state. A caller that sets its own OnClickListener flips it itself.
 * XML attributes: flipDrawable, flipDuration, flipInterpolator, flipRotations (x|y|z),
 * isAnimated, isFlipped. From XML without src nor flipDrawable it shows the system star, empty
 * then full.
 */
public class FlipImageView extends ImageView implements View.OnClickListener, Animation.AnimationListener {

	public interface OnFlipListener {
		/** After a click, with the new state. */
		void onClick(boolean flipped);

		void onFlipStart();

		void onFlipEnd();
	}

	private static final int FLAG_ROTATION_X = 1;
	private static final int FLAG_ROTATION_Y = 2;
	private static final int FLAG_ROTATION_Z = 4;

	private OnFlipListener mListener;
	private boolean mIsFlipped;
	private boolean mIsDefaultAnimated;
	private Drawable mDrawable;
	private Drawable mFlippedDrawable;
	private FlipAnimator mAnimation;
	private boolean mIsRotationXEnabled;
	private boolean mIsRotationYEnabled;
	private boolean mIsRotationZEnabled;

	public FlipImageView(Context context) {
		this(context, null);
	}

	public FlipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipImageView, defStyle, 0);
		mIsDefaultAnimated = a.getBoolean(R.styleable.FlipImageView_isAnimated, true);
		mIsFlipped = a.getBoolean(R.styleable.FlipImageView_isFlipped, false);
		mFlippedDrawable = a.getDrawable(R.styleable.FlipImageView_flipDrawable);
		int duration = a.getInt(R.styleable.FlipImageView_flipDuration, 400);
		int interpolatorRes = a.getResourceId(R.styleable.FlipImageView_flipInterpolator, 0);
		int rotations = a.getInteger(R.styleable.FlipImageView_flipRotations, FLAG_ROTATION_Y);
		a.recycle();

		mDrawable = getDrawable();
		// Inflated from a layout that gives no drawables, it is the app's favourite star
		if (attrs != null) {
			if (mDrawable == null) {
				mDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_off);
			}
			if (mFlippedDrawable == null) {
				mFlippedDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_on);
			}
		}
		mIsRotationXEnabled = (rotations & FLAG_ROTATION_X) != 0;
		mIsRotationYEnabled = (rotations & FLAG_ROTATION_Y) != 0;
		mIsRotationZEnabled = (rotations & FLAG_ROTATION_Z) != 0;

		mAnimation = new FlipAnimator();
		mAnimation.setAnimationListener(this);
		mAnimation.setDuration(duration);
		mAnimation.setInterpolator(interpolatorRes > 0 ? AnimationUtils.loadInterpolator(context, interpolatorRes) : new DecelerateInterpolator());

		setImageDrawable(mIsFlipped ? mFlippedDrawable : mDrawable);
		setOnClickListener(this);
	}

	public void setOnFlipListener(OnFlipListener listener) {
		mListener = listener;
	}

	public boolean isFlipped() {
		return mIsFlipped;
	}

	public void setFlipped(boolean flipped, boolean animated) {
		if (flipped != mIsFlipped) {
			toggleFlip(animated);
		}
	}

	public void toggleFlip() {
		toggleFlip(mIsDefaultAnimated);
	}

	public void toggleFlip(boolean animated) {
		Drawable to = mIsFlipped ? mDrawable : mFlippedDrawable;
		// A view that is not drawn would never run the animation, so never swap its drawable
		if (animated && isShown() && getWidth() > 0) {
			mAnimation.setToDrawable(to);
			startAnimation(mAnimation);
		} else {
			clearAnimation();
			setImageDrawable(to);
		}
		mIsFlipped = !mIsFlipped;
	}

	public void setDuration(int duration) {
		mAnimation.setDuration(duration);
	}

	public void setInterpolator(Interpolator interpolator) {
		mAnimation.setInterpolator(interpolator);
	}

	public void setRotationXEnabled(boolean enabled) {
		mIsRotationXEnabled = enabled;
	}

	public void setRotationYEnabled(boolean enabled) {
		mIsRotationYEnabled = enabled;
	}

	public void setRotationZEnabled(boolean enabled) {
		mIsRotationZEnabled = enabled;
	}

	public void setFlippedBitmap(Bitmap bitmap) {
		mFlippedDrawable = new BitmapDrawable(getResources(), bitmap);
		if (mIsFlipped) {
			setImageDrawable(mFlippedDrawable);
		}
	}

	public void setNonFlippedBitmap(Bitmap bitmap) {
		mDrawable = new BitmapDrawable(getResources(), bitmap);
		if (!mIsFlipped) {
			setImageDrawable(mDrawable);
		}
	}

	@Override
	public void onClick(View v) {
		toggleFlip();
		if (mListener != null) {
			mListener.onClick(mIsFlipped);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (mListener != null) {
			mListener.onFlipStart();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mListener != null) {
			mListener.onFlipEnd();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Turns the view half a turn; the new drawable is set when the view is edge on.
	 */
	private class FlipAnimator extends Animation {
		private Camera mCamera;
		private Drawable mToDrawable;
		private float mCenterX;
		private float mCenterY;
		private boolean mSwapped;

		void setToDrawable(Drawable to) {
			mToDrawable = to;
			mSwapped = false;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
			mCenterX = width / 2f;
			mCenterY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = 180f * interpolatedTime;
			if (interpolatedTime >= 0.5f) {
				degrees -= 180f;
				if (!mSwapped) {
					setImageDrawable(mToDrawable);
					mSwapped = true;
				}
			}
			Matrix matrix = t.getMatrix();
			mCamera.save();
			mCamera.rotateX(mIsRotationXEnabled ? degrees : 0);
			mCamera.rotateY(mIsRotationYEnabled ? degrees : 0);
			mCamera.rotateZ(mIsRotationZEnabled ? degrees : 0);
			mCamera.getMatrix(matrix);
			mCamera.restore();
			matrix.preTranslate(-mCenterX, -mCenterY);
			matrix.postTranslate(mCenterX, mCenterY);
		}
	}
}

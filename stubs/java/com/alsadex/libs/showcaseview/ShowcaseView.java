// Small stand-in written for this project from its callers, not the original ShowcaseView library.
package com.alsadex.libs.showcaseview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;

/**
 * An overlay that dims the screen except for a circle around the showcased view, with a title, a
 * text (XML attributes showcaseTitle and showcaseText) and an OK button that hides it. While it
 * is shown it takes all touches. With the one-shot type, once hidden it stays hidden for good.
 */
public class ShowcaseView extends RelativeLayout {

	public static final int TYPE_NO_LIMIT = 0;
	public static final int TYPE_ONE_SHOT = 1;

	private static final String PREFS = "showcase_internal";

	private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final int[] mLocation = new int[2];
	private final int[] mTargetLocation = new int[2];
	private View mTarget;
	private int mShotType = TYPE_NO_LIMIT;

	public ShowcaseView(Context context) {
		this(context, null);
	}

	public ShowcaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mDimPaint.setColor(0xCC000000);
		mDimPaint.setStyle(Paint.Style.FILL);
		mRingPaint.setColor(Color.WHITE);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(2 * density);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowcaseView);
		CharSequence title = a.getText(R.styleable.ShowcaseView_showcaseTitle);
		CharSequence text = a.getText(R.styleable.ShowcaseView_showcaseText);
		a.recycle();

		int pad = (int) (16 * density);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(pad, pad, pad, pad);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(Color.WHITE);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			texts.addView(titleView);
		}
		if (text != null) {
			TextView textView = new TextView(context);
			textView.setText(text);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			texts.addView(textView);
		}
		LayoutParams textsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textsParams.addRule(CENTER_VERTICAL);
		addView(texts, textsParams);

		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setGravity(Gravity.CENTER);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		LayoutParams okParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		okParams.addRule(ALIGN_PARENT_BOTTOM);
		okParams.addRule(ALIGN_PARENT_RIGHT);
		okParams.setMargins(pad, pad, pad, pad);
		addView(ok, okParams);
	}

	/**
	 * TYPE_ONE_SHOT hides the view at once if it was already dismissed before.
	 */
	public void setShotType(int shotType) {
		mShotType = shotType;
		if (shotType == TYPE_ONE_SHOT && getPrefs().getBoolean(prefKey(), false)) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Circles this view; the circle is placed at the next draw, once the view is laid out.
	 */
	public void setShowcaseView(View view) {
		mTarget = view;
		post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}

	private void hide() {
		setVisibility(View.GONE);
		if (mShotType == TYPE_ONE_SHOT) {
			getPrefs().edit().putBoolean(prefKey(), true).commit();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		mPath.reset();
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		float cx = 0, cy = 0, radius = 0;
		if (mTarget != null && mTarget.getWidth() > 0) {
			getLocationInWindow(mLocation);
			mTarget.getLocationInWindow(mTargetLocation);
			cx = mTargetLocation[0] - mLocation[0] + mTarget.getWidth() / 2f;
			cy = mTargetLocation[1] - mLocation[1] + mTarget.getHeight() / 2f;
			radius = Math.max(mTarget.getWidth(), mTarget.getHeight()) / 2f + 12 * getResources().getDisplayMetrics().density;
			mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		}
		canvas.drawPath(mPath, mDimPaint);
		if (radius > 0) {
			canvas.drawCircle(cx, cy, radius, mRingPaint);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String prefKey() {
		return "hasShot" + getId();
	}
}

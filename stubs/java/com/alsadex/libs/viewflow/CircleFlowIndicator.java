// Small stand-in written for this project from its callers, not the original ViewFlow library.
package com.alsadex.libs.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of a ViewFlow, drawn in the stroke color; a filled circle in the fill color
 * marks the current page and slides along while the pages scroll.
 */
public class CircleFlowIndicator extends View {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewFlow mViewFlow;
	private int mPosition;
	private float mOffset;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stub reads no style attributes from attrs: the radius is fixed at 4dp and both
		// colors start as white, whereas the library's CircleFlowIndicator takes its radius and
		// colors from its XML attributes.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
		mPaintFill.setStyle(Paint.Style.FILL);
		setColors(0xFFFFFFFF, 0xFFFFFFFF);
	}

	public void setColors(int fillColor, int strokeColor) {
		mPaintFill.setColor(fillColor);
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	void setViewFlow(ViewFlow viewFlow) {
		mViewFlow = viewFlow;
		mPosition = viewFlow.getCurrentItem();
		mOffset = 0f;
		requestLayout();
		invalidate();
	}

	void onScrolled(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		invalidate();
	}

	private int getCount() {
		return mViewFlow == null || mViewFlow.getAdapter() == null ? 0 : mViewFlow.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 3 * mRadius;
		float totalWidth = 2 * mRadius + (count - 1) * step;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintStroke);
		}
		canvas.drawCircle(left + (mPosition + mOffset) * step, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		float content = count == 0 ? 0 : 2 * mRadius + (count - 1) * 3 * mRadius + mPaintStroke.getStrokeWidth();
		int width = resolveSize((int) Math.ceil(content + getPaddingLeft() + getPaddingRight()), widthMeasureSpec);
		int height = resolveSize((int) Math.ceil(2 * mRadius + mPaintStroke.getStrokeWidth() + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}

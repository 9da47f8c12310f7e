/*
 * A text view that drops layout requests made while its text is being replaced, so a text change
 * does not re-lay out the view. setText raises mBlockLayout around the call to the superclass, and
 * requestLayout consults that flag. The flag is only raised when mIsFixedSize is true, which init
 * sets in every constructor.
 */
package com.alsadex.libs.goomeo.widgets.blockingwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.common.ui.views.RobotoTextView;

public class BlockingTextView extends RobotoTextView {

    public BlockingTextView(Context context) {
        super(context);
        init();
    }

    public BlockingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private CharSequence mText;
    private boolean mFirst;

    private int mMaxWidth;

    private void init() {
        mIsFixedSize = true;
    }

    private boolean mBlockLayout;
    private boolean mIsFixedSize;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(false, left, top, right, bottom);
    }

    @Override
    public void requestLayout() {
        // While the flag is set, the request is discarded rather than deferred, and nothing
        // reissues it once the flag clears.
        if (!mBlockLayout) {
            super.requestLayout();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any setText reaching here from the superclass constructor runs before init, so
        // mIsFixedSize is still false and layout proceeds normally then.
        blockLayoutIfPossible();
        super.setText(text, type);
        // Clearing the flag right after the superclass call limits blocking to requests made
        // during this one text change.
        mBlockLayout = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void blockLayoutIfPossible() {
        if (mIsFixedSize) {
            mBlockLayout = true;
        }
    }
}

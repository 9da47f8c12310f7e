/*
 * A text view that switches between one line and ten lines each time it is tapped, and that
 * swallows long presses.
 */
package com.alsadex.libs.goomeo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alsadex.common.ui.views.RobotoTextView;

/**
 * TextView which can be shrunk by clicking on it
 */
public class ShrinkTextView extends RobotoTextView {

    private boolean mIsShrunk;

    public ShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public ShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public ShrinkTextView(Context context) {
        super(context);

        init(null);
    }

    /**
     * Initialize the TextView
     * 
     * @param attrs the AttributeSet
     */
    private void init(AttributeSet attrs) {
        // No line limit is set here, so the starting height comes from the attributes; only the
        // first tap applies a limit.
        mIsShrunk = false;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               toggleSize();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so releasing after it does not
                // also fire the click and toggle the size.
                return true;
            }
        });
    }

    /**
     * Toggle the size of the TextView
     */
    private void toggleSize() {
        // Tracing from the start: the first tap sets the flag to true and limits the text to 1
        // line, and the second tap clears it and allows 10 lines.
        mIsShrunk = !mIsShrunk;
        if (!mIsShrunk)
            setMaxLines(10);
        else
            setMaxLines(1);
    }
}

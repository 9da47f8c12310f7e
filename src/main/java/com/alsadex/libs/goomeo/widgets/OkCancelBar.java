/*
 * Inflates a two-button layout into a horizontal, centred LinearLayout and labels the buttons from
 * XML attributes, falling back to the platform's own ok and cancel strings. Callers attach click
 * listeners through the two getters.
 */
package com.alsadex.libs.goomeo.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsadex.ecommercema.R;

/**
 * Bar of two buttons, cancel then ok. Their labels come from the okLabel and cancelLabel
 * attributes, "OK" and "Cancel" by default.
 */
public class OkCancelBar extends LinearLayout {

	private Button mOkButton;
	private Button mCancelButton;

	public OkCancelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		// attachToRoot is true, so the layout's buttons become children of this bar and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.widget_okcancelbar, this, true);
		mOkButton = (Button) findViewById(R.id.widget_okcancelbar_ok);
		mCancelButton = (Button) findViewById(R.id.widget_okcancelbar_cancel);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OkCancelBar);
		String text = array.getString(R.styleable.OkCancelBar_okLabel);
		mOkButton.setText(text != null ? text : context.getString(android.R.string.ok));
		text = array.getString(R.styleable.OkCancelBar_cancelLabel);
		mCancelButton.setText(text != null ? text : context.getString(android.R.string.cancel));
		// The TypedArray must be recycled once both labels have been read.
		array.recycle();
	}

	public Button getOkButton() {
		return mOkButton;
	}

	public Button getCancelButton() {
		return mCancelButton;
	}
}

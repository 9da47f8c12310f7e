/*
 * Inflates a block with an icon, four text lines and an optional star toggle, and keeps the block
 * hidden until a setter gives it content. Whether the star shows comes from a styled attribute
 * read in the constructor before init, which applies it. setData fills the icon and texts from a
 * module provider, and setDesign colours them. Each text setter hides its own line when given null
 * or empty text but always reveals the whole block.
 */
package com.alsadex.libs.goomeo.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class TitleBlock extends LinearLayout {

	private LinearLayout mLinearLayoutGlobal;

	private ImageView mImageView;
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;

	private FlipImageView mCheckBoxStar;

	private LayoutInflater mInflater;
	private boolean mIsStarEnabled;

	public TitleBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.TitleBlock);
		// Attribute index 0 defaults to false; it must be read before init, which uses it to show
		// or hide the star.
		mIsStarEnabled = a.getBoolean(0, false);

		init(context);
	}

	public TitleBlock(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.TitleBlock);
		mIsStarEnabled = a.getBoolean(0, false);
		init(context);
	}

	public TitleBlock(Context context) {
		this(context, null);
		init(context);
	}


	private void init(Context context){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added whole, while the fields point into the inner
		// textBlockView container.
		ViewGroup l = (ViewGroup) mInflater.inflate(R.layout.widget_titleblock, null);
		mLinearLayoutGlobal = (LinearLayout) l.findViewById(R.id.textBlockView);
		addView(l);

		mTextView1 = (TextView)mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert1);
		mTextView2 = (TextView)mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert2);
		mTextView3 = (TextView)mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert3);
		mTextView4 = (TextView)mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert4);

		mImageView = (ImageView)mLinearLayoutGlobal.findViewById(R.id.imageView_widget_insert);
		mCheckBoxStar = (FlipImageView)mLinearLayoutGlobal.findViewById(R.id.checkBox_star);
		mCheckBoxStar.setVisibility(mIsStarEnabled ? VISIBLE : GONE);

		// Hidden at first so an empty block takes no room; the text setters and a non-null
		// setDrawable show it.
		mLinearLayoutGlobal.setVisibility(View.GONE);


		// Replaces the container's layout params from the XML: it fills the width and wraps its
		// height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayoutGlobal.setLayoutParams(params);
	}

	public void setTextView1(String text){
		mTextView1.setText(text);
		if(text != null && text.length() > 0)
			mTextView1.setVisibility(View.VISIBLE);
		else
			mTextView1.setVisibility(View.GONE);

		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}

	public void setTextView2(String text){
		mTextView2.setText(text);
		if(text != null && text.length() > 0)
			mTextView2.setVisibility(View.VISIBLE);
		else
			mTextView2.setVisibility(View.GONE);

		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}

	public void setTextView3(String text){
		mTextView3.setText(text);
		if(text != null && text.length() > 0)
			mTextView3.setVisibility(View.VISIBLE);
		else
			mTextView3.setVisibility(View.GONE);

		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}

	public void setTextView4(String text){
		mTextView4.setText(text);
		if(text != null && text.length() > 0)
			mTextView4.setVisibility(View.VISIBLE);
		else
			mTextView4.setVisibility(View.GONE);

		mLinearLayoutGlobal.setVisibility(View.VISIBLE);
	}
	
	public void setDrawable(Drawable d){
		// Only a non-null drawable shows the block; null hides the image alone and leaves the
		// block's visibility as it was.
		if(d != null){
			mImageView.setImageDrawable(d);
			mImageView.setVisibility(View.VISIBLE);
			mLinearLayoutGlobal.setVisibility(View.VISIBLE);
		}else{
			mImageView.setVisibility(View.GONE);
		}
	}	

	/**
	 * Hands loading to the design provider as an Icon resource; this method changes no visibility.
	 */
	public void setDrawable(ModuleDesignProvider dp, String drawableName){
		dp.setViewDrawable(mImageView, drawableName, ImageRessourceProvider.ResType.Icon);
	}

	/**
	 * The icon goes to the provider first, then the four text setters run, and each of them shows
	 * the block, so the block becomes visible even if all four texts are empty.
	 */
	public void setData(ModuleProvider p){
		p.setTitleBlockDrawable(mImageView);
		this.setTextView1(p.getTitleBlockTextView1());
		this.setTextView2(p.getTitleBlockTextView2());
		this.setTextView3(p.getTitleBlockTextView3());
		this.setTextView4(p.getTitleBlockTextView4());
	}

	public void setDesign(ModuleDesignProvider dp){
		// One text colour serves all four lines, while the background colour goes on the inner
		// block rather than on this view.
		int color = dp.getTitleBlockTxtColor();
		mTextView1.setTextColor(color);
		mTextView2.setTextColor(color);
		mTextView3.setTextColor(color);
		mTextView4.setTextColor(color);
		mLinearLayoutGlobal.setBackgroundColor(dp.getTitleBlockBgColor());
	}

	public void setStarChecked(boolean flipped) {
		// Sets the star's state without touching its visibility, so it also applies while the
		// attribute keeps the star hidden.
		mCheckBoxStar.setFlipped(flipped, false);
	}
}

/*
 * Supplies a Gallery with image views for an array of picture references. Each call to getView
 * builds a new 150×100 dp ImageView with 8 dp padding, fitted to center, and hands its picture to
 * the product module design provider to set.
 */
package com.alsadex.libs.goomeo.widgets.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alsadex.ecommercema.R;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.utils.MeasuresUtils;

public class HorizontalGalleryAdapter extends BaseAdapter {

	private static final int MARG = MeasuresUtils.DpToPx(8);

	private Context mContext;
	int mGalleryItemBackground;

	private String[] mPics;

	public HorizontalGalleryAdapter(Context c, String[] pics) {
		mContext = c;
		// Reads the first HelloGallery attribute as a resource id, 0 if absent; the TypedArray is
		// recycled right away, as the API requires.
		TypedArray attr = mContext.obtainStyledAttributes(R.styleable.HelloGallery);
		mGalleryItemBackground = attr.getResourceId(0, 0);
		attr.recycle();
		mPics = pics;
	}

	public String[] getItems() {
	    return mPics;
	}
	
	public int getCount() {
		return mPics == null ? 0 : mPics.length;
	}

	public String getItem(int position) {
		return mPics[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// requestLayout is overridden as a no-op, so setting or changing the image never asks the
		// gallery to relayout. convertView is ignored, so no view is ever reused.
		ImageView vi = new ImageView(mContext) {
		    @Override
		    public void requestLayout() {
		    };
		};


		Gallery.LayoutParams p = new Gallery.LayoutParams(MeasuresUtils.DpToPx(150), MeasuresUtils.DpToPx(100));
		vi.setLayoutParams(p);

		vi.setPadding(MARG, MARG, MARG, MARG);

		vi.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ProductModuleDesignProvider.getInstance().setViewDrawable(vi, mPics[position]);
		
		return vi;
	}
}

/*
 * One gallery page showing a single image. The image identifier travels in the fragment arguments;
 * initViews reads it back and starts LoadImageTask, which fetches the bitmap through an
 * ImageRessourceProvider off the main thread. Once loaded, the image fades in on the ImageView.
 * The bitmap is recycled in onDestroyView, and a task that is still running is cancelled in
 * onDestroy.
 */
package com.alsadex.common.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.providers.ImageRessourceProvider;

public class PhotoFragment extends AbstractBasicFragment {

	public static final String fKeyImage = "key_image";
	
	private String mImage;
	
	private ImageView mImageView;


	private ImageRessourceProvider mImageRessourceProvider;
	private LoadImageTask mTask;
	
	public static Fragment instantiate(Context context, String fname, String image) {
		PhotoFragment ret = new PhotoFragment();
		
		Bundle args = new Bundle();
		// Keeping the identifier in the arguments bundle lets it survive when the framework
		// recreates the fragment.
		args.putString(fKeyImage, image);
		ret.setArguments(args);
		
		return ret;
	}
	
	@Override
	protected void initViews() {
		this.mImage = this.getArguments().getString(fKeyImage);
		
		
		// A provider is built for each page, for image resources, with the application's
		// standalone flag.
		this.mImageRessourceProvider = new ImageRessourceProvider(this.getActivity(), ImageRessourceProvider.ResType.Img, Application.isStandalone());
		
        // A null or empty identifier starts no task, so the page stays blank.
        if (!TextUtils.isEmpty(this.mImage)) {
        	this.mTask = new LoadImageTask();
            this.mTask.goomeoExecute(this.mImage);
        }
	}
	
	@Override
	protected void bindViews(View v) {
		this.mImageView = (ImageView) v.findViewById(R.id.imageview_photo);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.photo_fragment;
	}

	@Override
	public AbstractBasicModel initModel() {
		return null;
	}


	class LoadImageTask extends GoomeoAsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... params) {
			BitmapDrawable ret = null;

			String image = params[0];

			if (!TextUtils.isEmpty(image)) {
				Bitmap bmp = PhotoFragment.this.mImageRessourceProvider.getRessource(image);

				if (bmp != null) {
					// A bitmap decoded after cancellation will never be shown, so it is recycled
					// at once to free its memory.
					if (this.isCancelled()) {
						bmp.recycle();
					} else {
						ret = new BitmapDrawable(PhotoFragment.this.getResources(), bmp);
					}
				}
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Drawable result) {
            if (result != null) {
            	
            	// The alpha is set to 0 before the drawable is assigned, then animated to 1 over
            	// 330 ms, so the image fades in instead of popping.
            	ViewHelper.setAlpha(PhotoFragment.this.mImageView, 0.f);
            	PhotoFragment.this.mImageView.setImageDrawable(result);
            	ObjectAnimator.ofFloat(PhotoFragment.this.mImageView, "alpha", 1.f).setDuration(330).start();
            	
            }
        }
    }


	@Override
	public void onDestroyView() {
		// The only drawable this class sets is the BitmapDrawable from LoadImageTask; its bitmap
		// is recycled when the view goes away.
		if (this.mImageView.getDrawable() != null) {
			((BitmapDrawable) this.mImageView.getDrawable()).getBitmap().recycle();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// A task that has already finished is left alone. Cancelling with interruption lets
		// doInBackground see isCancelled and recycle the bitmap it loaded.
		if (this.mTask != null && this.mTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.mTask.cancel(true);
		}
		super.onDestroy();
	}
	
	
	

}

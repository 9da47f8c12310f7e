package com.alsadex.libs.goomeo.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.LogManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Loads icons by URL on one background thread. Until an icon arrives, the default drawable is
 * shown.
 */
public class ButtonsLoader {
	
	/** VARIABLES **/
	/**************/
	private Context mContext;
	private int mDefaultDrawable = R.drawable.icon;	
	/**
	 * Soft references let the garbage collector drop icons under memory pressure. A cleared entry
	 * counts as a cache miss and is loaded again.
	 */
	private Map<String, SoftReference<Drawable>> mCache = new HashMap<String, SoftReference<Drawable>>();  
	private PhotosQueue photosQueue=new PhotosQueue();
	private volatile PhotosLoader photoLoaderThread=new PhotosLoader();
	// Milliseconds the loader thread waits for more images before it ends
	private static final long IDLE_TIME = 5000;
	private ImageRessourceProvider mImageProvider;

	/** CONSTRUCTOR **/
	/*****************/
	public ButtonsLoader(Context ctx, long evtId){
		// Priority below normal, so loading yields to the UI thread.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		mContext = ctx;
		mImageProvider = new ImageRessourceProvider(ctx, ImageRessourceProvider.ResType.Icon, Application.isStandalone(), evtId);
	}
	
	/** SETTERS **/
	/*************/
	public void setDefaultDrawable(int drawableRes){
		mDefaultDrawable = drawableRes;
	}

	public void lazyImage(String url, ImageView view) { 
		if (mCache.containsKey(url) && mCache.get(url).get() != null) {
			view.setImageDrawable(mCache.get(url).get());
		} else {
			// set default image
			view.setImageResource(mDefaultDrawable);
			// then do the task asynchronously (queue the photo)
			queuePhoto(url, view);
		}
	}


	public void lazyImage(int url, ImageView view) {
		// Wrapped in StateDrawable so the icon darkens when pressed or activated.
		StateDrawable state = new StateDrawable(new Drawable[]{mContext.getResources().getDrawable(url)});
		view.setImageDrawable(state);
	}

	public void lazyImage(ImageView view) {
		StateDrawable state = new StateDrawable(new Drawable[]{mContext.getResources().getDrawable(mDefaultDrawable)});
		view.setImageDrawable(state);
	}

	/**
	 * The result is shown only if the view's tag still equals url, so callers must set the tag to
	 * the URL as a String.
	 */
	private void queuePhoto(String url, ImageView imageView) { 
		//This ImageView might have been used for other images, so we clear the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(url, imageView);
		synchronized(photosQueue.photosToLoad){
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}
		try {
			// Started on the first queued request, and again once an idle thread has ended; while
			// one runs, later calls see a state other than NEW.
			if(photoLoaderThread.getState() == Thread.State.NEW)
				photoLoaderThread.start();
		} catch (NullPointerException e) {

		} catch (ArrayIndexOutOfBoundsException e) {

		}
	}

	// Task for the queue 
	private class PhotoToLoad {
		public String url; 
		public ImageView imageView;
		public PhotoToLoad(String u, ImageView i) {
			url=u; 
			imageView=i;
		}
	}

	/**************************************************/
	/** CLASS PhotosQueue -> The queue of images list */
	/**************************************************/
	class PhotosQueue {

		/**
		 * A stack, so the most recently requested view loads first.
		 */
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		//removes all instances of this ImageView
		public void Clean(ImageView image) {
			try {
				// j advances only when nothing was removed, because removal shifts the later
				// entries down.
				for(int j=0 ;j < photosToLoad.size();){
					if(photosToLoad.get(j).imageView == image)
						photosToLoad.remove(j);
					else
						++j;
				}
			} catch (ArrayIndexOutOfBoundsException e) {}
		}
	}

	/*****************************************************************************/
	/** CLASS PhotosLoader -> The Photo Loader. Loads the queued images.        **/
	/*****************************************************************************/
	class PhotosLoader extends Thread {

		public void run() {
			try {
				while(true) {
					// Thread waits until there are images in the queue to be retrieved. After a
					// while with none it ends, leaving a new thread for queuePhoto to start, so a
					// dropped loader keeps no thread and no views.
					synchronized(photosQueue.photosToLoad) {
						if(photosQueue.photosToLoad.size() == 0) {
							photosQueue.photosToLoad.wait(IDLE_TIME);
							if(photosQueue.photosToLoad.size() == 0) {
								photoLoaderThread = new PhotosLoader();
								break;
							}
						} 
					}

					if(photosQueue.photosToLoad.size() != 0) {

						PhotoToLoad photoToLoad;
						Bitmap bmp = null;
						synchronized(photosQueue.photosToLoad){
							photoToLoad = photosQueue.photosToLoad.pop();
						}
						// Load the image to be displayed
						try{
							bmp = mImageProvider.getRessource(photoToLoad.url);
						}catch (Exception e) {
							bmp = null;
						}
						boolean loaded = bmp != null;
						if(bmp == null){
							// On a failed or empty load the default drawable is used. It must be a
							// bitmap resource or this cast throws.
							BitmapDrawable bmpD = ((BitmapDrawable)Application.getGoomeoApplicationContext().getResources().getDrawable(mDefaultDrawable));
							bmp = bmpD.getBitmap();
						}

						if(bmp != null){
							Drawable img = new BitmapDrawable(Application.getRessources(), bmp);
							// Add the item image to the cache
							StateDrawable finamImg = new StateDrawable(new Drawable[]{img});
							// A loaded icon is cached even when it is not displayed, so a later
							// request for the same URL hits the cache; a failed load is retried.
							if(loaded)
								mCache.put(photoToLoad.url, new SoftReference<Drawable>(finamImg));
							Object tag = photoToLoad.imageView.getTag();

							// Check that the image view is still viewed by the user
							if(tag != null && ((String)tag).equals(photoToLoad.url)){
								// Display the image bitmap
								DrawableDisplayer bd = new DrawableDisplayer(finamImg, photoToLoad.imageView);
								// The view's context must be an Activity in order to post to its
								// UI thread.
								Activity a = (Activity)photoToLoad.imageView.getContext();
								a.runOnUiThread(bd);
							}
						}
						else{
							LogManager.log(Log.INFO, getClass().getName(), "Image vide");
						}
					}
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {          
			}
		}
	}

	/**********************************************************************************/
	/** CLASS DrawableDisplayer -> Used to display bitmap in the UI thread *****/
	/**********************************************************************************/
	class DrawableDisplayer implements Runnable {
		Drawable bitmap; 
		ImageView imageView;

		public DrawableDisplayer(Drawable b, ImageView i) {
			bitmap=b;
			imageView=i;
		}

		public void run() {

			if(bitmap != null){
				imageView.setImageDrawable(bitmap);
			}
			else
				imageView.setImageResource(mDefaultDrawable);
		}
	}

}

/*
 * Loads an image from a link into a view on a background thread. It keeps the last drawable it set
 * through a weak reference, so a later start on the same loader can reuse it. The full start
 * overload picks the portrait or landscape part of a comma-separated link. It then either
 * reapplies the cached drawable or starts a LoadingThread, which fetches a bitmap through
 * ImageRessourceProvider and posts setDrawable to the main looper. setDrawable shows the image as
 * ImageView content or as the view background, and makes the view visible.
 */
package com.alsadex.libs.goomeo.tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.actions.AdvertAction;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.ImageRessourceProvider.ResType;
import com.alsadex.utils.InformationsContent;

import java.lang.ref.WeakReference;

public class ImageRessourceLoader {

	private WeakReference<Drawable> mDrawable;
	private LoadingThread mThread;
	
	public ImageRessourceLoader(){
	}
	
	public void start(View v,String link){
		this.start(v, link, null,null);
	}
	
	public void start(View v,String link,ResType res){
		this.start(v, link, res,null);
	}
	
	public void start(View v,String link,OnClickListener listener){
		this.start(v, link, null, listener);
	}
	
	/**
	 * The action is passed in as the click listener and cache becomes the reload flag, so true
	 * forces a fresh load.
	 */
	public void start(View v,String link,ResType res,AdvertAction a,boolean cache){
		this.start(v, link, res,a,cache,null);
	}
	
	public void start(View v,String link,ResType res,OnClickListener listener){
		this.start(v, link, res, listener,false,null);
	}
	
	
	public void start(View v,String link,ResType res,OnClickListener listener, boolean reload,Animation animation){

		// A null or empty link does nothing and leaves the view as it was.
		if(link==null || link.length()==0)
			return;
		
		// For "a.png,b.png", portrait uses a.png and any other orientation uses b.png. A single
		// link is used as is, and parts after the second are ignored.
		String[] links = link.split(",");
		
		if(links.length > 1){
			if(InformationsContent.getScreenOrientation()==InformationsContent.Orientation.Portrait)
				link = links[0];
			else
				link = links[1];
		}
		
		// The cached drawable is the last one set by any start on this loader, whatever its link.
		// It is reused only while the weak reference is alive and no reload was asked.
		if(mDrawable != null && mDrawable.get() != null && !reload){
			setDrawable(v, mDrawable.get(), (res == ResType.Adv ? true : false),animation);
			if(listener != null){
				v.setOnClickListener(listener);
			}
		}else{
			if (mDrawable != null && mDrawable.get() != null){
				// Clears the old drawable's callback before dropping it, so it stops invalidating
				// its former view.
				mDrawable.get().setCallback(null);
				mDrawable = null;
			}
			System.out.println("drawable null, on fait un nouveau thread");
			mThread = new LoadingThread(v,link,res,listener,animation);
			mThread.start();
		}
	}
	
	private class LoadingThread extends Thread{
		private View view;
		private String link;
		private ResType type;
		private OnClickListener listener;
		private Animation animation;
		
		public LoadingThread(View v,String link,ResType type,OnClickListener listener,Animation a){
			this.view = v;
			this.link = link;
			this.type = type;
			this.listener = listener;
			this.animation = a;
		}
		@Override
		public void run() {
			if (link != null) {
				ImageRessourceProvider rp = null;
				if(type != null){
					rp = new ImageRessourceProvider(Application
							.getGoomeoApplicationContext(),
							type,Application.isStandalone(),Application.getEventId());
				} else {
					rp = new ImageRessourceProvider(Application
							.getGoomeoApplicationContext(), 
							Application.isStandalone(),Application.getEventId());
				}
				// Runs on this worker thread. A null bitmap leaves the view untouched and sets no
				// listener.
				final Bitmap bitmap = rp.getRessource(link);
	
				if (bitmap != null) {
					System.out.println("bitmap différente de null");
					
					// Views may only be changed on the main thread, so the drawable and listener
					// are applied through a main-looper handler.
					Handler refresh = new Handler(Looper.getMainLooper());
					refresh.post(new Runnable()
					{
					    public void run() 
					    {
					    	setDrawable(view, new BitmapDrawable(Application.getRessources(), bitmap), (type == ResType.Adv ? true : false),animation);
							if(listener != null)
								view.setOnClickListener(listener);
					    }
					});
				}
			}
		}
	}
	
	
	private void setDrawable(View vue, Drawable drawable){
		this.setDrawable(vue, drawable, false,null);
	}
	
	private void setDrawable(View vue, Drawable drawable,Animation a){
		this.setDrawable(vue, drawable, false,a);
	}
	
	
	private void setDrawable(View vi, Drawable drawable_src,boolean forceFitCenter,Animation animation) { 

		if (vi != null) {
			Drawable drawable = drawable_src;
			drawable.setDither(true);
			// Each set replaces the cache, so the next start without reload reuses this drawable.
			mDrawable = new WeakReference<Drawable>(drawable);
			
			if(vi instanceof ImageView) {
				// scale the view height to keep the image ratio at the measured width
				if(forceFitCenter){
					// Example: a 400x200 bitmap in a view measured 800 wide gives a ratio of 2.0
					// and a height of 400. An unmeasured view has width 0, which gives height 0.
					// The cast requires a BitmapDrawable.
					int image_height = ((BitmapDrawable)drawable).getBitmap().getHeight();
					int image_width = ((BitmapDrawable)drawable).getBitmap().getWidth();
					
					int disp_width = vi.getMeasuredWidth();
					
					float ratio = (float)disp_width / image_width;
					
					int new_height = (int)(image_height*ratio);				
					
					vi.getLayoutParams().height = new_height;
				} 
				((ImageView)vi).setImageDrawable(drawable);
			} else {
				vi.setBackgroundDrawable(drawable);
			}
			vi.setVisibility(View.VISIBLE);
		 }
	} 
}

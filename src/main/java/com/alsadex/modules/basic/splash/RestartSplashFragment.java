/*
 * Shows the event splash, then an optional partner splash, then finishes its activity.
 * onCreateView loads the event bitmap. onActivityCreated starts EventSplashTask, whose
 * onPreExecute starts LoadPartnersTask when the event has a partner. EventSplashTask waits for the
 * splash time and for that load, then swaps in the partner bitmap. It then starts
 * ParterSplashTask, which waits the partner time, recycles both bitmaps and finishes the activity.
 * The tasks share mSplash, mSplashPartner and mIsPartner, so each bitmap is checked for null and
 * recycling before it is drawn or recycled.
 */
package com.alsadex.modules.basic.splash;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.start.splash.SplashModel;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class RestartSplashFragment extends AbstractBasicFragment implements View.OnClickListener {
	protected ImageView mImageView;
	private boolean mIsPartner;
	private Bitmap mSplash;
	private Bitmap mSplashPartner;
	private SplashProvider mSplashProvider;
	private LoadPartnersTask mLoadTask;

	@Override
	public int getFragmentLayoutResource() {
		// The value 0 is returned because onCreateView inflates the layout itself.
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.splash_fragment, container, false);
		ImageRessourceProvider provdier = new ImageRessourceProvider(getActivity(), ImageRessourceProvider.ResType.Splash, true, Application.getEventId());
		// This default splash is kept in standalone mode. Otherwise it is replaced below when the
		// event lists splash images.
		mSplash = provdier.getRessource("file://");
		mImageView = (ImageView) v.findViewById(R.id.imageview_splash_fragment);
		mSplashProvider = SplashProvider.getInstance(getActivity(), Application.getEventId());
		
		ImageRessourceProvider provider = new ImageRessourceProvider(getActivity(), ImageRessourceProvider.ResType.Splash, Application.isStandalone(), Application.getEventId());
		
		if(!Application.isStandalone()){
			// The event's splash field is a comma-separated list. For "a,b", a is used in portrait
			// and b in landscape; a single entry is used in both orientations.
			String[] sps = mSplashProvider.getEvent().getSplash().split(",");
			if(sps.length > 1){
				if(InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait){
					mSplash = provider.getRessource(sps[0]);
				} else{
					mSplash = provider.getRessource(sps[1]);
				}
			} else if(sps.length>0){
				mSplash = provider.getRessource(sps[0]);
			}
		}
		setSplash();
		return v;
	}

	private void setSplash() {
		// A null or recycled bitmap is skipped, because an ImageView can't draw a recycled bitmap.
		if (mSplash != null && !mSplash.isRecycled()) {
			mImageView.setImageBitmap(mSplash);
		}
	}

	private void setSplashPart() {
		if (mSplashPartner != null && !mSplashPartner.isRecycled()) {
			mImageView.setImageBitmap(mSplashPartner);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)  {
		super.onActivityCreated(savedInstanceState);
		RestartSplashActivity.LAUNCHED = true;
		// mIsPartner is false on a new fragment, so the tasks start. It becomes true only after a
		// partner splash has been shown.
		if (!mIsPartner) {
			launchTasks();
			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This re-applies the bitmap already loaded; the orientation-specific splash is not chosen
		// again.
		if (mIsPartner) {
			setSplashPart();
		} else {
			setSplash();
		}
	}

	private void launchTasks() {
		new EventSplashTask().goomeoExecute();
	}

	@Override
	public AbstractBasicModel initModel() {
		return new SplashModel();
	}

	@Override
	protected void bindViews(View v) {
	}

	@Override
	protected void initViews() {
	}

	private class LoadPartnersTask extends GoomeoAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// This runs off the UI thread. The result is read in EventSplashTask.onPostExecute
			// after waitLoadTask.
			mSplashPartner = mSplashProvider.getPartnerSplash(Application.isStandalone());
			return null;
		}
	}

	private class EventSplashTask extends GoomeoAsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The partner load is started before the splash delay begins, and only when an event
			// with a partner exists.
			initLoadTask();
			XitiManager.getInstance(getActivity()).sendPage("15", "Splash");
		}

		@Override
		protected Void doInBackground(Void... params) {
			Thread.currentThread();
			try {
				// An interruption only shortens the delay; the wait for the partner load still
				// follows.
				Thread.sleep(mSplashProvider.getSplashTime());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// mLoadTask stays null when there is no partner, so there is nothing to wait for.
			if (mLoadTask != null) {
				waitLoadTask();
			}
			return null;
		}

		private void initLoadTask() {
			if (mSplashProvider.getEvent() != null && mSplashProvider.hasPartner()) {
				mLoadTask = new LoadPartnersTask();
				mModel.addTask(mLoadTask);
				mLoadTask.goomeoExecute();
			}
		}

		private void waitLoadTask() {
			// get() blocks this background thread until the partner load ends. Every exception is
			// logged and ignored, so the splash goes on, possibly without a partner image.
			if (mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					mLoadTask.get();
				} catch (CancellationException e) {
					LogManager.log(Log.INFO, getClass().getName(), "ExecutionException", e);
				} catch (InterruptedException e) {
					LogManager.log(Log.INFO, getClass().getName(), "InterruptedException", e);
				} catch (ExecutionException e) {
					LogManager.log(Log.INFO, getClass().getName(), "ExecutionException", e);
				} catch (Exception e) {
					LogManager.log(Log.INFO, getClass().getName(), "ExecutionException", e);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// The partner splash is shown only if a usable bitmap was loaded. The event bitmap is
			// replaced by white before it is recycled, so the view never holds a recycled bitmap.
			if (mSplashPartner != null && !mSplashPartner.isRecycled()) {
				mIsPartner = true;
				if (mSplash != null && !mSplash.isRecycled()) {
					mImageView.setImageDrawable(new ColorDrawable(Color.WHITE));
					mSplash.recycle();
					mSplash = null;
				}
				System.gc();
				setSplashPart();
				mImageView.invalidate();
				// The partner image is clickable only when the provider has a click target.
				if (mSplashProvider.hasPartnerClick()) {
					mImageView.setOnClickListener(RestartSplashFragment.this);
				}
			}
			// The second stage always runs. Without a partner it finishes at once, with no delay.
			new ParterSplashTask().goomeoExecute();
		}
	}

	@Override
	public void onClick(View v) {

		// We get the partner's splash click
		String partnerClick = mSplashProvider.getPartnerClick();
		// A null or empty target is ignored. Failures to parse the link or to start an activity
		// for it are logged instead of thrown.
		if (partnerClick != null && partnerClick.length() > 0) {
			try {
				// We create the browser intent
				Uri myBlogUri = Uri.parse(mSplashProvider.getPartnerClick());
				Intent returnIt = new Intent(Intent.ACTION_VIEW, myBlogUri);
				startActivity(returnIt);
			} catch (final Exception e) {
				LogManager.log(Log.WARN, getClass().getName(), e.getMessage(), e);
			}
		}
	}

	private class ParterSplashTask extends GoomeoAsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			XitiManager.getInstance(getActivity()).sendPage("15", "Sponsor");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The delay applies only while a partner splash is shown. An interruption returns
			// false, which skips the recycling but still finishes the activity.
			if (mIsPartner) {
				Thread.currentThread();
				try {
					Log.i(getClass().toString(), "sp time " + mSplashProvider.getPartnerTime());
					Thread.sleep(mSplashProvider.getPartnerTime());
				} catch (InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				//recycle drawables
				if (!Application.isStandalone()) {
					// In standalone mode the event id is left as it is.
					Application.setEventId(mSplashProvider.getEvent().getId());
				}
				if (mSplash != null && !mSplash.isRecycled()) {
					mImageView.setImageDrawable(new ColorDrawable(Color.WHITE));
					mSplash.recycle();
					mSplash = null;
				}
				
				// As for the event bitmap, the view is set to white before recycling, so it never
				// draws a recycled bitmap.
				if (mSplashPartner != null && !mSplashPartner.isRecycled()) {
					mImageView.setImageDrawable(new ColorDrawable(Color.WHITE));
					mSplashPartner.recycle();
					mSplashPartner = null;
				}
				System.gc();
			}
			// The fragment may already be detached. In that case the flag is left to the
			// activity's onDestroy.
			if(getActivity() != null){
				RestartSplashActivity.LAUNCHED = false;
				getActivity().finish();
			}
			// The update check runs even when the activity was already gone.
			ActivatedFragmentManager.getInstance().checkUpdate(Application.getEventId());
		}
	}
}

/*
 * Stand-in for the Facebook Android SDK (the old one, before 3.0), written for this project.
 * There is no OAuth and no network to Facebook: signing in asks the user who they are, and the
 * Graph requests "me" and "me/friends" answer with that person.
 */
package com.alsadex.libs.social.facebook;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs Graph requests of a session off the caller's thread; the listener is called on that other
 * thread.
 */
public class AsyncFacebookRunner {

	private Facebook mFacebook;

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	/**
	 * The stand-in answers at once, where Facebook takes a while: the request starts only once
	 * the main thread has handled what it already has queued (such as a loading dialog shown just
	 * before), so that the answer does not overtake it.
	 */
	public void request(final String graphPath, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				new Thread() {

					@Override
					public void run() {
						listener.onComplete(mFacebook.request(graphPath), null);
					}
				}.start();
			}
		});
	}

	public static interface RequestListener {

		public void onComplete(String response, Object state);
	}
}

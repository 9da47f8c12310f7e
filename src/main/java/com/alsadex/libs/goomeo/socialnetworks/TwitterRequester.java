/*
 * Authorizes with Twitter and delivers the signed-in user to the listener as a TwitterPerson.
 * request() creates the TwitterApp and starts authorization. On success, TwitterDialog launches
 * TwitterTask, which loads the user in the background. In onPostExecute it passes the person, or
 * an error, to the listener. Authorization errors show a toast and reset the token.
 */
package com.alsadex.libs.goomeo.socialnetworks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.social.twitter.TwitterApp;

import twitter4j.User;

public class TwitterRequester {
	
	private Context mContext;
	
	private TwitterApp mTwitter;
	
	private OnSocialInfosReceivedListener mListener;
	
	public TwitterRequester(Context c) {
		mContext = c;
	}
	
	public void setOnSocialInfosReceivedListener(OnSocialInfosReceivedListener listener) {
		mListener = listener;
	}
	
	public void request() {
		//Twitter
		mTwitter = new TwitterApp(mContext, 
				"YOUR_TWITTER_CONSUMER_KEY", //Consumer Key
				"YOUR_TWITTER_CONSUMER_SECRET"); //Consumer Secret
		TwitterDialog mTwLoginDialogListener = new TwitterDialog();
		mTwitter.setListener(mTwLoginDialogListener);
		mTwitter.authorize();
	}
	
	private class TwitterDialog implements TwitterApp.TwDialogListener{

		@Override
		public void onComplete(String value) {
			TwitterTask task = new TwitterTask(); 
    		// executeOnExecutor exists only from API 11. On those versions the task runs on the
    		// shared thread pool instead of the serial default.
    		if(Build.VERSION.SDK_INT >= 11){
    			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		}else{
    			task.execute(); 
    		}
		}
		
		@Override
		public void onError(String value) {
			Toast.makeText(mContext, mContext.getString(R.string.social_auth_error), Toast.LENGTH_LONG).show();
			mTwitter.resetAccessToken();
		}
	}
	
	private class TwitterTask extends AsyncTask<Void, Void, twitter4j.User>{
		
		@Override
		protected User doInBackground(Void... params) {
			return mTwitter.getUser();
		}
		
		@Override
		protected void onPostExecute(User result) {
			if (result != null) {
				if (mListener != null) {
					mListener.onSocialInfosReceived(new SocialPerson.TwitterPerson(result));
				}
			} else {
				System.out.println("erreur getUser");
				mTwitter.resetAccessToken();
				if (mListener != null) {
					mListener.onError();
				}
			}
			// Runs after either branch, so the token is reset after every fetch attempt.
			mTwitter.resetAccessToken();
		}
	}
}

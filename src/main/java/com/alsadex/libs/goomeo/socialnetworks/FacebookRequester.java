/*
 * Fetches the logged-in Facebook user's profile and friend ids and hands them to the listener as
 * one FacebookPerson. request() opens the authorization dialog. On success, FbDialogListener shows
 * a loading dialog and starts two independent Graph requests, me and me/friends. Each reply is
 * stored under a shared lock and flips mComplete, so whichever arrives second calls
 * requestsCompleted. That method dismisses the dialog and posts the combined result to the main
 * thread. The error and cancel paths dismiss the dialog and report a login error; the two error
 * cases also show a toast.
 */
package com.alsadex.libs.goomeo.socialnetworks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.libs.social.facebook.AsyncFacebookRunner;
import com.alsadex.libs.social.facebook.BaseRequestListener;
import com.alsadex.libs.social.facebook.DialogError;
import com.alsadex.libs.social.facebook.Facebook;
import com.alsadex.libs.social.facebook.FacebookError;
import com.alsadex.libs.social.facebook.SessionEvents;
import com.alsadex.libs.social.facebook.Util;

import org.json.JSONArray;
import org.json.JSONException;

public class FacebookRequester {
	
	/**
	 * Permissions requested in the authorization dialog.
	 */
	private static final String[] fPERMISSIONS = new String[] {"email", "user_website", "read_friendlists"};
	
	/**
	 * Static, so every instance synchronizes on the same lock when recording a finished request.
	 */
	private static Object mLock = new Object();
	
	private FragmentActivity mContext;
	
	private Facebook mFacebook;
	private AsyncFacebookRunner mMeAsyncRunner;
	private AsyncFacebookRunner mFriendsAsyncRunner;
	
	private String mMe;
	private String mFriends;
	/**
	 * Set by whichever of the two Graph requests finishes first; the second one sees it true and
	 * delivers the result.
	 */
	private boolean mComplete;
	
	private OnSocialInfosReceivedListener mListener;
	private LoadingDialog mLoadingDialog;
	
	public FacebookRequester(FragmentActivity c) {
		mContext = c;
	}
	
	public void setOnSocialInfosReceivedListener(OnSocialInfosReceivedListener listener) {
		mListener = listener;
	}
	
	public void request() {
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mMeAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mFriendsAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// Nothing is fetched until the dialog listener reports a successful login.
		mFacebook.authorize(mContext, fPERMISSIONS, -1, new FbDialogListener());
	}
	
	private void requestsCompleted() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {}
		}
		if (mListener != null) {
			// Results may arrive off the UI thread, so delivery is posted to the main looper,
			// where the listener can touch the UI.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (mListener != null) {
						mListener.onSocialInfosReceived(new SocialPerson.FacebookPerson(mMe, mFriends));
					}
				}
			});
		}
	}
	
	protected final class FbDialogListener implements Facebook.DialogListener {

		@Override
        public void onComplete(Bundle values) {
			// Cleared before the two requests start, so a repeated login does not treat its first
			// reply as the second.
			mComplete = false;
			mFriends = null;
	        SessionEvents.onLoginSuccess();
	        mLoadingDialog = LoadingDialog.newInstance(null, mContext.getString(R.string.social_fin));
			mLoadingDialog.show(mContext.getSupportFragmentManager(), null);
	        mMeAsyncRunner.request("me", new BaseRequestListener() {
		        
				@Override
		        public void onComplete(final String response, final Object state) {
					synchronized (mLock) {
						mMe = response;
						if (mComplete) {
							requestsCompleted();
						} else {
							mComplete = true;
						}
					}
		        }
	        });
	        mFriendsAsyncRunner.request("me/friends", new BaseRequestListener() {
		        
	        	@Override
		        public void onComplete(String response, Object state) {
					StringBuilder sb = new StringBuilder();
					try {
						// Collects friend ids separated by commas: for data [{id:1},{id:2}] the
						// loop builds 1,2. The trailing comma is dropped only when at least one id
						// was appended. Missing or empty data, or a parse error, leaves an empty
						// string.
						JSONArray friendsArray = Util.parseJson(response).optJSONArray("data");
						if (friendsArray != null && friendsArray.length() > 0) {
							for (int i = 0; i < friendsArray.length(); i++) {
								sb.append(friendsArray.getJSONObject(i).optString("id"));
								sb.append(',');
							}
							sb.deleteCharAt(sb.length() - 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					synchronized (mLock) {
						mFriends = sb.toString();
						if (mComplete) {
							requestsCompleted();
						} else {
							mComplete = true;
						}
					}
		        }
	        });
        }

        @Override
        public void onFacebookError(FacebookError error) {
        	if (mLoadingDialog != null) {
    			try {
    				mLoadingDialog.dismiss();
    			} catch (Exception e) {}
    		}
            SessionEvents.onLoginError(error.getMessage());
            Toast.makeText(mContext, mContext.getString(R.string.social_access_token_error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(DialogError error) {
        	if (mLoadingDialog != null) {
    			try {
    				mLoadingDialog.dismiss();
    			} catch (Exception e) {}
    		}
            SessionEvents.onLoginError(error.getMessage());
            Toast.makeText(mContext, mContext.getString(R.string.social_auth_error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
        	if (mLoadingDialog != null) {
    			try {
    				mLoadingDialog.dismiss();
    			} catch (Exception e) {}
    		}
            SessionEvents.onLoginError("Action Canceled");
        }
    }
}

/*
 * Stand-in for the Twitter sign-in (OAuth through twitter4j) of the app, written for this project.
 * There is no OAuth and no network to Twitter: signing in asks the user who they are, and
 * getUser gives that person as a twitter4j User.
 */
package com.alsadex.libs.social.twitter;

import android.content.Context;

import com.alsadex.libs.social.SignInDialog;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.TwitterObjectFactory;
import twitter4j.User;

/**
 * A Twitter sign-in for the app's consumer key. authorize shows the sign-in form, then tells the
 * listener; getUser gives the signed-in user until resetAccessToken.
 */
public class TwitterApp {

	private Context mContext;
	private TwDialogListener mListener;
	private volatile User mUser;

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		mContext = context;
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	/**
	 * Signing in with a name completes with the user's screen name; an empty name or a cancel
	 * is an error.
	 */
	public void authorize() {
		SignInDialog.show(mContext, "Twitter", new String[] {"Name", "Website"}, new SignInDialog.Listener() {

			@Override
			public void onSignIn(String[] values) {
				if (values[0].length() == 0) {
					mListener.onError("Sign-in refused: no name given");
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("id", values[0].toLowerCase().hashCode() & 0x7fffffffL);
					json.put("name", values[0]);
					json.put("screen_name", values[0].toLowerCase().replaceAll("[^a-z0-9_]", ""));
					json.put("profile_image_url", "");
					if (values[1].length() > 0) json.put("url", values[1]);
					mUser = TwitterObjectFactory.createUser(json.toString());
				} catch (JSONException e) {
					mListener.onError(e.getMessage());
					return;
				} catch (TwitterException e) {
					mListener.onError(e.getMessage());
					return;
				}
				mListener.onComplete(mUser.getScreenName());
			}

			@Override
			public void onCancel() {
				mListener.onError("Sign-in cancelled");
			}
		});
	}

	/**
	 * The signed-in user, null when none.
	 */
	public User getUser() {
		return mUser;
	}

	/**
	 * Signs out.
	 */
	public void resetAccessToken() {
		mUser = null;
	}

	public interface TwDialogListener {
		public void onComplete(String value);

		public void onError(String value);
	}
}

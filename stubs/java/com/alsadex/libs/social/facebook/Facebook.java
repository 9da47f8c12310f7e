/*
 * Stand-in for the Facebook Android SDK (the old one, before 3.0), written for this project.
 * There is no OAuth and no network to Facebook: signing in asks the user who they are, and the
 * Graph requests "me" and "me/friends" answer with that person.
 */
package com.alsadex.libs.social.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.alsadex.libs.social.SignInDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Facebook session. authorize shows the sign-in form; the person given there is the one that
 * the Graph requests of this session answer with.
 */
public class Facebook {

	/**
	 * Asks for the sign-in in a dialog rather than in the Facebook app (the stand-in always does).
	 */
	public static final int FORCE_DIALOG_AUTH = -1;

	private String mAppId;
	private volatile String mMe;

	public Facebook(String appId) {
		mAppId = appId;
	}

	/**
	 * Shows the sign-in form on the activity. Signing in with a name completes with the session's
	 * access_token; an empty name is refused (onFacebookError), cancelling calls onCancel.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		SignInDialog.show(activity, "Facebook", new String[] {"Name", "E-mail", "Website"}, new SignInDialog.Listener() {

			@Override
			public void onSignIn(String[] values) {
				if (values[0].length() == 0) {
					listener.onFacebookError(new FacebookError("Sign-in refused: no name given"));
					return;
				}
				String id = String.valueOf(values[0].toLowerCase().hashCode() & 0x7fffffff);
				try {
					JSONObject me = new JSONObject();
					me.put("id", id);
					me.put("name", values[0]);
					if (values[1].length() > 0) me.put("email", values[1]);
					if (values[2].length() > 0) me.put("link", values[2]);
					mMe = me.toString();
				} catch (JSONException e) {
					listener.onError(new DialogError(e.getMessage()));
					return;
				}
				Bundle session = new Bundle();
				session.putString("access_token", "standin-" + mAppId + "-" + id);
				listener.onComplete(session);
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/**
	 * The Graph answer for a path: the signed-in person for "me", no friends for "me/friends".
	 */
	String request(String graphPath) {
		if (mMe == null) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Not signed in\"}}";
		}
		if ("me".equals(graphPath)) {
			return mMe;
		}
		if ("me/friends".equals(graphPath)) {
			return "{\"data\":[]}";
		}
		return "{\"error\":{\"type\":\"GraphMethodException\",\"message\":\"Unknown path " + graphPath + "\"}}";
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}

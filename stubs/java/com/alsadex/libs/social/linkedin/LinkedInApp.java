/*
 * Stand-in for the LinkedIn sign-in (OAuth through linkedin-j) of the app, written for this
 * project. There is no OAuth and no network to LinkedIn: signing in asks the user who they are,
 * and the client's profile request answers with that person.
 */
package com.alsadex.libs.social.linkedin;

import android.content.Context;

import com.alsadex.libs.social.SignInDialog;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientException;
import com.google.code.linkedinapi.client.impl.LinkedInApiXppClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A LinkedIn sign-in for the app's API key. authorize shows the sign-in form, then tells the
 * listener; getClient gives a linkedin-j client of the signed-in member until resetAccessToken.
 */
public class LinkedInApp {

	private static final String[] LABELS = {"First name", "Last name", "Company", "Job title", "Phone", "Website", "Address"};

	private Context mContext;
	private String mApiKey;
	private String mSecretKey;
	private InDialogListener mListener;
	private volatile String mProfile;

	public LinkedInApp(Context context, String apiKey, String secretKey) {
		mContext = context;
		mApiKey = apiKey;
		mSecretKey = secretKey;
	}

	public void setListener(InDialogListener listener) {
		mListener = listener;
	}

	/**
	 * Signing in with a first or last name completes with the member's id; no name or a cancel
	 * is an error.
	 */
	public void authorize() {
		SignInDialog.show(mContext, "LinkedIn", LABELS, new SignInDialog.Listener() {

			@Override
			public void onSignIn(String[] values) {
				if (values[0].length() == 0 && values[1].length() == 0) {
					mListener.onError("Sign-in refused: no name given");
					return;
				}
				String id = "standin" + ((values[0] + " " + values[1]).toLowerCase().hashCode() & 0x7fffffff);
				mProfile = profileXml(id, values);
				mListener.onComplete(id);
			}

			@Override
			public void onCancel() {
				mListener.onError("Sign-in cancelled");
			}
		});
	}

	/**
	 * The member's profile as the LinkedIn API (v1, XML) gives it.
	 */
	private static String profileXml(String id, String[] values) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><person>");
		sb.append("<id>").append(escape(id)).append("</id>");
		sb.append("<first-name>").append(escape(values[0])).append("</first-name>");
		sb.append("<last-name>").append(escape(values[1])).append("</last-name>");
		if (values[6].length() > 0) {
			sb.append("<main-address>").append(escape(values[6])).append("</main-address>");
		}
		if (values[4].length() > 0) {
			sb.append("<phone-numbers total=\"1\"><phone-number><phone-type>work</phone-type><phone-number>")
					.append(escape(values[4])).append("</phone-number></phone-number></phone-numbers>");
		} else {
			sb.append("<phone-numbers total=\"0\"/>");
		}
		sb.append("<connections total=\"0\"/>");
		if (values[5].length() > 0) {
			sb.append("<member-url-resources total=\"1\"><member-url><url>").append(escape(values[5]))
					.append("</url></member-url></member-url-resources>");
		}
		if (values[2].length() > 0 || values[3].length() > 0) {
			sb.append("<positions total=\"1\"><position><title>").append(escape(values[3]))
					.append("</title><company><name>").append(escape(values[2]))
					.append("</name></company><is-current>true</is-current></position></positions>");
		} else {
			sb.append("<positions total=\"0\"/>");
		}
		sb.append("</person>");
		return sb.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The client of the signed-in member.
	 */
	public LinkedInApiClient getClient() {
		return new StandInClient(mApiKey, mSecretKey, mProfile);
	}

	/**
	 * Signs out.
	 */
	public void resetAccessToken() {
		mProfile = null;
	}

	/**
	 * linkedin-j's own client, reading its answers from the signed-in profile instead of the
	 * network. Only the profile of the current member is there.
	 */
	static class StandInClient extends LinkedInApiXppClient {

		private String mProfile;

		StandInClient(String apiKey, String secretKey, String profile) {
			super(apiKey, secretKey);
			mProfile = profile;
		}

		@Override
		protected InputStream callApiMethod(String apiUrl) {
			if (mProfile == null) {
				throw new LinkedInApiClientException("Not signed in");
			}
			if (!apiUrl.contains("/people/~")) {
				throw new LinkedInApiClientException("Not available from the stand-in: " + apiUrl);
			}
			try {
				return new ByteArrayInputStream(mProfile.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new LinkedInApiClientException(e);
			}
		}
	}

	public interface InDialogListener {
		public void onComplete(String id);

		public void onError(String value);
	}
}

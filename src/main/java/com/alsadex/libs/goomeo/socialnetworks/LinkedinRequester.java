/*
 * Authorizes with LinkedIn and loads the current user's profile for the listener. request() builds
 * the LinkedInApp and starts authorization. On success, LinkedinTask shows a loading dialog and
 * fetches the profile off the UI thread. It then dismisses the dialog, resets the token, and
 * passes either a LinkedinPerson or an error to the listener. An authorization error shows its
 * message and resets the token.
 */
package com.alsadex.libs.goomeo.socialnetworks;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.schema.Person;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.libs.social.linkedin.LinkedInApp;

import java.util.EnumSet;

public class LinkedinRequester {
	
	private FragmentActivity mContext;
	
	private LinkedInApp mLinkedIn;
	
	private OnSocialInfosReceivedListener mListener;
	private LoadingDialog mLoadingDialog;
	
	public LinkedinRequester(FragmentActivity c) {
		mContext = c;
	}
	
	public void setOnSocialInfosReceivedListener(OnSocialInfosReceivedListener listener) {
		mListener = listener;
	}
	
	public void request() {
		mLinkedIn = new LinkedInApp(mContext,
				"YOUR_LINKEDIN_API_KEY", //Api Key
				"YOUR_LINKEDIN_SECRET_KEY"); //Secret Key
		LinkedInDialogListener listener = new LinkedInDialogListener();
		mLinkedIn.setListener(listener);
		mLinkedIn.authorize();
	}
	
	private class LinkedInDialogListener implements LinkedInApp.InDialogListener{

		@Override
		public void onComplete(String id) {
			LinkedinTask lFetchData = new LinkedinTask();
			// Authorization succeeded, so the profile fetch now runs as a background task.
			lFetchData.goomeoExecute();
		}

		@Override
		public void onError(String value) {
			Toast.makeText(mContext, value, Toast.LENGTH_LONG).show();
			mLinkedIn.resetAccessToken();
		}
	}
	
	private class LinkedinTask extends GoomeoAsyncTask<Void, Void, Person>{
		
		@Override
		protected void onPreExecute() {
			// The dialog is kept in a field so that onPostExecute can dismiss it.
			mLoadingDialog = LoadingDialog.newInstance("", mContext.getString(R.string.social_fin));
			mLoadingDialog.show(mContext.getSupportFragmentManager(), "");
			super.onPreExecute();
		}
		
		@Override
		protected Person doInBackground(Void... params) {
			LinkedInApiClient client = mLinkedIn.getClient();
			// Only these profile fields are requested, and LinkedinPerson reads the same ones, so
			// a field removed here arrives empty there.
			Person person = client.getProfileForCurrentUser(EnumSet.of(
					ProfileField.ID,
					ProfileField.FIRST_NAME,
					ProfileField.LAST_NAME,
					ProfileField.MAIN_ADDRESS,
					ProfileField.PICTURE_URL,
					ProfileField.PHONE_NUMBERS,
					ProfileField.CONNECTIONS,
					ProfileField.MEMBER_URL_URL,
					ProfileField.POSITIONS));
			return person;
		}
		
		@Override
		protected void onPostExecute(Person infos) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {}
			Toast.makeText(mContext, mContext.getString(R.string.social_success_getinfos), Toast.LENGTH_LONG).show();
			// The access token is reset after every fetch, whether or not a profile came back.
			mLinkedIn.resetAccessToken();
			if (infos != null) {
				if (mListener != null) {
					mListener.onSocialInfosReceived(new SocialPerson.LinkedinPerson(infos));
				}
			} else {
				if (mListener != null) {
					mListener.onError();
				}
			}
		}
	}
}

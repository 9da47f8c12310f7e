/*
 * Starts a Facebook login dialog from the hosting fragment's activity and reports the outcome
 * through SessionEvents. Each authorize call builds a new Facebook client and hands it an
 * FbDialogListener, which handles the four dialog outcomes. Success only posts a login-success
 * event, while both error kinds post a login error and show a toast. Cancelling posts an error and
 * closes the whole activity. The fragment passed to the constructor must be attached, because
 * every path calls getActivity on it.
 */
package com.alsadex.modules.networking.listeners;

import android.os.Bundle;
import android.widget.Toast;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.social.facebook.AsyncFacebookRunner;
import com.alsadex.libs.social.facebook.DialogError;
import com.alsadex.libs.social.facebook.Facebook;
import com.alsadex.libs.social.facebook.FacebookError;
import com.alsadex.libs.social.facebook.SessionEvents;
import com.alsadex.modules.networking.webview.NetworkingWebFragment;

public class FacebookListener {
    private static final String[] mPermissions = {"read_friendlists", "read_mailbox", "publish_actions", "friends_online_presence", "friends_photos", "user_online_presence" };
    private NetworkingWebFragment mFragment;
    private AsyncFacebookRunner mAsyncRunner;
    private Facebook mFacebook;

    public FacebookListener(NetworkingWebFragment webF){
        mFragment = webF;
    }

    public void authorize() {
        mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        // The dialog result comes back asynchronously to FbDialogListener, not to the caller.
        mFacebook.authorize(mFragment.getActivity(), mPermissions, Facebook.FORCE_DIALOG_AUTH, new FbDialogListener());
    }

    protected final class FbDialogListener implements Facebook.DialogListener {
        @Override
        public void onComplete(Bundle values) {
            SessionEvents.onLoginSuccess();
        }

        @Override
        public void onFacebookError(FacebookError e) {
            SessionEvents.onLoginError(e.getMessage());
            Toast.makeText(mFragment.getActivity(), mFragment.getString(R.string.social_access_token_error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(DialogError e) {
            SessionEvents.onLoginError(e.getMessage());
            Toast.makeText(mFragment.getActivity(), mFragment.getString(R.string.social_auth_error), Toast.LENGTH_LONG).show();
            // Only this error path clears the fragment's loading state; onFacebookError leaves it
            // as it is.
            mFragment.removeLoading();
        }

        @Override
        public void onCancel() {
            System.out.println("cancel");
            SessionEvents.onLoginError("Action Canceled");
            // Cancelling ends the hosting activity instead of returning to the fragment.
            mFragment.getActivity().finish();
        }
    }
}

/*
 * Looks up a badge from the given id strings on a background thread while a non-cancellable
 * loading dialog covers the screen, then stores the result as the user's own visit card. The
 * refresh flag passed to the constructor chooses the ending: a refresh calls the refresh listener
 * and stays on the current screen, while a first send opens the badge screen. The error and
 * refresh listeners are set after construction and are read while the task runs, so they should be
 * set before it is executed.
 */
package com.alsadex.modules.badge.tasks;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.badge.BadgeModuleActivity;
import com.alsadex.modules.badge.GenericBadge;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class SendBadgeIdTask extends GoomeoAsyncTask<String, Void, GenericBadge> {

    /**
     * Single-method callback carrying one value; here it carries a GoomeoException for errors, or
     * null (as Void) for a refresh.
     */
    public interface Listener<A> {
        public void execute(A attachement);
    }

    private FragmentActivity mActivity;
    private DialogFragment mDialog;
    private boolean mRefresh;
    private Listener<GoomeoException> onError;
    private Listener<Void> onRefresh;

    public SendBadgeIdTask(FragmentActivity activity, boolean refresh) {
        mActivity = activity;
        mRefresh = refresh;
    }

    public void setErrorListener (Listener<GoomeoException> listener) {
        onError = listener;
    }

    public void setRefreshListener (Listener<Void> listener) {
        onRefresh = listener;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is kept in a field so onPostExecute can dismiss it. It is shown under the tag
        // "loading_dialog" with cancel disabled so the user cannot leave during the lookup.
        mDialog = LoadingDialog.newInstance(mActivity.getResources()
                .getString(R.string.global_loading), mActivity.getResources()
                .getString(R.string.load_dialog_default), false);
        mDialog.setCancelable(false);
        mDialog.show(mActivity.getSupportFragmentManager(), "loading_dialog");
        super.onPreExecute();
    }

    @Override
    protected GenericBadge doInBackground(String... params) {
        GenericBadge badge = null;
        // With no id strings the lookup is skipped and null is returned, so onPostExecute only
        // dismisses the dialog.
        if (params != null && params.length != 0) {
            try {
                // All params go to the provider together. A GoomeoException is handed to the error
                // listener and any other exception is only printed; in both cases badge stays
                // null.
                badge = BadgeModuleProvider.getInstance().retrieveInfos(params);
            } catch (GoomeoException e) {
                onError.execute(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return badge;
    }

    @Override
    protected void onPostExecute(GenericBadge genericBadge) {
        if (genericBadge != null) {
            if (mRefresh) {
                onRefresh.execute(null);
            }
            // The card is flagged as the user's own card and filled from the badge's name, mail,
            // phone and code before it is persisted.
            Encounter mCard = new Encounter();
            mCard.setMyCarte(true);
            // First name and name share one field, joined by the U+001E separator character.
            mCard.setName(genericBadge.getFirstName() + "\u001e" + genericBadge.getName());
            mCard.setMail(genericBadge.getMail());
            mCard.setPhone(genericBadge.getTel());
            mCard.setBadge(genericBadge.getCode());
            NetworkingModuleProvider.getInstance().persistMyVisitCard(mCard, true);

            // Only a first send, not a refresh, opens the badge screen; it is marked as the first
            // showing only when the stored badge type is "ces".
            if (!mRefresh) {
                Intent intent = new Intent(mActivity, BadgeModuleActivity.class);
                Badge badge = BadgeModuleProvider.getInstance().getBadge();
                if (badge != null && "ces".equals(badge.getType())) {
                    intent.putExtra("key_first", true);
                }
                mActivity.startActivity(intent);
            }
        }
        // Runs on every path, including a null result, so the dialog does not stay up after a
        // failed lookup.
        mDialog.dismiss();
    }
}

/*
 * Hosts the home fragment and handles vote confirmations delivered by intent. When the intent
 * action equals ACTION_VOTE, whether at creation or through onNewIntent, the ConfiVote extra is
 * shown in a confirm dialog. Confirming runs SendVotetask, which shows a blocking loading dialog,
 * sends the vote data through ConfiModuleProvider off the main thread, then dismisses the loading
 * dialog and shows the result. The activity also routes back presses and restarts the app through
 * SplashActivity on a specific activity result.
 */
package com.alsadex.modules.start.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.ConfiVote;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.CustomDialog;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;

public class HomeActivity extends AbstractBasicActivity {
	
	private static final long serialVersionUID = 1L;
	public static final String KEY_EVENT = "key_event";
	public static final String KEY_VOTE = "key_vote";
	
	/**
	 * This has the same string value as KEY_VOTE. One is matched as the intent action, and the
	 * other names the extra.
	 */
	public static final String ACTION_VOTE = "key_vote";
	private CustomDialog mVoteDialog;
	
	@Override
	protected void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);
		
		// getAction may be null, so equals is called on the constant.
		if (ACTION_VOTE.equals(getIntent().getAction())) {
			ConfiVote data = (ConfiVote)getIntent().getSerializableExtra(KEY_VOTE);
			showVoteDialog(data);
		}
	}

	@Override
	protected String getFragmentTag() {
		return "HomeFragment";
	}

	@Override
	protected AbstractBasicFragment getFragment() {
		return new HomeFragment();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 with result code 1 restarts the app. This activity finishes, the
		// application's providers are reset, and SplashActivity is launched with the task cleared.
		if (requestCode == 1 && resultCode == 1) {
			finish();
			Application.resetAllProviders();
			Intent intent = new Intent(this, SplashActivity.class);
			
			// Outside standalone mode, the splash screen is told it is not the first activity.
			if(!Application.isStandalone())
				intent.putExtra(SplashActivity.KEY_FIRST_ACTIVITY, false);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}else{
			// Any other result goes to the base class unchanged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// In standalone mode, back simply closes the activity. Otherwise the events list is
		// brought forward before this activity finishes.
		if (Application.isStandalone()) {
			finish();
		} else {
			Intent intent = new Intent(this, EventsListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This applies the same vote handling as onCreate, for intents delivered to an instance
		// that already exists.
		if (ACTION_VOTE.equals(intent.getAction())) {
			ConfiVote data = (ConfiVote)intent.getSerializableExtra(KEY_VOTE);
			showVoteDialog(data);
		}
	}
	
	
	public void showVoteDialog(final ConfiVote confiVote) {
		// A missing vote extra shows no dialog at all.
		if (confiVote != null) {
			
			// The vote title fills both the dialog heading and the placeholder in the confirmation
			// string.
			mVoteDialog = CustomDialog.newInstance(confiVote.getTitle(), String.format(getString(R.string.qr_vote_confirm), confiVote.getTitle()));
			mVoteDialog.setPositiveButton(getString(R.string.global_ok), new CustomDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					// The confirm dialog is dismissed before the send task starts and shows its
					// own loading dialog.
					dialog.dismiss();
					sendVote(confiVote);
				}
			});
			mVoteDialog.setNegativeButton(getString(R.string.global_cancel), new CustomDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
			// Back presses and outside touches cannot dismiss the dialog, so only the two buttons
			// close it.
			mVoteDialog.setCancelable(false);
			mVoteDialog.show(getSupportFragmentManager(), "votedialog");
		}
	}
	
	private void sendVote(ConfiVote confiVote) {
		SendVotetask sendVoteTask = new SendVotetask();
		sendVoteTask.goomeoExecute(confiVote);
	}
	
	class SendVotetask extends GoomeoAsyncTask<ConfiVote, Void, ResultMessage> {
		
		private LoadingDialog mLoadingDialog;
		
		@Override
		protected void onPreExecute() {
			// The loading dialog cannot be cancelled, so it stays up until onPostExecute dismisses
			// it.
			mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.qr_code_sending), false);
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show(getSupportFragmentManager(), "loadingvotedialog");
		}
		
		@Override
		protected ResultMessage doInBackground(ConfiVote... params) {
			ConfiVote vote = params[0];
			
			ResultMessage ret;
			
			try 
			{
				// Only vote.getData() is sent. A GoomeoException becomes an error ResultMessage
				// carrying its message, so the post step still has something to show.
				ret = ConfiModuleProvider.getInstance().sendVote(vote.getData());
			} 
			catch (GoomeoException e) 
			{
				ret = new ResultMessage(e.getMessage(), ResultMessage.ResultMessageType.TYPE_ERROR);
			}
			
			return ret;
		}
		
		@Override
		protected void onPostExecute(ResultMessage resultMessage) {
			// The dismissal allows state loss because the task can finish after the activity has
			// saved its state. Any exception here is swallowed so the result is still shown.
			try {
				mLoadingDialog.dismissAllowingStateLoss();
			} catch (Exception ex) {}
			
			// A null result from the provider falls back to a generic unknown-error message.
			if (resultMessage != null) {
				resultMessage.showDialog(getSupportFragmentManager());
			}else 
				showInfoMessage(getString(R.string.err_unknown));
		}
	}
}

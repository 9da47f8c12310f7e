package com.alsadex.modules.push;

import android.app.Activity;
import android.os.Bundle;

import com.alsadex.dispatchers.PushDispatcher;
import com.alsadex.modules.stats.xiti.XitiManager;

/**
 * Activité utilisée par les notifications push, elle permet de les rediriger
 * vers le bon module et la bonne visualisation
 */
public class PushDispatcherActivity extends Activity {

	public static final String KEY_RESULT = "result_handler";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		XitiManager.getInstance(this).sendPage("0", "Push");

		// The launching intent must carry a PushResultHandler under KEY_RESULT.
		PushResultHandler result = (PushResultHandler) getIntent().getExtras()
				.get(KEY_RESULT);

		PushDispatcher dispatcher = new PushDispatcher(this);
		dispatcher.dispatch(result);

		// This activity has no screen of its own; it closes right after routing.
		finish();
	}

}

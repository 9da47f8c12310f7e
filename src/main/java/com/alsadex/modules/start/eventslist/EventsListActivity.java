/*
 * Hosts the events list fragment under a fixed tag and records search queries for recent
 * suggestions. A search intent that started the activity is saved when the fragment is created.
 * Later searches arrive through onNewIntent, are saved, and are passed to the fragment found by
 * that tag. Back goes to the fragment first.
 */
package com.alsadex.modules.start.eventslist;

import android.app.SearchManager;
import android.content.Intent;
import android.provider.SearchRecentSuggestions;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

/**
 * Hosts EventsListFragment. It is searchable: a search started here comes back through
 * onNewIntent, and each query is saved for the suggestion provider.
 */
public class EventsListActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = 1L;
	/**
	 * This tag is how getEventsListFragment finds the fragment again.
	 */
	private static final String TAG = "EventsListFragment";

	@Override
	protected String getFragmentTag() {
		return TAG;
	}

	@Override
	protected AbstractBasicFragment getFragment() {
		saveQuery(getIntent());
		return new EventsListFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This makes getIntent return the newest search rather than the launching intent.
		setIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			saveQuery(intent);
			getEventsListFragment().launchSearch(intent.getStringExtra(SearchManager.QUERY));
		}
	}

	private void saveQuery(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			new SearchRecentSuggestions(this, EventsListSuggestionProvider.AUTHORITY, EventsListSuggestionProvider.MODE)
					.saveRecentQuery(intent.getStringExtra(SearchManager.QUERY), null);
		}
	}

	private EventsListFragment getEventsListFragment() {
		return (EventsListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves search mode, then behaves as usual
		if (getEventsListFragment() == null || !getEventsListFragment().keyBackAction()) {
			super.onBackPressed();
		}
	}
}

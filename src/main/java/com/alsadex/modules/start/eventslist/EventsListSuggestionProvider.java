/*
 * Registers a recent-search suggestions provider under a fixed authority that records past queries
 * only (DATABASE_MODE_QUERIES).
 */
package com.alsadex.modules.start.eventslist;

import android.content.SearchRecentSuggestionsProvider;

public class EventsListSuggestionProvider extends
		SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "EventListSuggestionProvider_323_0";
	public final static int MODE = DATABASE_MODE_QUERIES;

	public EventsListSuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}

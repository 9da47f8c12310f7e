/*
 * Loads events for the list screen off the UI thread and pushes the results to observers, which it
 * casts to EventsListFragment. A model built with a query keeps it for no-argument refreshes and
 * for the action bar title. A null or empty query loads all events; any other query is passed to
 * the provider's search. A flag set in onPreExecute and cleared in onPostExecute blocks
 * overlapping loads, and every change to it is forwarded to observers as the retrieve state.
 */
package com.alsadex.modules.start.eventslist;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.libs.goomeo.mvc.GoomeoObserver;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.AbstractActionBarModel;
import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.EventsListProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;

import java.util.List;

public class EventsListModel extends AbstractActionBarModel {
	private Boolean mIsRetrievingData = false;
	private String mSearch;

	public EventsListModel() {
		this(null);
	}

	public EventsListModel(String most) {
		// The argument is stored as the search query; null means no filter.
		mSearch = most;
	}

	public void refreshInfoEventsList() {
		refreshInfoEventsList(mSearch);
	}

	public void refreshInfoEventsList(String search) {
		// A request made while a load is running is dropped with an info message; it is not
		// queued.
		if (mIsRetrievingData) {
			setInfoMessage(Application.getGoomeoString(R.string.err_already_refreshing));
		} else {
			refreshInfoEventsListTask refreshTask = new refreshInfoEventsListTask();
			refreshTask.goomeoExecute(search);
		}
	}
	
	class refreshInfoEventsListTask extends GoomeoAsyncTask<String, Integer, List<InfoEvent>> {
		@Override
		protected void onPreExecute() {
			// Before running code in separate thread
			setIsRetrievingData(true);

			super.onPreExecute();
		}

		// do not call directly this method. Use goomeoexecute to do that
		@Override
		protected List<InfoEvent> doInBackground(String... params) {
			List<InfoEvent> ret = null;
			try {
				// Falls back to all events when there is no argument, or a single null or empty
				// one; e.g. goomeoExecute("") loads everything, while goomeoExecute("expo")
				// searches.
				if (params == null || params.length == 0 || (params.length == 1 && (params[0] == null || params[0].length() == 0))) {
					ret = ((EventsListProvider) mProvider)
							.findAllToList();
				} else {
					ret = ((EventsListProvider) mProvider)
							.findToList(params[0]);
				}

			} catch (GoomeoException e) {
				// On a provider failure the error goes to observers and null is returned, so
				// onPostExecute skips the list update but still clears the flag.
				notifyError(e.getTitle(), e.getMessage());
			}
			return ret;
		}

		@Override
		protected void onPostExecute(List<InfoEvent> result) {
			super.onPostExecute(result);
			if (result != null) {
				notifyInfoEventsListChanged(result);
			}
			// Cleared after the new list is delivered, so observers switch from loading text to
			// the empty message only once data is in place.
			setIsRetrievingData(false);
		}
	}
	
	private void notifyInfoEventsListChanged(List<InfoEvent> nList) {
		for (GoomeoObserver obs : getObservers()) {
			((EventsListFragment) obs).setInfoEventsListChanged(nList);
		}
	}
	
	public Boolean isRetrievingData() {
		return mIsRetrievingData;
	}

	public void setIsRetrievingData(Boolean isRetrievingData) {
		this.mIsRetrievingData = isRetrievingData;
		notifyRetrieveStateChanged(isRetrievingData);
	}

	private void notifyRetrieveStateChanged(boolean retrieve) {
		for (GoomeoObserver obs : getObservers()) {
			((EventsListFragment) obs).setRetrieveState(retrieve);
		}
	}

	@Override
	public BasicProvider initProvider() {
		return EventsListProvider.getInstance();
	}

	@Override
	public DesignProvider initDesignProvider() {
		return EventsListDesignProvider.getInstance();
	}

	@Override
	public EventsListProvider getProvider() {
		return (EventsListProvider) mProvider;
	}

	@Override
	public String getActionBarTitle() {
		String title;
		// With a query, the title is the search label, " : " and the query, e.g. "<label> :
		// paris"; otherwise it comes from the design provider.
		if (mSearch != null && mSearch.length()>0) {
			title = Application.getGoomeoString(R.string.global_search);
			title = title + " : ";
			title = title + mSearch;
		} else {
			title = mDesignProvider.getActionBarTitle();
		}
		return title;
	}
}

/*
 * Runs the event list screen, an action-bar fragment that drives an EventsListModel and receives
 * loaded events through setInfoEventsListChanged and the loading state through setRetrieveState.
 * The model is built from the activity's intent and gets the intent's query when the activity was
 * launched with ACTION_SEARCH. The in-screen search field and its clear button switch between
 * filtered and full results. Choosing an event, by a tap or through a "key_event" id in the
 * intent, runs LoadSplashTask, which picks the event's splash image in the background and then
 * starts SplashActivity for that event.
 */
package com.alsadex.modules.start.eventslist;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.libs.goomeo.widgets.slidemenu.events.AboutAction;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;
import com.alsadex.providers.designproviders.SplashDesignProvider;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the list of events and lets the user search it.
 *
 */
public class EventsListFragment extends AbstractActionBarSliderFragment implements AdapterView.OnItemClickListener {
	private DesignProvider mDesignProvider;
	
	private SearchAction mSearchButton;
	private RefreshAction mRefreshButton;

	private ListView mEventsListView;
	private EventsListAdapter mAdapter;
	private TextView mTextViewEmptyList;
	
	/**
	 * True while results of an in-screen search are shown; keyBackAction uses it to decide whether
	 * to restore the full list.
	 */
	private boolean mIsSearch;
	
	private View mLayoutSearch;
	private EditText mEditTextSearch;
	private ImageView mImageViewClearSearch;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		// Runs before super.onStart, so the fragment counter and the application's current event
		// id (set to 0) are already reset when the base class starts.
		ActivatedFragmentManager activatedFragmentManager = ActivatedFragmentManager.getInstance();
		activatedFragmentManager.decrement();
		ActivatedFragmentManager.resetSingleton();
		Application.setEventId(0L);
		super.onStart();
	}
	
	@Override
	public ActionBar.Action getHomeAction() {
		return null;
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.eventslist_fragment;
	}

	@Override
	public AbstractBasicModel initModel() {
		AbstractBasicModel model;
		// An existing model is returned unchanged; only the first call builds one.
		if (mModel == null) {
			// When search triggered, perform the search
			String action = getActivity().getIntent().getAction();
			// The intent's query becomes the model's stored query, which every later no-argument
			// refresh reuses and the action bar title shows.
			if (action != null && action.equals(Intent.ACTION_SEARCH)) {
				
				String query = getActivity().getIntent().getStringExtra(SearchManager.QUERY);
				model = new EventsListModel(query);
			} else {
				model = new EventsListModel();
			}
		} else {
			model =  mModel;
		}
		
		return model;
	}
	
	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mEventsListView = (ListView)v.findViewById(R.id.eventslist_listview);
		mTextViewEmptyList = (TextView)v.findViewById(R.id.textView_eventslist_empty);
		mLayoutSearch = (View)v.findViewById(R.id.search_layout);
		mEditTextSearch = (EditText) mLayoutSearch.findViewById(R.id.edittext_search);
		mImageViewClearSearch = (ImageView) mLayoutSearch.findViewById(R.id.imageview_clear_search);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mImageViewClearSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the search takes the same path as the back key.
				keyBackAction();
			}
		});
		
		mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action with non-empty text starts a search; returning
				// false leaves the editor's default handling of the action in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (mEditTextSearch.getText() != null && !TextUtils.isEmpty(mEditTextSearch.getText().toString())) {
						launchSearch(mEditTextSearch.getText().toString());
					}
				}
				return false;
			}
		});
		
		
		mDesignProvider = EventsListDesignProvider.getInstance();
		// Starts with an empty adapter so the list and its empty view work before the first load.
		// The asynchronous load is then started, and setInfoEventsListChanged installs a new
		// adapter when results arrive.
		mAdapter = new EventsListAdapter(getActivity(), new ArrayList<InfoEvent>());
		
		mEventsListView.setAdapter(mAdapter);
		mEventsListView.setEmptyView(mTextViewEmptyList);
		((EventsListModel) mModel).refreshInfoEventsList();
		mEventsListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		bindViews(getView());
	}

	@Override
	protected void initActionBar(DesignProvider dp) {
		// Both actions use mDesignProvider, set in initViews, and are added before the base class
		// builds the bar. setRetrieveState later uses the refresh action's index to animate its
		// icon.
		mSearchButton = new SearchAction(mDesignProvider);
		mActionBar.addAction(mSearchButton);
		
		mRefreshButton = new RefreshAction((EventsListModel) mModel, mDesignProvider);
		mActionBar.addAction(mRefreshButton);
		
		super.initActionBar(dp);
	}

	public void setRetrieveState(boolean retrieving) {
		// While loading, the refresh icon spins and the empty view shows loading text, so an empty
		// list reads as "no events" only after the load ends.
		if (retrieving) {
			mActionBar.startRefreshing(mRefreshButton.getIndex(), getActivity());
			mTextViewEmptyList.setText(R.string.global_loading);
		} else {
			mActionBar.stopRefreshing(mRefreshButton.getIndex());
			mTextViewEmptyList.setText(R.string.evtl_empty);
		}
	}	

	public void setInfoEventsListChanged(List<InfoEvent> nList) {
		// Each result gets a new adapter rather than an update to the old one.
		mAdapter =new EventsListAdapter(this.getActivity(), nList);
		
		mEventsListView.setAdapter(mAdapter);
		mEventsListView.invalidate();
		
		// An event id passed as "key_event" opens that event automatically once the list arrives.
		// The extra is overwritten with 0 first, so the next refresh does not open it again.
		Long evtId = getActivity().getIntent().getLongExtra("key_event", 0);
		if (evtId > 0) {
			getActivity().getIntent().putExtra("key_event", 0);
			InfoEvent infoEvent = null;
			// Linear search by id; if no event in the new list matches, nothing is opened.
			for (InfoEvent event : nList) {
				if (evtId.equals(event.getId())) {
					infoEvent = event;
					break;
				}
			}
			
			if (infoEvent != null) {
				new LoadSplashTask().execute(infoEvent);
			}
		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoEvent info = mAdapter.getItem(position);
		new LoadSplashTask().execute(info);
	}
	
	/********************************************************/
	/************* MENU SLIDE ELEMENTS HANDLE ***************/
	/********************************************************/
	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		mMenuSlide.setSearchLabel(getString(R.string.global_search));
		mMenuSlide.addSeparator(getString(R.string.menu_section_menu));
		mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_about, getString(R.string.global_about),  new AboutAction(getActivity()));
	}
	
	/****************************************************************/
	/************* EVENT LIST MANAGEMENT IMPLEMENTATION *************/
	/****************************************************************/
	class SearchAction extends ActionBar.StyledAction {
		public SearchAction(DesignProvider design) {
			super(R.drawable.ic_action_search, design);
		}

		@Override
		public void performAction(View view) {
			// Opens the Android search UI through the activity.
			getActivity().onSearchRequested();
		}
	}

	/**
	 * Static nested class, so it keeps its own reference to the model instead of reaching through
	 * the fragment.
	 */
	static class RefreshAction extends ActionBar.StyledAction {
		EventsListModel mModel;
		
		public RefreshAction(EventsListModel model, DesignProvider designProvider) {
			super(getDefaultDrawable(), designProvider);
			mModel = model;
		}

		public static int getDefaultDrawable() {
			return R.drawable.ic_action_refresh;
		}

		@Override
		public void performAction(View view) {	
			// A refresh reuses the model's stored query, not the text in the search field.
			mModel.refreshInfoEventsList();
		}
	}

	public boolean keyBackAction() {
		boolean back = false;
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden on every call, whether or not a search is active.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// Only in search mode: reloads the list with the model's stored query, hides the search
		// bar and detaches the adapter until results arrive. The return value tells whether a
		// search was cancelled.
		if (mIsSearch) {
			mIsSearch = false;
			((EventsListModel) mModel).refreshInfoEventsList();
			mLayoutSearch.setVisibility(View.GONE);
			mEventsListView.setAdapter(null);
			back = true;
		}
		return back;
	}

	public void launchSearch(String search) {
		// Detaching the adapter clears the old rows while the filtered load runs;
		// setInfoEventsListChanged attaches the results.
		mIsSearch = true;
		((EventsListModel) mModel).refreshInfoEventsList(search);
		mEditTextSearch.setText(search);
		
		mLayoutSearch.setVisibility(View.VISIBLE);
		mEventsListView.setAdapter(null);
	}
	
	/**
	 * Shows a non-cancelable loading dialog, resolves the chosen event's splash link off the UI
	 * thread, then starts SplashActivity and dismisses the dialog.
	 */
	class LoadSplashTask extends AsyncTask<AbstractPojo, Void, String> {

		LoadingDialog mDialog;
		
		InfoEvent	event;
		
		@Override
		protected void onPreExecute() {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			mDialog = LoadingDialog.newInstance(
					getActivity().getResources().getString(R.string.global_loading),
					getActivity().getResources().getString(R.string.load_dialog_default), false);
			mDialog.setCancelable(false);
			mDialog.show(fm, "loading_dialog");
		}
		
		@Override
		protected String doInBackground(AbstractPojo... params) {
			String splash = null;
			event = (InfoEvent) params[0];
			
			ImageRessourceProvider resProvider = new ImageRessourceProvider(
					getActivity(), ImageRessourceProvider.ResType.Splash, false, event.getId().longValue());
			// The splash field is a comma-separated list. With one entry it is used for any
			// orientation; with two or more, the first is used in portrait and the second
			// otherwise, e.g. "a.png,b.png" in landscape gives "b.png". Entries after the second
			// are ignored.
			String [] links = event.getSplash().split(",");	
			
			if (links.length == 1) {
				// The link string itself, not the value of getRessource, becomes the task's
				// result.
				resProvider.getRessource(links[0]);
				splash = links[0];
			}
			
			if (links.length > 1) {
				if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait) {
					resProvider.getRessource(links[0]);
					splash = links[0];
				} else {
					resProvider.getRessource(links[1]);
					splash = links[1];
				}
			}
			
			return splash;

		}

		@Override
		protected void onPostExecute(String result) {
			
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			intent.putExtra("key_first", false);
			intent.putExtra("key_event", event);
			intent.putExtra("key_demo", event.isDemo());
			
			// The chosen link is passed as "key_img_splash_port" whichever orientation picked it.
			// The NFC extras from this activity's intent are passed on unchanged.
			intent.putExtra("key_img_splash_port", result);
			intent.putExtra("key_evt_id", event.getId());
			intent.putExtra("key_nfc_data", getActivity().getIntent().getStringExtra("key_nfc_data"));
			intent.putExtra("key_nfc_type", getActivity().getIntent().getSerializableExtra("key_nfc_type"));
			
			// Both splash singletons are reset before SplashActivity is started.
			SplashDesignProvider.resetSingleton();
			SplashProvider.resetSingleton();	

			startActivity(intent);
			mDialog.dismiss();
		}
	}

}

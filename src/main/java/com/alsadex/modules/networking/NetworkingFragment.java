/*
 * Lists the networking entries, sends each click to the host activity through the nested callback
 * interfaces, and keeps a count of new items fresh. Loading runs in three overridden steps:
 * preLoadData detaches the empty view, doInBackgroundLoadData builds mAdapter from the provider's
 * items, and postLoadData shows either the list or the empty layout. Each onResume starts a count
 * request whose success makes the adapter refresh. The host activity must implement every nested
 * interface, because getActivity() is cast to them unchecked. The "whothere" entry can first run a
 * GPS check, whose callbacks open the webview or report an error.
 */
package com.alsadex.modules.networking;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.NetworkItem;
import com.alsadex.libs.goomeo.gps.GELocationManager;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.networking.adapters.NetworkingAdapter;
import com.alsadex.modules.networking.adapters.NetworkingListElement;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.requesters.NetworkItemsCountRequester;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.util.List;

public class NetworkingFragment extends ModuleFragment implements
		AdapterView.OnItemClickListener, GELocationManager.OnGELocationListener {

	/**
	 * Stays null until a "whothere" click starts the GPS check, which is why onResume and
	 * onDestroy test it first.
	 */
	private GELocationManager mLocationManager;
	private NetworkingAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mEmptyView;

	private boolean mResumeClickedGPS;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new NetworkingModel();
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mListView = (ListView) v.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
	}

	@Override
	protected void initViews() {
		mResumeClickedGPS = false;
		// We add the empty module view in the layout.
		mEmptyView.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
		((TextView) mEmptyView.findViewById(R.id.empty_title))
				.setText(getString(R.string.empty_title));
		((TextView) mEmptyView.findViewById(R.id.empty_summary))
				.setText(getString(R.string.empty_gen_summary));
		mListView.setOnItemClickListener(this);
		super.initViews();
	}

	@Override
	protected void preLoadData() {
		super.preLoadData();
		// Detaching the empty view keeps the empty message hidden while loading; postLoadData puts
		// it back only when there are no items.
		mListView.setEmptyView(null);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		// Produces its result through the mAdapter field rather than the return value.
		// postLoadData, onResume and onItemClick all read that field.
		final List<NetworkItem> items = ((NetworkingModuleProvider) mModel
				.getProvider()).getItems();

		mAdapter = new NetworkingAdapter(getActivity(), items,
				(ModuleDesignProvider) mModel.getDesignProvider());

		return null;
	}

	@Override
	protected void postLoadData(Object object) {
		super.postLoadData(object);

		// With items, the divider is tinted by multiplying it with the design's text color before
		// the adapter is set. With zero items no adapter is set and the empty view shows instead.
		if (mAdapter.getCount() > 0) {
			mListView
					.getDivider()
					.setColorFilter(mModel.getDesignProvider().getTextColor(),
							PorterDuff.Mode.MULTIPLY);
			mListView.setAdapter(mAdapter);
		} else {
			mListView.setEmptyView(mEmptyView);
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, possibly before mAdapter exists; the task's onPostExecute guards
		// against that.
		refreshItemsCount();

		if (mLocationManager != null) {
			mLocationManager.onResume();
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mLocationManager != null) {
			// Stops localizing so GPS updates do not keep arriving for a destroyed fragment.
			mLocationManager.stopLocalizing();
		}
		super.onDestroy();
	}

	public interface OnLogoutListener {
		public void onLogout();
	}

	public interface OnLaunchMCardListener {
		public void onLaunchMCard();
	}

	public interface OnLaunchNetworkingWebviewListener {
		public void onLaunchNetworkingWebview(String url, String type);
	}

	public interface OnLaunchEncountersListener {
		public void onLaunchEncounters();
	}

	public interface OnCheckRelaunchConnectionListener {
		public boolean onCheckRelaunchConnection();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final NetworkingListElement item = mAdapter.getItem(position);

		if (item instanceof NetworkingListElement.NetworkElement) {

			// A true result means the connection screen was started instead, so the click goes no
			// further.
			if (((OnCheckRelaunchConnectionListener) getActivity())
					.onCheckRelaunchConnection()) {
				return;
			}

			final String type = ((NetworkingListElement.NetworkElement) item)
					.getType();

			// The URL is the current host plus a path, for example host H with type "whogo" gives
			// H/webview/networking/whogo. An empty or unrecognised type does nothing.
			String url = Application.getCurrentHost();

			if (!TextUtils.isEmpty(type)) {
				if (type.equals("whothere")) {
					url = url + "/webview/networking/whothere";

					// When GPS is required, the webview opens later from onLocationEnd, which
					// rebuilds the same whothere URL itself.
					if (NetworkingModuleProvider.getInstance()
							.gpsMustBeActivated()) {
						// Launch the geolocation. If there is no error with the
						// GPS, we redirect to the webview whothere.
						checkGPSLocation();
					} else {
						((OnLaunchNetworkingWebviewListener) getActivity())
								.onLaunchNetworkingWebview(url, type);
					}
				} else if (type.equals("whogo")) {
					url = url + "/webview/networking/whogo";
					((OnLaunchNetworkingWebviewListener) getActivity())
							.onLaunchNetworkingWebview(url, type);
				}
			}
		} else if (item instanceof NetworkingListElement.EncounterElement) {
			((OnLaunchEncountersListener) getActivity()).onLaunchEncounters();
		} else if (item instanceof NetworkingListElement.MCardElement) {
			((OnLaunchMCardListener) getActivity()).onLaunchMCard();
		} else if (item instanceof NetworkingListElement.MessageElement) {
			((OnLaunchNetworkingWebviewListener) getActivity())
					.onLaunchNetworkingWebview(Application.getCurrentHost()
							+ "/webview/networking/msge", "msge");
		}
	}

	@Override
	protected void statsAction() {
		super.statsAction();

		// Records the "NTWG" stat and sends the "Accueil_Networking" page to Xiti with level "3".
		StatsModuleProvider.getInstance().save("NTWG");
		XitiManager.getInstance(getActivity()).sendPage("3",
				"Accueil_Networking");
	}

	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		mMenuSlide.addSeparator(getString(R.string.menu_section_action));
		// Adds a logout entry under an action separator in the slide menu; a click calls the
		// host's onLogout.
		mMenuSlide.addElement(mMenuHandler, R.drawable.ic_menu_logout,
				getString(R.string.menu_logout),
				new SlideElement.SlideElementAction() {
					@Override
					public void onClickElement(View element) {
						((OnLogoutListener) getActivity()).onLogout();
					}
				});
	}

	private void refreshItemsCount() {
		final RefreshItemsCountTask task = new RefreshItemsCountTask();
		// The running task is also handed to the model.
		task.goomeoExecute();

		mModel.addTask(task);
	}

	/**
	 * Task that refreshes the number of new items.
	 */
	class RefreshItemsCountTask extends
			GoomeoAsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... args) {
			// Any requester, network or Goomeo failure ends in false, so a failed count request
			// leaves the adapter untouched.
			try {
				final InputStream res = new NetworkItemsCountRequester()
						.request(Application.getEventId());
				return NetworkingModuleProvider.getInstance().saveItemsCount(
						res);
			} catch (RequesterException e) {
			} catch (NetworkException e) {
			} catch (GoomeoException e) {
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Refreshes only on a true result and only once doInBackgroundLoadData has built the
			// adapter.
			if (result != null && result.booleanValue() && mAdapter != null) {
				mAdapter.refreshItemsCount();
			}
		}
	}

	/**
	 * Checks the gps and redirect the user.
	 */
	private void checkGPSLocation() {
		// The radius comes from the provider, and this fragment receives the result through
		// onLocationEnd and the GPS error callbacks.
		mLocationManager = new GELocationManager(getActivity(),
				getFragmentManager(), NetworkingModuleProvider.getInstance()
						.getGpsRadius(), 50, 100);
		mLocationManager.setOnGELocationListener(this);
		mLocationManager.startLocalizing();
	}

	// GPS Callback :

	@Override
	public void onLocationEnd(boolean valid) {
		// A valid location opens the whothere webview; an invalid one shows the "too far" error.
		if (valid) {
			((OnLaunchNetworkingWebviewListener) getActivity())
					.onLaunchNetworkingWebview(Application.getCurrentHost()
							+ "/webview/networking/whothere", "whothere");
		} else {
			showError(null, getString(R.string.net_gps_too_far));
		}
	}

	@Override
	public void onGPSDisabled() {
		// Only a toast appears; no webview is opened.
		Toast.makeText(getActivity(), R.string.net_gps_disabled,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onErrorGPSNotSupported() {
		showError(getString(R.string.net_gps_device_error_title),
				getString(R.string.net_gps_device_error_msg));
	}
}

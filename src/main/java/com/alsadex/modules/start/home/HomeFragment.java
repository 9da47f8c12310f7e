/*
 * Home screen of one event, built from the event id in the host activity's intent. initViews
 * finishes the activity when that id is below 1; otherwise it sets the background, pages the
 * module buttons into grids inside a ViewFlow, fills the HomeBar and points the showcase overlay
 * at its right button. onResume either asks the model to load adverts or starts one AdvertsTask
 * per banner, which cycles advert images in the background. It also hands a pending NFC payload to
 * NFCDispatcher once. Button, top bar and slide menu clicks each resolve a module string to an
 * activity launch, with extra branching for map, networking, badge and confi.
 */
package com.alsadex.modules.start.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;
import com.alsadex.Application;
import com.alsadex.dispatchers.NFCDispatcher;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.greendaodatabase.HomeButton;
import com.alsadex.greendaodatabase.HomeTopButton;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.libs.goomeo.actions.AdvertAction;
import com.alsadex.libs.goomeo.animations.AdvertAnimation;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.tasks.ImageRessourceLoader;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.libs.goomeo.widgets.StateDrawable;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.libs.goomeo.widgets.homebar.HomeBar;
import com.alsadex.libs.goomeo.widgets.homebar.HomeBarButton;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.showcaseview.ShowcaseView;
import com.alsadex.libs.viewflow.CircleFlowIndicator;
import com.alsadex.libs.viewflow.ViewFlow;
import com.alsadex.modules.PreferencesActivity;
import com.alsadex.modules.SuperDialog;
import com.alsadex.modules.about.AboutActivity;
import com.alsadex.modules.badge.BadgeModuleActivity;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.basic.AbstractActionBarSliderFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.confi.ConfiActivity;
import com.alsadex.modules.exhibitor.ExhibitorsModuleActivity;
import com.alsadex.modules.info.InfoModuleActivity;
import com.alsadex.modules.live.LiveActivity;
import com.alsadex.modules.map.list.MapModuleActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.media.MediaModuleActivity;
import com.alsadex.modules.myagenda.MyAgendaModuleActivity;
import com.alsadex.modules.myvisit.MyVisitModuleActivity;
import com.alsadex.modules.networking.NetworkingActivity;
import com.alsadex.modules.networking.login.NetworkingConnectionActivity;
import com.alsadex.modules.product.ProductsModuleActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.scheduler.SchedulerModuleActivity;
import com.alsadex.modules.speaker.SpeakersModuleActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.weblink.WebLinkModuleActivity;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleActivity;
import com.alsadex.providers.AdvertProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AbstractActionBarSliderFragment implements AdapterView.OnItemClickListener {

	/**
	 * Request code used when the preferences entry of the slide menu is opened; onActivityResult
	 * reacts only to this code.
	 */
	public static final int REQUEST_CODE = 1;

	/**
	 * The views below are looked up in bindViews from the inflated layout; showAdverts checks the
	 * two advert views for null before using them.
	 */
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mCircleFlowIndicator;
	private RelativeLayout mRelativeLayoutBackground;
	private com.alsadex.libs.goomeo.widgets.adapters.HomeButtonsAdapter mAdapter;
	private HomeBar mHomeBar;

	private ImageView mAdvBot, mAdvTop;

	/**
	 * Static, so every instance shares it and other classes can read it; it is set from the
	 * "key_event" extra in initViews and keeps its last value after this fragment goes away.
	 */
	public static long CURRENT_EVENT;

	/**
	 * Pointed at the home bar's right button in initViews, and pointed at it again after a
	 * configuration change while it is visible.
	 */
	private ShowcaseView mShowcaseView;

	/**
	 * Null means no home action is offered; this screen shows its own HomeBar instead.
	 */
	@Override
	public ActionBar.Action getHomeAction() {
		return null;
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.home_event_fragment;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new HomeModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching to the container, then its views are bound so
		// that later setup steps can use the fields.
		View ret = inflater.inflate(getFragmentLayoutResource(), container, false);
		bindViews(ret);

		// Push registration runs on every view creation and is gated by the notif_status
		// preference inside initPush.
		initPush();

		return ret;
	}

	@Override
	protected void initViews() {
		// When the extra is missing the default 0 is returned, which fails the check below.
		CURRENT_EVENT = this.getActivity().getIntent().getLongExtra("key_event", 0);

		// Any id below 1, including the default 0, closes the host activity instead of building
		// the screen.
		if (CURRENT_EVENT < 1)
			this.getActivity().finish();
		else {
			// Background, button pages and home bar are set up in this order; the showcase below
			// is targeted only after initHomeBar has set the right button.
			initBg();
			initButtons();
			initHomeBar();

			// The update check is given the event id just read.
			ActivatedFragmentManager.getInstance().checkUpdate(CURRENT_EVENT);

			// The application time zone is replaced only when the event defines one; otherwise the
			// earlier setting stays.
			if (HomeProvider.getInstance().getEventTimeZone() != null)
				Application.setTimeZone(HomeProvider.getInstance().getEventTimeZone());

			mShowcaseView.setShotType(1);
			mShowcaseView.setShowcaseView(mHomeBar.getRightView());

			// Base setup finishes through the variant without an action bar.
			super.initViewsWithoutActionbar();
		}
	}

	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The NFC payload and type come from the host activity's intent. They are used only after
		// the advert step: while AdvertProvider reports that adverts were not yet asked for, the
		// model is asked to load them; afterwards the banner tasks start directly.
		String nfc_data = getActivity().getIntent().getStringExtra("key_nfc_data");
		NFCDispatcher.TypeDispatch nfc_type = (NFCDispatcher.TypeDispatch) (getActivity().getIntent()
				.getSerializableExtra("key_nfc_type"));

		// Gestion des pubs
		if (!AdvertProvider.getInstance().getAskedAdverts())
			initAdverts();
		else
			showAdverts();

		if (!TextUtils.isEmpty(nfc_data) && nfc_type != null) {
			// Setting the data extra to "" makes isEmpty true on later resumes, so one payload is
			// dispatched once; the type extra is left as it is.
			getActivity().getIntent().putExtra("key_nfc_data", "");

			NFCDispatcher dispatch = new NFCDispatcher(getActivity());
			dispatch.dispatch(nfc_data, nfc_type);
		}

		// A page view is sent to Xiti on every resume, including returns from module screens.
		XitiManager.getInstance(getActivity().getApplicationContext()).sendPage("1", "Accueil");
	}

	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		
		// The preferences screen is started through the activity with REQUEST_CODE, so its result
		// code decides in onActivityResult whether the app restarts.
		mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, R.drawable.ic_menu_prefs, Application
				.getGoomeoString(R.string.menu_prefs), new SlideElement.SlideElementAction() {
			
			@Override
			public void onClickElement(View v) {
				Intent intent = new Intent(HomeFragment.this.getActivity(), PreferencesActivity.class);
				HomeFragment.this.getActivity().startActivityForResult(intent, REQUEST_CODE);
			}
		}));

		mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, R.drawable.ic_menu_store, getString(R.string.global_feedback),
				new SlideElement.SlideElementAction() {

					@Override
					public void onClickElement(View v) {
						// Opens the app's own store listing through the market scheme; if no
						// installed app handles that URI, startActivity throws
						// ActivityNotFoundException.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Application.getApplicationPackageName()));
						startActivity(intent);
					}
				}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 1 from preferences restarts the app: this activity finishes and
		// SplashActivity is launched with the current event id. key_first false is added only when
		// the app is not standalone.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == 1) {
				getActivity().finish();
			 Intent intent = new Intent(getActivity(), SplashActivity.class);
			 if (!Application.isStandalone()) 
				 intent.putExtra("key_first", false);
			 intent.putExtra("key_event", Application.getEventId());
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 
			 getActivity().startActivity(intent);
				
			}
		}
	}
	
	/**
	 * Advert loading is delegated to HomeModel; onResume calls this only until AdvertProvider
	 * reports that adverts were asked for.
	 */
	private void initAdverts() {
		((HomeModel) mModel).updateAdverts();
	}

	/**
	 * A loading dialog is shown and a 100 ms wait runs on the worker thread. QrCodeActivity is
	 * started from that thread, and the dialog is dismissed in onPostExecute with
	 * dismissAllowingStateLoss, which does not throw if the state was already saved.
	 */
	private void performeQRClick() {
		new GoomeoAsyncTask<Void, Void, Void>() {

			LoadingDialog d;
			Intent intent;

			@Override
			protected void onPreExecute() {
				d = LoadingDialog.newInstance(null, Application.getGoomeoString(R.string.global_loading));
				d.show(getFragmentManager(), null);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				Thread.currentThread();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				intent = new Intent(getActivity(), QrCodeActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				d.dismissAllowingStateLoss();
			}

		}.goomeoExecute();
	}

	/**
	 * launchedWithTop is true when the home bar starts the screen and false when the button grid
	 * does; it travels as key_launched_with_top.
	 */
	private void performConfiClick(boolean launchedWithTop) {
		Intent intent = new Intent(getActivity(), ConfiActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_launched_with_top", launchedWithTop);
		getActivity().startActivity(intent);
	}

	/**
	 * With no stored badge id (null or empty), a dialog for entering it is shown: the CES variant
	 * when the stored badge has type "ces", the generic one otherwise. Errors go back through
	 * mModel.notifyError. With an id, BadgeModuleActivity opens directly.
	 */
	private void performBadgeClick() {
		// We retrieve our badge id
		BadgeModuleProvider badgeProvider = BadgeModuleProvider.getInstance();
		String badgeId = badgeProvider.getBadgeId();

		if (badgeId == null || badgeId.length() == 0) {

			Badge badge = BadgeModuleProvider.getInstance().getBadge();

			if(badge != null && "ces".equals(badge.getType())) {
				badgeProvider.showCESBadgeDialogExternal(getActivity(), badgeId, new SendBadgeIdTask.Listener<GoomeoException>() {

					@Override
					public void execute(GoomeoException arg) {
						mModel.notifyError(arg);
					}
				});
			} else {
				badgeProvider.showBadgeDialogExternal(getActivity(), badgeId, new SendBadgeIdTask.Listener<GoomeoException>() {

					@Override
					public void execute(GoomeoException arg) {
						mModel.notifyError(arg);
					}
				});
			}
		} else {
			Intent intent = new Intent(getActivity(), BadgeModuleActivity.class);
			getActivity().startActivity(intent);
		}

	}

	private void initHomeBar() {
		// Both fixed buttons use a StateDrawable with one drawable: the left opens About, the
		// right opens or closes the slide menu.
		mHomeBar.setLeftButton(new StateDrawable(new Drawable[] { getResources().getDrawable(R.drawable.ic_top_about) }), new HomeBarButton.Action() {

			@Override
			public void performClick() {
				Intent i = new Intent(HomeFragment.this.getActivity(), AboutActivity.class);
				startActivity(i);
			}
		});

		mHomeBar.setRightButton(new StateDrawable(new Drawable[] { getResources().getDrawable(R.drawable.ic_top_overflow) }), new HomeBarButton.Action() {

			@Override
			public void performClick() {
				mMenuSlide.toggle();
			}

		});

		// One listener serves all configurable top buttons and dispatches on the String tag stored
		// under R.id.topbar_module; a tag that matches none of the four names does nothing.
		mHomeBar.setOnButtonsClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((String) v.getTag(R.id.topbar_module)).equals("qrcode")) {
					performeQRClick();
				} else if (((String) v.getTag(R.id.topbar_module)).equals("search")) {
					getActivity().onSearchRequested();
				} else if (((String) v.getTag(R.id.topbar_module)).equals("badge")) {
					performBadgeClick();
				} else if (((String) v.getTag(R.id.topbar_module)).equals("confi")) {
					performConfiClick(true);
				}
			}
		});

		// The configurable buttons are supplied by the model after the shared click listener is in
		// place.
		List<HomeTopButton> buttonsList = ((HomeModel) mModel).getHomeBarButtons();
		mHomeBar.setButtonsList(buttonsList);

	}

	/**
	 * Splits the model's buttons into pages of nIcons × nLines and gives each page its own
	 * GridView. It runs again on every configuration change, so the ViewFlow is cleared before the
	 * new adapter is set.
	 */
	private void initButtons() {

		List<HomeButton> buttonsList = ((HomeModel) mModel).getHomeButtons();

		final int nLines = getDesignProvider().getHomeButtonsNbLines();
		final int nIcons = getDesignProvider().getHomeButtonsNbIcons();

		// Prepare OUR data
		List<List<HomeButton>> gridLists = new ArrayList<List<HomeButton>>();

		if (buttonsList != null && buttonsList.size() > 0) {
			int i = 0;
			int oldPage = -1;

			for (HomeButton but : buttonsList) {
				// Page index is floor(i / nIcons / nLines), i.e. floor(i / (nIcons*nLines)). With
				// 3 icons and 2 lines, indices 0–5 go to page 0 and 6–11 to page 1, so 7 buttons
				// give pages of 6 and 1. A zero count throws ArithmeticException.
				int newPage = (i / nIcons) / nLines;

				// Indices rise one at a time, so the page grows by at most one per step; one new
				// list per step keeps gridLists.get(newPage) in range.
				if (newPage > oldPage) {
					gridLists.add(new ArrayList<HomeButton>());
					oldPage = newPage;
				}

				List<HomeButton> currentPage = gridLists.get(newPage);
				currentPage.add(but);
				i++;
			}

		}

		// A null or empty button list leaves no pages, and the ViewFlow gets an adapter with no
		// layouts.
		List<HomeButton[]> gridArrays = new ArrayList<HomeButton[]>();
		for (List<HomeButton> list : gridLists) {
			gridArrays.add(list.toArray(new HomeButton[list.size()]));
		}

		// Prepare ANDROID UI elements
		List<RelativeLayout> layoutsList = new ArrayList<RelativeLayout>();
		for (HomeButton[] list : gridArrays) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			RelativeLayout layoutGrid = (RelativeLayout) inflater.inflate(R.layout.home_event_dashboard_grid, null);

			GridView grid = (GridView) layoutGrid.findViewById(R.id.gridview_home_event_dashboard);

			grid.setPadding(0, 0, 0, MeasuresUtils.DpToPx(2));

			// Every page grid reports clicks to this fragment, and onItemClick reads the
			// HomeButton back from the clicked grid's own adapter.
			grid.setOnItemClickListener(HomeFragment.this);
			// attach adapter
			grid.setAdapter(new DashboardAdapter(getActivity(), list, getDesignProvider().getHomeButtonsTxtColor()));
			// A transparent selector hides the default highlight on pressed items.
			grid.setSelector(android.R.color.transparent);

			layoutsList.add(layoutGrid);
		}

		mAdapter = new com.alsadex.libs.goomeo.widgets.adapters.HomeButtonsAdapter(getActivity(),
				layoutsList.toArray(new RelativeLayout[layoutsList.size()]));
		// Removes pages left by an earlier call before the new adapter is attached.
		mViewFlow.removeAllViewsInLayout();
		mViewFlow.setAdapter(mAdapter);
		mCircleFlowIndicator.setColors(getDesignProvider().getCircleFlowIndicatorFillColor(), getDesignProvider().getCircleFlowIndicatorStrokeColor());
		mViewFlow.setFlowIndicator(mCircleFlowIndicator);

	}

	private void initBg() {

		// A RuntimeException here is logged and swallowed so that initViews goes on to build
		// buttons and bar; onConfigurationChanged calls the same method without this guard.
		try {
			this.getDesignProvider().setBackgroundDrawable(this.mRelativeLayoutBackground);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mViewFlow = (ViewFlow) v.findViewById(R.id.viewflow_home_event);
		mRelativeLayoutBackground = (RelativeLayout) v.findViewById(R.id.background_home_event);
		mCircleFlowIndicator = (CircleFlowIndicator) v.findViewById(R.id.viewflow_indicator_home_event);
		mHomeBar = (HomeBar) v.findViewById(R.id.homeBar);
		mAdvBot = (ImageView) v.findViewById(R.id.imageView_adv_bottom);
		mAdvTop = (ImageView) v.findViewById(R.id.imageView_adv_top);
		mShowcaseView = (ShowcaseView) v.findViewById(R.id.showcase);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds background and button pages for the new configuration; the showcase is moved to
		// the right button only while it is visible.
		this.getDesignProvider().setBackgroundDrawable(this.mRelativeLayoutBackground);
		initButtons();
		if (mShowcaseView.getVisibility() == View.VISIBLE) {
			mShowcaseView.setShowcaseView(mHomeBar.getRightView());
			mShowcaseView.invalidate();
		}
		super.onConfigurationChanged(newConfig);
	}

	private HomeDesignProvider getDesignProvider() {
		return HomeDesignProvider.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item must be a HomeButton. Its module string is compared against fixed names in
		// order, and the first match wins. The confi menu id from ConfiModuleProvider is checked
		// after all fixed names but before "badge". Unmatched modules do nothing.
		HomeButton b = (HomeButton) parent.getAdapter().getItem(position);

		System.out.println("click on " + b.getModule());

		if (b.getModule().equals("info")) {
			Intent intent = new Intent(getActivity(), InfoModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("weblink")) {
			Intent intent = new Intent(getActivity(), WebLinkModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("wwwlink")) {
			Intent intent = new Intent(getActivity(), WebLinkBisModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("exhibitor")) {
			Intent intent = new Intent(getActivity(), ExhibitorsModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("product")) {
			Intent intent = new Intent(getActivity(), ProductsModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("speaker")) {
			Intent intent = new Intent(getActivity(), SpeakersModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("scheduler")) {
			Intent intent = new Intent(getActivity(), SchedulerModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("visit")) {
			Intent intent = new Intent(getActivity(), MyVisitModuleActivity.class);
			intent.putExtra("key_should_launch_visit_after", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("media")) {
			Intent intent = new Intent(getActivity(), MediaModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("map")) {
			// No plans means nothing opens; exactly one plan opens the viewer with that plan's id;
			// several open the plan list.
			LazyList<Plan> list = MapModuleProvider.getInstance().getPlans();
			if (list != null && list.size() > 0) {
				Intent intent;
				if (list.size() == 1) {
					intent = new Intent(getActivity(), MapViewerActivity.class);
					intent.putExtra("map_key", list.get(0).getId());
				} else {
					intent = new Intent(getActivity(), MapModuleActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				getActivity().startActivity(intent);
			}
		} else if (b.getModule().equals("live")) {
			Intent intent = new Intent(getActivity(), LiveActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals("networking")) {
			// Without a card the connection screen opens; with a badged card it opens in edit mode
			// (key_edit); otherwise NetworkingActivity opens.
			if (NetworkingModuleProvider.getInstance().hasCard()) {
				if (NetworkingModuleProvider.getInstance().isMyVisitCardBadged()) {
					Intent i = new Intent(getActivity(), NetworkingConnectionActivity.class);
					i.putExtra("key_edit", true);
					getActivity().startActivity(i);
				} else {
					Intent intent = new Intent(getActivity(), NetworkingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), NetworkingConnectionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		} else if (b.getModule().equals("myagenda")) {
			Intent intent = new Intent(getActivity(), MyAgendaModuleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} else if (b.getModule().equals(ConfiModuleProvider.getInstance().getMenuId())) {
			performConfiClick(false);
		} else if (b.getModule().equals("badge")) {
			performBadgeClick();
		}
	}

	/**
	 * SuperDialog gets the dialog type, the event id and the message as a parcelable in one
	 * bundle.
	 */
	public void notifyUpdate(UpdateMessage msg, long eventId) {
		Intent myIntent = new Intent(getActivity(), SuperDialog.class);
		Bundle bundle = new Bundle();
		bundle.putInt("key_dialog_type", 0);
		bundle.putLong("key_event_id", eventId);
		bundle.putParcelable("key_event_msg", msg);
		myIntent.putExtras(bundle);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(myIntent);
	}

	/**
	 * Public methods
	 */

	public void showAdverts() {
		// Each banner gets its own task, which is handed to the model with addTask and then
		// started, so both banners can rotate at once.
		if (mAdvBot != null) {
			AdvertsTask task = new AdvertsTask(mAdvBot, AdvertsTask.TYPE_BOT);
			mModel.addTask(task);
			task.goomeoExecute();
		}

		if (mAdvTop != null) {
			AdvertsTask task = new AdvertsTask(mAdvTop, AdvertsTask.TYPE_TOP);
			mModel.addTask(task);
			task.goomeoExecute();
		}
	}

	private void initPush() {
		// Registration is skipped when notif_status is false; when the preference is absent it
		// defaults to true.
		boolean notifications = Application.getPreferences().getBoolean("notif_status", true);
		if (notifications) {
			// checkDevice and checkManifest throw when the device or manifest cannot use GCM;
			// every exception is swallowed so that the home screen still loads without push.
			try {
				GCMRegistrar.checkDevice(getActivity().getApplicationContext());
				GCMRegistrar.checkManifest(getActivity().getApplicationContext());

				GCMRegistrar.register(getActivity().getApplicationContext(), Application.getPushId());
			} catch (UnsupportedOperationException ex) {
				// Cautious code
			} catch (Exception e) {
				// Cautious code
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void checkAppUpdate() {
		((HomeModel) mModel).checkUpdateAvailableInStore(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The store update check runs once the host activity is created, after the view has been
		// built.
		checkAppUpdate();
	}

	/**
	 * Adverts tasks
	 */
	class AdvertsTask extends GoomeoAsyncTask<Void, Void, Void> {

		/**
		 * Task types select which provider list is shown: the bottom banner or the top banner.
		 */
		public static final int TYPE_BOT = 0;
		public static final int TYPE_TOP = 1;

		/**
		 * The banner view, its adverts, the rotation config and the type are all set or read on
		 * the worker thread in doInBackground.
		 */
		private ImageView mView;
		private List<Advert> mData;
		private AdvertCfg mConfig;
		private int mType;

		public AdvertsTask(ImageView view, int type) {
			mView = view;
			mType = type;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			AdvertAnimation a = new AdvertAnimation(mView, false);
			a.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mView.setImageDrawable(null);
				}
			});
			mView.startAnimation(a);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mView != null) {

				// Get data
				if (mType == TYPE_BOT) {
					mData = HomeProvider.getInstance().getAdvertsBot();
				} else if (mType == TYPE_TOP) {
					mData = HomeProvider.getInstance().getAdvertsTop();
				}

				if (mData != null && mData.size() != 0) {
					// A missing config falls back to one pass; a config whose rotate is null or 0
					// shows nothing.
					mConfig = ((HomeModel) mModel).getProvider().getAdvertConfig();

					// Use defaults values
					if (mConfig == null) {
						mConfig = new AdvertCfg();
						mConfig.setRotate(1);
					}

					if (mConfig.getRotate() != null && mConfig.getRotate() != 0) {
						try {
							ImageRessourceLoader loader = new ImageRessourceLoader();
							AdvertAnimation a = null;

							// rotate sets the number of passes over the list, and each pass shows
							// every advert in order. The animation argument passed to the loader
							// is always null here.
							for (int i = 0; i != mConfig.getRotate(); i++) {
								for (int j = 0; j < mData.size(); j++) {
									Advert adv = mData.get(j);
									loader.start(mView, adv.getSrc(), ImageRessourceProvider.ResType.Adv, new AdvertAction(
											getActivity(), adv, mConfig, "menu"), true, a);
									Thread.currentThread();
									
									// Saving Adv
									StatsModuleProvider statsP = StatsModuleProvider.getInstance();
									// Each display is recorded in the stats provider with the
									// config's mode and sent to Xiti before the wait.
									statsP.saveShowAdv(Application.getEventId(), adv, mConfig.getMod());
									
									// Xiti Stats
									performXitiAdvertShowAction(adv);
									
									// Each advert stays on screen for getTime seconds: a time of 5
									// sleeps 5000 ms. Two passes over adverts of 5 and 3 seconds
									// keep the task running 16 s, and an interrupt ends the
									// rotation silently.
									Thread.sleep(adv.getTime() * 1000);
									System.gc();
								}
							}
						} catch (InterruptedException e) {
						}

					}

				}
			}
			return null;
		}

	}

	/**
	 * Reports one advert display to Xiti under the "menu" zone with the current portrait flag, the
	 * advert's name and its target type and target.
	 */
	public void performXitiAdvertShowAction(Advert adv) {
		XitiManager.getInstance(this.getActivity()).sendAdvert("menu", true,
				InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Portrait, adv.getName(),
				adv.getTargettype(), adv.getTarget());

	}

}

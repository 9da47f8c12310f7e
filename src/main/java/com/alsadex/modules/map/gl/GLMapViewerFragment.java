/*
 * Shows one plan in an OpenGL map view and surrounds it with overlay panels: a waypoint panel for
 * the tapped item, a route panel for picking a start and a destination, and a sliding bar of
 * point-of-interest toggles. onAttach reads the plan id from the host activity's intent, and
 * initViews loads the plan, wires every listener, chooses the 3D mode, builds the toggles and
 * hides the panels. The host activity is cast to the nested interfaces and keeps the route
 * endpoints, the path-finding step and each toggle's state; the fragment forwards user choices to
 * it and mirrors them on the map view. When the map view reports that it has finished
 * initializing, a stored path-finding step is computed behind a loading dialog, and the pins named
 * in the intent are shown.
 */
package com.alsadex.modules.map.gl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.GEExhibitorBooth;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.Poi;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.libs.flipimageview.FlipImageView.OnFlipListener;
import com.alsadex.libs.goomeo.animations.SmoothInterpolator;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement.SlideElementAction;
import com.alsadex.libs.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.libs.stickylistheaders.StickyListHeadersListView;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.map.dialog.SearchBoothDialog;
import com.alsadex.modules.map.dialog.SearchBoothDialog.OnGEExhibitorBoothChooseListener;
import com.alsadex.modules.map.gl.MapGLSurfaceView.OnInitializeEndListener;
import com.alsadex.modules.map.gl.MapGLSurfaceView.OnMapMovedListener;
import com.alsadex.modules.map.gl.MapGLSurfaceView.OnSelectableItemSelectedListener;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem.SelectType;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.modules.map.pathfinding.PFTask;
import com.alsadex.modules.map.pathfinding.PFTask.OnPFListener;
import com.alsadex.modules.map.viewer.MapViewerModel;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.MeasuresUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GLMapViewerFragment extends ModuleFragment {
	/**
	 * Padding around each point-of-interest toggle: 4dp, converted to pixels once when the class
	 * loads.
	 */
	private static final int fPadding = MeasuresUtils.DpToPx(4);
	/**
	 * Each point-of-interest toggle is a square of 48dp, converted to pixels once.
	 */
	private static final int fPOISize = MeasuresUtils.DpToPx(48);

	private MapGLSurfaceView mSurfaceView;
	private ImageButton mButtonCompass;
	private ImageButton mButtonClear;
	private ImageButton mButtonDirection;
	private Button mButtonWaypointDestination;
	private Button mButtonWaypointStart;

	private TextView mButton3D;
	private TextView mButtonPOI;
	private TextView mTextViewWaypointTitle;

	private TextView mTextViewRouteStart;
	private TextView mTextViewRouteDestination;
	private TextView mTextViewRouteTitle;

	/**
	 * The two panel flags are set in the animation start callbacks, so a panel counts as visible
	 * or hidden from the moment its slide begins, not when it ends.
	 */
	private boolean mIsRouteLayoutVisible;
	private boolean mIsWayPointLayoutVisible;
	private int mNormalColor;
	private int mSelectedColor; 
	/**
	 * These capability flags are computed in initViews and initPOIs, and updateButtonsVisibility
	 * reads them to decide which action buttons exist.
	 */
	private boolean mHas3D;
	private boolean mHasVecto;
	private boolean mHasPF;
	private boolean mHasPOIs;
	private Plan mMap;
	/**
	 * Plan id read from the intent's "map_key" extra; it is -1 when the extra is absent.
	 */
	private long mMapId;
	private LinearLayout mAnimLayoutWaypoint;
	private LinearLayout mLinearLayoutWaypointRoute;
	private StickyListHeadersListView mStickyListHeadersListView;
	private LinearLayout mAnimLayoutRoute;
	private LoadingDialog mLoadingDialog;

	private LinearLayout mLinearLayoutPOIs;
	private LinearLayout mAnimLayoutPOIs;
	/**
	 * True while the point-of-interest bar is open; only OnPOIClickListener flips it.
	 */
	private boolean mIsPOIButtonToggle;
	/**
	 * Item last shown in the waypoint panel; onActivityResult refreshes its booth after a details
	 * screen returns.
	 */
	private SelectableItem mLastSelectableItem;
	private ViewGroup mBottomActionBar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The id is read in onAttach so that it is already set when initViews looks the plan up.
		mMapId = activity.getIntent().getLongExtra("map_key", -1L);
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mBottomActionBar = (ViewGroup) v.findViewById(R.id.linearlayout_map_actions);
		mSurfaceView = (MapGLSurfaceView) v.findViewById(R.id.tileMapView1);
		mButton3D = (TextView) v.findViewById(R.id.textview_map_3d);
		mButtonPOI = (TextView) v.findViewById(R.id.textview_map_poi);
		mButtonCompass = (ImageButton) v.findViewById(R.id.imagebutton_map_compass);
		mButtonDirection = (ImageButton) v.findViewById(R.id.imagebutton_map_direction);
		mButtonClear = (ImageButton) v.findViewById(R.id.imagebutton_map_clear);

		mLinearLayoutPOIs = (LinearLayout) v.findViewById(R.id.linearlayout_map_pois);
		mAnimLayoutPOIs = (LinearLayout) v.findViewById(R.id.linearlayout_map_pois_anim);

		mAnimLayoutWaypoint = (LinearLayout) v.findViewById(R.id.linearlayout_map_waypoint);
		mButtonWaypointStart = (Button) v.findViewById(R.id.button_map_waypoint_route_start);
		mButtonWaypointDestination = (Button) v.findViewById(R.id.button_map_waypoint_route_destination);
		mTextViewWaypointTitle = (TextView) v.findViewById(R.id.textview_map_waypoint_title);
		mLinearLayoutWaypointRoute = (LinearLayout) v.findViewById(R.id.linearlayout_map_waypoint_route);
		mStickyListHeadersListView = (StickyListHeadersListView) v.findViewById(R.id.listview_map_waypoint);

		mAnimLayoutRoute = (LinearLayout) v.findViewById(R.id.linearlayout_map_route);
		mTextViewRouteTitle = (TextView) v.findViewById(R.id.textview_map_route_title);
		mTextViewRouteStart = (TextView) v.findViewById(R.id.textview_map_route_start);
		mTextViewRouteDestination = (TextView) v.findViewById(R.id.textview_map_route_destination);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The plan is dereferenced right below, so the provider must return an entity for this id.
		mMap = MapModuleProvider.getInstance().getEntity(mMapId);
		mIsRouteLayoutVisible = false;
		mIsWayPointLayoutVisible = false;
		mIsPOIButtonToggle = false;
		// A null height counts as having no 3D view; for example, a height of 0 also gives false.
		mHas3D  = mMap.getHeight3d() != null && mMap.getHeight3d() > 0;
		mNormalColor = getActivity().getResources().getColor(R.color.quasi_white);
		mSelectedColor = getActivity().getResources().getColor(R.color.holo_blue_light);
		// The clear button only appears when the plan has booths.
		mHasVecto = MapModuleProvider.getInstance().hasBoothsForMap(mMapId);
		mHasPF = mMap.hasPF();

		// Plans without path finding hide the route row for good; updateWaypointLayout then
		// decides per item only when path finding exists.
		if (mHasPF) {
			mLinearLayoutWaypointRoute.setVisibility(View.VISIBLE);
		} else {
			mLinearLayoutWaypointRoute.setVisibility(View.GONE);
		}

		// The adapter starts with both arrays null, so it has zero rows until updateSelectable
		// fills it.
		mStickyListHeadersListView.setAdapter(new WaypointAdapter(getActivity()));
		mStickyListHeadersListView.setAreHeadersSticky(false);

		mSurfaceView.setOnMapMovedListener(new OnSurfaceViewMoved());
		mButton3D.setOnClickListener(new On3DClickListener());
		mButtonPOI.setOnClickListener(new OnPOIClickListener());
		mButtonCompass.setOnClickListener(new OnCompassClickListener());
		mButtonDirection.setOnClickListener(new OnDirectionClickListener());
		mButtonClear.setOnClickListener(new OnClearAllClickListener());
		mTextViewWaypointTitle.setOnClickListener(new OnClearClickListener());
		mStickyListHeadersListView.setOnItemClickListener(new OnWaypointAdapterClickListener());
		mTextViewRouteTitle.setOnClickListener(new OnDirectionClickListener());
		// Both route labels open the same booth search dialog; only the listener differs, and it
		// decides whether the chosen booth becomes the start or the destination.
		mTextViewRouteStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchBoothDialog searchBoothDialog = SearchBoothDialog.newInstance(mMapId);
				searchBoothDialog.setCancelable(true);
				searchBoothDialog.setOnGEExhibitorBoothChooseListener(new OnStartDialogChosen());
				searchBoothDialog.show(getFragmentManager(), "searchBoothDialog");
			}
		});
		mTextViewRouteDestination.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchBoothDialog searchBoothDialog = SearchBoothDialog.newInstance(mMapId);
				searchBoothDialog.setCancelable(true);
				searchBoothDialog.setOnGEExhibitorBoothChooseListener(new OnDestinationDialogChosen());
				searchBoothDialog.show(getFragmentManager(), "searchBoothDialog");
			}
		});

		mButton3D.setTextColor(mNormalColor);
		mButtonPOI.setTextColor(mNormalColor);
		mSurfaceView.setOnSelectableItemSelectedListener(new OnSelectableItemClickListener());
		mSurfaceView.setOnInitializeEndListener(new OnInitializeEnd());
		mSurfaceView.setMap(mMap);
		// A QR code or NFC tag names a point of the plan ("x;y"): the plan opens on it, once
		String location = getActivity().getIntent().getStringExtra("location");
		if (location != null) {
			// Removing the extra makes the jump happen only once for this intent, not again when
			// the fragment's views are rebuilt. The value must hold two numbers split by ';', so
			// "120.5;40" moves to 120.5f, 40f.
			getActivity().getIntent().removeExtra("location");
			String[] xy = location.split(";");
			mSurfaceView.setLocation(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
		}

		// The plan's default turns 3D on only if the plan has 3D at all; a null default counts as
		// on.
		boolean is3DActivated = mHas3D && (mMap.getDefault3dActivated() == null || mMap.getDefault3dActivated());
		// A mode chosen earlier with the 3D button is stored under this extra and overrides the
		// plan default.
		boolean ismode3d = getActivity().getIntent().getBooleanExtra("key_3d_current", is3DActivated);
		mSurfaceView.setMode3D(ismode3d);

		initPOIs();

		update3DButton(ismode3d);

		updateButtonsVisibility();

		// The surface view acts as its own renderer. GLSurfaceView needs setRenderer before
		// setRenderMode, and RENDERMODE_WHEN_DIRTY draws a frame only when a render is requested.
		mSurfaceView.setRenderer(mSurfaceView);
		mSurfaceView.setRenderMode(MapGLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// Duration 0 hides all three panels at once; each end callback sets GONE, so they are
		// hidden even if their measured size is still 0.
		animLayoutsOut();
	}

	private void animLayoutsOut() { 
		animRouteLayoutOut(0);
		animWaypointLayoutOut(0);
		animPOIsLayoutOut(0);
	}

	/**
	 * Slides the bar right by its own width and sets it GONE at the end. Unlike the POI button, it
	 * changes neither mIsPOIButtonToggle nor the button's color.
	 */
	public void animPOIsLayoutOut(int duration) {
		TranslateAnimation tanim = new TranslateAnimation(0, mAnimLayoutPOIs.getMeasuredWidth(), 0, 0);
		tanim.setDuration(duration);
		tanim.setInterpolator(new BounceInterpolator());
		tanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimLayoutPOIs.setVisibility(View.GONE);
			}
		});
		mAnimLayoutPOIs.startAnimation(tanim);
	}

	/**
	 * VISIBLE is set when the slide starts, so the bar can be seen as it moves in from the right.
	 */
	public void animPOIsLayoutIn() {
		TranslateAnimation tanim = new TranslateAnimation(mAnimLayoutPOIs.getMeasuredWidth(), 0, 0, 0);
		tanim.setDuration(500);
		tanim.setInterpolator(new BounceInterpolator());
		tanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mAnimLayoutPOIs.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		mAnimLayoutPOIs.startAnimation(tanim);
	}

	private void initPOIs() {
		// An empty list leaves the bar without toggles and, through updateButtonsVisibility, hides
		// the POI button; null entries in the list are skipped.
		mHasPOIs = !MapModuleProvider.getInstance().getPois(mMapId).isEmpty();
		if (mHasPOIs) {

			for(Poi poi :MapModuleProvider.getInstance().getPois(mMapId)) {
				if (poi != null) {
					FlipImageView flipImageView = new FlipImageView(getActivity());
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.height = fPOISize;
					params.width = fPOISize;
					params.weight = 1;
					flipImageView.setLayoutParams(params);
					flipImageView.setTag(poi);

					// The enabled state comes from the host activity, which must implement
					// OnPOIStatusChangedListener. A flipped toggle means enabled, and the map
					// receives the same state so the two agree.
					boolean isPOIEnabled = ((OnPOIStatusChangedListener) getActivity()).isPOIEnabled(poi.getId());
					flipImageView.setFlipped(isPOIEnabled, false);
					mSurfaceView.setPOIEnabled(poi, isPOIEnabled);

					flipImageView.setOnFlipListener(new OnPOIFlipListener(poi));
					flipImageView.setDuration(500);
					flipImageView.setRotationZEnabled(true);
					flipImageView.setRotationXEnabled(false);
					flipImageView.setRotationYEnabled(false);
					flipImageView.setInterpolator(new BounceInterpolator());
					flipImageView.setPadding(fPadding, fPadding, fPadding, fPadding);
					// Two separate loads fill the toggle's faces: the plain image for the
					// unflipped side and the selected image for the flipped side. Each sets its
					// face whenever it finishes.
					new LoadPOIDrawableTask(false, flipImageView).goomeoExecute(poi.getImage());
					new LoadPOIDrawableTask(true, flipImageView).goomeoExecute(poi.getImageSelected());
					mLinearLayoutPOIs.addView(flipImageView);
				}
			}
		}
	}

	/**
	 * Only endpoints the activity holds are pushed to the map; a null endpoint leaves the map's
	 * current value untouched.
	 */
	private void initStartEnd() {
		SelectableItem start = ((RouteComputable) getActivity()).getStart();
		SelectableItem dest = ((RouteComputable) getActivity()).getDestination();

		if (start != null) {
			mSurfaceView.setStart(start);
		}
		if (dest != null) {
			mSurfaceView.setDestination(dest);
		}
	}

	/**
	 * The bottom bar is shown when at least one of the four feature buttons is visible, and hidden
	 * otherwise.
	 */
	private void updateButtonsVisibility() {
		boolean botBarEnabled = false;
		if (mHasPOIs) {
			mButtonPOI.setVisibility(View.VISIBLE);
			botBarEnabled = true;
		} else {
			mButtonPOI.setVisibility(View.GONE);
		}

		if (mHasPF) {
			mButtonDirection.setVisibility(View.VISIBLE);
			botBarEnabled = true;
		} else {
			mButtonDirection.setVisibility(View.GONE);
		}

		if (mHas3D) {
			mButton3D.setVisibility(View.VISIBLE);
			botBarEnabled = true;
		} else {
			mButton3D.setVisibility(View.GONE);
		}

		if (mHasVecto) {
			mButtonClear.setVisibility(View.VISIBLE);
			botBarEnabled = true;
		} else {
			mButtonClear.setVisibility(View.GONE);
		}

		if (botBarEnabled) {
			mBottomActionBar.setVisibility(View.VISIBLE);
		} else {
			mBottomActionBar.setVisibility(View.GONE);
		}

		// never - not implemented
		mButtonCompass.setVisibility(View.GONE);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_map_viewer;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new MapViewerModel();
	}
	@Override
	protected boolean shouldLaunchBgTask() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// GLSurfaceView.onPause can release the GL context, so the view's textures are reset here.
		mSurfaceView.onPause();
		mSurfaceView.resetTextures();
	}

	@Override
	public void onResume() {
		super.onResume();
		mSurfaceView.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected void initSlideElements() {
		super.initSlideElements();
		// Adds a separator, then one entry per plan. The current plan is marked selected, and
		// tapping another plan asks the activity to switch to it; tapping the current plan does
		// nothing.
		mMenuSlide.addSeparator(new SlideElement(mMenuSlide, mMenuHandler, getString(R.string.menu_section_action)));
		List<Plan> list = MapModuleProvider.getInstance().getPlans();
		for (final Plan plan : list) {
			SlideElement el = new SlideElement(mMenuSlide, mMenuHandler, R.drawable.ic_menu_map, plan.getTitle(), new SlideElementAction() {
				@Override
				public void onClickElement(View v) {
					if (plan.getId() != mMapId) {
						((OnMapChangeListener) getActivity()).onMapChanged(plan.getId());
					} 
				}
			});
			mMenuSlide.addElement(el);
			if (plan.getId() == mMapId) {
				el.setSelected(true);
			}

		}
	}

	/**
	 * Implemented by the host activity, which receives the id of the plan to show.
	 */
	public static interface OnMapChangeListener {
		public void onMapChanged(long planId);
	}

	public void removeNextPrevStart() {
		mSurfaceView.removePrevNextStart();
	}

	public void removeNextPrevDest() {
		mSurfaceView.removePrevNextDest();
	}

	/**
	 * The exhibitor and schedule ids come from the "mv_exh_ids" and "mv_sch_ids" intent extras; a
	 * missing or empty array is skipped, so nothing is pinned for it.
	 */
	public void notifyPins() {
		long[] exhibitorIds = getActivity().getIntent().getLongArrayExtra("mv_exh_ids");
		long[] scheduleIds = getActivity().getIntent().getLongArrayExtra("mv_sch_ids");

		if (exhibitorIds != null && exhibitorIds.length > 0)
			mSurfaceView.notifyExhibitorsPinned(exhibitorIds);
		if (scheduleIds != null && scheduleIds.length > 0)
			mSurfaceView.notifySchedulersPinned(scheduleIds);
	}

	/**
	 * With a stored step for this plan, the route is drawn and computed; without one, only the
	 * start and destination markers the activity holds are placed.
	 */
	public void notifyPFFound() {
		PathFindingStep step = ((RouteComputable) getActivity()).getPathFindingStep(mMapId);
		if (step != null) {
			mSurfaceView.setPathFindingStep(step);
			this.computeAStar(step);
		} else {
			initStartEnd();
		}
	}

	/**
	 * Drawing is paused first, and hideLoading resumes it. The dialog cannot be cancelled, so only
	 * the PFListener callbacks, through hideLoading, dismiss it.
	 */
	private void showLoading() {
		mSurfaceView.setDrawOnPause();
		mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.map_pf_calcul));
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show(getFragmentManager(), "loadingDialogPF");
	}

	private void hideLoading() {
		mSurfaceView.setDrawOnResume();
		// Any exception from dismiss is ignored; drawing has already been resumed on the line
		// above.
		try {
			mLoadingDialog.dismiss();
		} catch (Exception e) {
		}
	}

	private void computeAStar(PathFindingStep step) {
		showLoading();
		// The task gets the map view, the plan scale, the step's start and end coordinates and the
		// plan origin. Its outcome arrives through PFListener.
		PFTask task = new PFTask(mSurfaceView, 
				mMap.getScale().floatValue(), 
				step.getStart().getCoords(), 
				step.getEnd().getCoords(), 
				mMap.getOriginX().floatValue(), 
				mMap.getOriginY().floatValue(), 
				0);
		task.setOnPFListener(new PFListener());
		task.start();
	}

	/**
	 * Stores the item for onActivityResult and hides the title when it is empty. The list
	 * disappears when the item has no exhibitors and no other plans. With path finding, the route
	 * buttons are rebound to this item and shown only if it can be routed.
	 */
	public void updateWaypointLayout(SelectableItem item) {
		mLastSelectableItem = item;
		String title = item.getTitle();
		if (!TextUtils.isEmpty(title)) {
			mTextViewWaypointTitle.setText(title);
			mTextViewWaypointTitle.setVisibility(View.VISIBLE);
		} else {
			mTextViewWaypointTitle.setVisibility(View.GONE);
		}

		((WaypointAdapter) mStickyListHeadersListView.getAdapter()).updateSelectable(item);

		if (mStickyListHeadersListView.getAdapter().getCount() == 0) {
			mStickyListHeadersListView.setVisibility(View.GONE);
		} else {
			mStickyListHeadersListView.setVisibility(View.VISIBLE);
		}

		if (mHasPF) {
			mLinearLayoutWaypointRoute.setVisibility(item.isPathFindable() ? View.VISIBLE : View.GONE);
			mButtonWaypointStart.setOnClickListener(new OnWaypointStartListener(item));
			mButtonWaypointDestination.setOnClickListener(new OnWaypointEndListener(item));
		}
	}

	/**
	 * An open route panel slides out first, so at most one top panel is visible; the waypoint
	 * panel then drops in from one height above its place.
	 */
	public void animWaypointLayoutIn () {
		if (mIsRouteLayoutVisible) {
			animRouteLayoutOut(500);
		}
		TranslateAnimation tanim = new TranslateAnimation(0, 0, -mAnimLayoutWaypoint.getMeasuredHeight(), 0);
		tanim.setDuration(500);
		tanim.setInterpolator(new SmoothInterpolator());
		tanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsWayPointLayoutVisible = true;
				mAnimLayoutWaypoint.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		mAnimLayoutWaypoint.startAnimation(tanim);
	}

	public void animWaypointLayoutOut(int duration) {
		// Duration 0 hides the panel at once. The flag is cleared at the start so callers see it
		// as hidden right away, while GONE waits for the end.
		TranslateAnimation tanim = new TranslateAnimation(0, 0, 0, -mAnimLayoutWaypoint.getMeasuredHeight());
		tanim.setDuration(duration);
		tanim.setInterpolator(new SmoothInterpolator());
		tanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsWayPointLayoutVisible = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimLayoutWaypoint.setVisibility(View.GONE);
			}
		});

		mAnimLayoutWaypoint.startAnimation(tanim);
	}

	/**
	 * The labels are filled from the activity's endpoints before the slide, with placeholder
	 * strings when an endpoint is null.
	 */
	public void animRouteLayoutIn () {
		if (mIsWayPointLayoutVisible) {
			animWaypointLayoutOut(500);
		}

		SelectableItem start = ((RouteComputable) getActivity()).getStart();
		SelectableItem end = ((RouteComputable) getActivity()).getDestination();
		mTextViewRouteStart.setText(start == null ?  getString(R.string.map_start) : start.getName());
		mTextViewRouteDestination.setText(end == null ?  getString(R.string.map_end) : end.getName());
		TranslateAnimation tanim = new TranslateAnimation(0, 0, -mAnimLayoutRoute.getMeasuredHeight(), 0);
		tanim.setDuration(500);
		tanim.setInterpolator(new SmoothInterpolator());
		tanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsRouteLayoutVisible = true;
				mAnimLayoutRoute.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		mAnimLayoutRoute.startAnimation(tanim);
	}

	public void animRouteLayoutOut(int duration) {
		TranslateAnimation tanim = new TranslateAnimation(0, 0, 0, -mAnimLayoutRoute.getMeasuredHeight());
		tanim.setDuration(duration);
		tanim.setInterpolator(new SmoothInterpolator());
		tanim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mIsRouteLayoutVisible = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimLayoutRoute.setVisibility(View.GONE);
			}
		});

		mAnimLayoutRoute.startAnimation(tanim);
	}

	/**
	 * Implemented by the host activity, which keeps the route endpoints and one path-finding step
	 * per plan id.
	 */
	public static interface RouteComputable {
		public boolean isRouteComputable();
		public SelectableItem getStart();
		public SelectableItem getDestination();
		public PathFindingStep getPathFindingStep(long mapId);
	}

	public static interface OnRouteComputationClickListener {
		public void onRouteComputationClick();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On result code 2, the booth behind the last selected item is refreshed, if that item is
		// a GLBooth; every other result goes to the superclass.
		if (resultCode == 2) {
			if (mLastSelectableItem != null && mLastSelectableItem instanceof GLBooth) {
				((GLBooth) mLastSelectableItem).getBooth().refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Implemented by the host activity; a null item clears the start.
	 */
	public static interface OnSelectableItemSelectedAsStart {
		public void onSelectableItemSelectedAsStart(SelectableItem item);
	}

	/**
	 * Implemented by the host activity; a null item clears the destination.
	 */
	public static interface OnSelectableItemSelectedAsDestination {
		public void onSelectableItemSelectedAsDestination(SelectableItem item);
	}

	/**
	 * Receives taps on the map's next and previous route markers.
	 */
	public static interface OnPrevNextRouteClickListener {
		public void onNextRouteClick(SelectableItem item);
		public void onPrevRouteClick(SelectableItem item);
	}

	/**
	 * Back first closes an open waypoint panel. The route panel is not handled here, so back then
	 * goes to the superclass.
	 */
	@Override
	public boolean onBackPressed() {
		boolean handled = false;

		if (mIsWayPointLayoutVisible) {
			animWaypointLayoutOut(500);
			handled = true;
		} else {
			handled = super.onBackPressed();
		}
		return handled;
	}

	/**
	 * Lists the other plans first, then the exhibitors, each group under its own header. For
	 * example, with 2 plans and 3 exhibitors the count is 5; rows 0 and 1 are plans, and row 3
	 * maps to exhibitor 3 - 2 = 1.
	 */
	class WaypointAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private static final int ITEM_TYPE_MAP = 1;
		private static final int ITEM_TYPE_EXHIBITOR = 2;

		class ViewHolder {
			TextView textView;
		}

		class HeaderViewHolder {
			TextView textView;
		}

		private LayoutInflater mInflater;
		private Exhibitor[] mExhibitorsData;
		private Plan[] mPlansData;
		private Context mContext;

		private WaypointAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public void updateSelectable (SelectableItem item) {
			mExhibitorsData = item.getExhibitors();
			// Plans are the item's plans minus the one the item is on.
			mPlansData = item.getPlansWithoutCurrentMapId(item.getMapId());
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null or empty array adds nothing, so an item with neither array gives zero rows.
			int nb = 0;
			if (mExhibitorsData != null && mExhibitorsData.length > 0) {
				nb += mExhibitorsData.length;
			}

			if (mPlansData != null && mPlansData.length > 0) {
				nb += mPlansData.length;
			}
			return nb;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;

			if (convertView == null) {
				holder = new HeaderViewHolder();

				convertView = mInflater.inflate(R.layout.textview_template, parent, false);

				holder.textView = (TextView) convertView;
				holder.textView.setTextColor(getResources().getColor(R.color.quasi_white));
				holder.textView.setClickable(false);
				holder.textView.setFocusable(false);
				holder.textView.setFocusableInTouchMode(false);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.textView.setPadding(MeasuresUtils.DpToPx(8), MeasuresUtils.DpToPx(4), MeasuresUtils.DpToPx(8), MeasuresUtils.DpToPx(4));
				// ColorDrawable(0) is fully transparent, so headers show whatever lies behind the
				// list.
				holder.textView.setBackgroundDrawable(new ColorDrawable(0));
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			Object obj = getItem(position);
			if (obj instanceof Plan) {
				// The header text is the home menu title of the map module or the exhibitor
				// module, followed by ":".
				holder.textView.setText(HomeProvider.getInstance().getHomeButtonModule(MapModuleProvider.getInstance().getMenuId()).getModule() + ":");
			} else {
				holder.textView.setText(HomeProvider.getInstance().getHomeButtonModule(ExhibitorModuleProvider.getInstance().getMenuId()).getModule() + ":");
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			Object obj = getItem(position);
			// Rows with the same id share a header: 1 for plans, 2 for exhibitors. Since plans
			// come first, each group forms one block.
			return obj instanceof Plan ? ITEM_TYPE_MAP : ITEM_TYPE_EXHIBITOR;
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			// Positions must be below getCount; past the plans, the position is shifted by the
			// plan count into the exhibitor array.
			if (mPlansData != null && position < mPlansData.length) {
				obj = mPlansData[position];
			} else {
				obj = mExhibitorsData[position - (mPlansData == null ? 0 : mPlansData.length)];
			}
			return obj;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.textview_template, parent, false);

				holder.textView = (TextView) convertView;
				holder.textView.setTextColor(getResources().getColor(R.color.quasi_white));
				holder.textView.setClickable(false);
				holder.textView.setFocusable(false);
				holder.textView.setFocusableInTouchMode(false);
				holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				holder.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_selector_grey));
				holder.textView.setGravity(Gravity.CENTER_VERTICAL);
				holder.textView.setPadding(MeasuresUtils.DpToPx(8), MeasuresUtils.DpToPx(8),MeasuresUtils.DpToPx(8), MeasuresUtils.DpToPx(8));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Object obj = getItem(position);
			if (obj instanceof Plan) {
				holder.textView.setText(((Plan) obj).getTitle());
			} else {
				holder.textView.setText(((Exhibitor) obj).getName());
			}
			return convertView;
		}
	}

	/**
	 * Registered as the map-moved listener, but it reacts to nothing.
	 */
	class OnSurfaceViewMoved implements OnMapMovedListener {

		public OnSurfaceViewMoved() {

		}

		@Override
		public void onMapMoved() {
		}

	}

	/**
	 * The chosen booth becomes the destination in three places: the activity, the route label and
	 * the map.
	 */
	class OnDestinationDialogChosen implements OnGEExhibitorBoothChooseListener {

		@Override
		public void onGEExhibitorBoothChoose(GEExhibitorBooth booth) {
			((OnSelectableItemSelectedAsDestination) getActivity()).onSelectableItemSelectedAsDestination(booth);
			mTextViewRouteDestination.setText(booth.getBoothName());
			mSurfaceView.setDestination(booth);
		}

	}

	/**
	 * Same as the destination listener, applied to the start.
	 */
	class OnStartDialogChosen implements OnGEExhibitorBoothChooseListener {

		@Override
		public void onGEExhibitorBoothChoose(GEExhibitorBooth booth) {
			((OnSelectableItemSelectedAsStart) getActivity()).onSelectableItemSelectedAsStart(booth);
			mTextViewRouteStart.setText(booth.getBoothName());
			mSurfaceView.setStart(booth);
		}

	}

	class OnDirectionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The selection is cleared with the same flags as a tap on the waypoint title, then
			// the route panel toggles on its visibility flag.
			mSurfaceView.clearSelection(true, false, false);
			if (mIsRouteLayoutVisible) {
				animRouteLayoutOut(500);
			} else {
				animRouteLayoutIn();
			}
		}
	}

	class OnCompassClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	class OnClearAllClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// After the map drops its selection and route, both endpoints are reset to null in the
			// activity so it no longer holds them.
			mSurfaceView.clearSelectionAndPF();
			((OnSelectableItemSelectedAsStart) getActivity()).onSelectableItemSelectedAsStart(null);
			((OnSelectableItemSelectedAsDestination) getActivity()).onSelectableItemSelectedAsDestination(null);
		}

	}

	class OnClearClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mSurfaceView.clearSelection(true, false, false);
		}

	}

	/**
	 * Toggles 3D, restyles the button, and writes the new mode to "key_3d_current", which
	 * initViews reads in preference to the plan default.
	 */
	class On3DClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Toggle mode 3d
			if (mSurfaceView.isMode3D()) {
				mSurfaceView.setMode3D(false);
			} else {
				mSurfaceView.setMode3D(true);
			}

			update3DButton(mSurfaceView.isMode3D());

			// Stored in the activity's intent so a rebuilt fragment starts in the same mode.
			getActivity().getIntent().putExtra("key_3d_current", mSurfaceView.isMode3D());
		}

	}

	/**
	 * Bound to one item when created; updateWaypointLayout makes a new listener for each
	 * selection.
	 */
	class OnWaypointStartListener implements View.OnClickListener {
		private SelectableItem mSelectableItem;

		public OnWaypointStartListener(SelectableItem item) {
			mSelectableItem = item;
		}

		@Override
		public void onClick(View v) {
			((OnSelectableItemSelectedAsStart) getActivity()).onSelectableItemSelectedAsStart(mSelectableItem);
			animRouteLayoutIn();
		}
	}

	class OnWaypointEndListener implements View.OnClickListener {
		private SelectableItem mSelectableItem;

		public OnWaypointEndListener(SelectableItem item) {
			mSelectableItem = item;
		}

		@Override
		public void onClick(View v) {
			((OnSelectableItemSelectedAsDestination) getActivity()).onSelectableItemSelectedAsDestination(mSelectableItem);
			animRouteLayoutIn();
		}
	}

	/**
	 * Each tap flips mIsPOIButtonToggle. Open gives the button a blue glow and selected color and
	 * slides the bar in from the right; closed removes the glow and slides the bar out, setting
	 * GONE at the end.
	 */
	class OnPOIClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mIsPOIButtonToggle = !mIsPOIButtonToggle;
			if (mIsPOIButtonToggle) {
				((TextView) v).setShadowLayer(MeasuresUtils.DpToPx(10), 0, 0, getActivity().getResources().getColor(R.color.holo_blue_light));
				((TextView) v).setTextColor(mSelectedColor);

				TranslateAnimation tanim = new TranslateAnimation(mAnimLayoutPOIs.getMeasuredWidth(), 0, 0, 0);
				tanim.setDuration(500);
				tanim.setInterpolator(new BounceInterpolator());
				tanim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						mAnimLayoutPOIs.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				mAnimLayoutPOIs.startAnimation(tanim);
			} else {
				((TextView) v).setShadowLayer(0, 0, 0, 0);
				((TextView) v).setTextColor(mNormalColor);
				TranslateAnimation tanim = new TranslateAnimation(0, mAnimLayoutPOIs.getMeasuredWidth(), 0, 0);
				tanim.setDuration(500);
				tanim.setInterpolator(new BounceInterpolator());
				tanim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mAnimLayoutPOIs.setVisibility(View.GONE);
					}
				});
				mAnimLayoutPOIs.startAnimation(tanim);
			}
		}
	}

	/**
	 * Orders text views by the third component of the screen vector made from the float[] world
	 * vector stored in each tag; tags must be float[]. For example, 0.3 against 0.7 gives -1, so
	 * the smaller value sorts first.
	 */
	class TextViewComparator implements Comparator<TextView> {
		@Override
		public int compare(TextView lhs, TextView rhs) {
			float[] v1 = mSurfaceView.screenVectorFromWorldVector((float[]) lhs.getTag());
			float[] v2 = mSurfaceView.screenVectorFromWorldVector((float[]) rhs.getTag());
			return (v1[2] > v2[2]) ? 1 : ((v1[2] == v2[2]) ? 0 : -1);
		}
	}

	/**
	 * Loads one face image of a toggle. The weak reference lets a discarded toggle be collected
	 * while its image is loading, and mFlipped chooses which face receives the bitmap.
	 */
	class LoadPOIDrawableTask extends GoomeoAsyncTask<String, Void, Bitmap> {
		private boolean mFlipped;
		private WeakReference<FlipImageView> mFlipImageViewWeakReference;

		public LoadPOIDrawableTask(boolean flipped, FlipImageView view) {
			mFlipped = flipped;
			mFlipImageViewWeakReference = new WeakReference<FlipImageView>(view);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap ret = null;

			// Takes the first parameter as the image key and fetches it as an icon through the
			// resource provider, passing the app's standalone flag.
			ImageRessourceProvider provider = new ImageRessourceProvider(getActivity(), ImageRessourceProvider.ResType.Icon, Application.isStandalone());
			ret = provider.getRessource(url);

			return ret;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap, or a toggle that has been collected, leaves the toggle as it is.
			if (result != null && mFlipImageViewWeakReference != null && mFlipImageViewWeakReference.get() != null) {
				if (mFlipped) {
					mFlipImageViewWeakReference.get().setFlippedBitmap(result);
				} else {
					mFlipImageViewWeakReference.get().setNonFlippedBitmap(result);
				}
			}
		}
	}

	class OnWaypointAdapterClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A plan row switches the map through the activity, and an exhibitor row opens its
			// details with request code 0; any other object is ignored.
			Object obj = parent.getItemAtPosition(position);
			if (obj instanceof Plan) {
				((OnMapChangeListener) getActivity()).onMapChanged(((Plan) obj).getId());
			} else if (obj instanceof Exhibitor) {
				Intent intent = new Intent(getActivity(), ExhibitorDetailsActivity.class);
				intent.putExtra("key_exhibitor_id", ((Exhibitor) obj).getId());
				startActivityForResult(intent, 0);
			}
		}
	}

	class OnSelectableItemClickListener implements OnSelectableItemSelectedListener {

		@Override
		public void onSelectableItemSelected(SelectableItem item) {
			// Next and previous markers go to the activity. Any other item fills the waypoint
			// panel and slides it in only if it is not already visible, so a second tap refreshes
			// it in place.
			SelectType type = item.getSelectType();
			if (type == SelectType.NEXT) {
				((OnPrevNextRouteClickListener) getActivity()).onNextRouteClick(item);
			} else if (type == SelectType.PREVIOUS) {
				((OnPrevNextRouteClickListener) getActivity()).onPrevRouteClick(item);
			} else {
				updateWaypointLayout(item);
				if (!mIsWayPointLayoutVisible) {
					animWaypointLayoutIn();
				}
			}
		}

		/**
		 * Opens the exhibitor's details; onActivityResult may then refresh the last selected
		 * booth.
		 */
		@Override
		public void onExhibitorBubbleClick(Exhibitor exhibitor) {
			Intent intent = new Intent(getActivity(), ExhibitorDetailsActivity.class);
			intent.putExtra("key_exhibitor_id", exhibitor.getId());
			startActivityForResult(intent, 0);
		}

		@Override
		public void onScheduleItemBubbleClick(ScheduleItem scheduleItem) {
			Intent ScheduleDetailsActivity = new Intent(getActivity(), ScheduleDetailsActivity.class);
			ScheduleDetailsActivity.putExtra("key_schedule_id", scheduleItem.getId());
			startActivityForResult(ScheduleDetailsActivity, 0);
		}

		/**
		 * Fired when the map clears its selection; whichever panels are visible slide out.
		 */
		@Override
		public void onClearSelection() {
			if (mIsWayPointLayoutVisible) {
				animWaypointLayoutOut(500);
			}
			if (mIsRouteLayoutVisible) {
				animRouteLayoutOut(500);
			}
		}
	}

	/**
	 * Each outcome dismisses the loading dialog. Every failure shows a message: the start or
	 * destination being outside or in a wall share one text, and an unknown error shares the
	 * not-found text.
	 */
	class PFListener implements OnPFListener {
		@Override
		public void onPFErrorUnknown() {
			showInfoMessage(getString(R.string.map_pf_notfound));
			hideLoading();
		}

		@Override
		public void onPFErrorStartOut() {
			showInfoMessage(getString(R.string.map_validator_elements));
			hideLoading();
		}

		@Override
		public void onPFErrorDestinationOut() {
			showInfoMessage(getString(R.string.map_validator_elements));
			hideLoading();
		}

		@Override
		public void onPFErrorStartWall() {
			showInfoMessage(getString(R.string.map_validator_elements));
			hideLoading();
		}

		@Override
		public void onPFErrorDestinationWall() {
			showInfoMessage(getString(R.string.map_validator_elements));
			hideLoading();
		}
		
		@Override
		public void onPFErrorStartSameDestination() {
			hideLoading();
			showInfoMessage(getString(R.string.map_validator_same_booth));
		}

		@Override
		public void onPFNotFound() {
			showInfoMessage(getString(R.string.map_pf_notfound));
			hideLoading();
		}

		@Override
		public void onPFEnd(ArrayList<PFNode> path) {
			hideLoading();
			// On success, the path is handed to the map after the dialog is hidden and drawing has
			// resumed.
			mSurfaceView.setPathFinding(path);
		}
	}

	class OnPOIFlipListener implements OnFlipListener {
		private Poi mPoi;

		public OnPOIFlipListener(Poi poi) {
			mPoi = poi;
		}

		/**
		 * Flipped means enabled. The map and the activity both get the new state, so the toggle's
		 * state is kept when it is next built.
		 */
		@Override
		public void onClick(boolean flipped) {
			mSurfaceView.setPOIEnabled(mPoi, flipped);
			((OnPOIStatusChangedListener) getActivity()).onPOIStatusChanged(mPoi.getId(), flipped); 
		}

		@Override
		public void onFlipStart() {
		}

		@Override
		public void onFlipEnd() {
		}

	}

	/**
	 * Implemented by the host activity, which keeps each toggle's enabled state by
	 * point-of-interest id.
	 */
	public static interface OnPOIStatusChangedListener {
		public void onPOIStatusChanged(long poiId, boolean enabled);
		public boolean isPOIEnabled(long poiId);
	}

	class OnInitializeEnd implements OnInitializeEndListener {

		/**
		 * The route step is handled before the pins. The invalidate goes through runOnUiThread so
		 * it runs on the UI thread whatever thread delivers this callback, and it is skipped once
		 * the fragment is detached.
		 */
		@Override
		public void onInitializeEnd() {
			notifyPFFound();
			notifyPins();

			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mSurfaceView.invalidate();
					}
				});
			}
		}

	}

	/**
	 * In 3D the button gets a 10dp blue glow and the selected color; otherwise the shadow is
	 * removed and the normal color returns.
	 */
	private void update3DButton(boolean mode3D) {
		if (mode3D) {
			mButton3D.setShadowLayer(MeasuresUtils.DpToPx(10), 0, 0, getActivity().getResources().getColor(R.color.holo_blue_light));
			mButton3D.setTextColor(mSelectedColor);
		} else {
			mButton3D.setShadowLayer(0, 0, 0, 0);
			mButton3D.setTextColor(mNormalColor);
		}
	}
}

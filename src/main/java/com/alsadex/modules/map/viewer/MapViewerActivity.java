package com.alsadex.modules.map.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;

import com.alsadex.ecommercema.R;
import com.alsadex.entities.AbstractGeoloc.Type;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.libs.goomeo.widgets.customdialogs.LoadingDialog;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.map.gl.GLMapViewerFragment;
import com.alsadex.modules.map.gl.GLMapViewerFragment.OnMapChangeListener;
import com.alsadex.modules.map.gl.GLMapViewerFragment.OnPOIStatusChangedListener;
import com.alsadex.modules.map.gl.GLMapViewerFragment.OnPrevNextRouteClickListener;
import com.alsadex.modules.map.gl.GLMapViewerFragment.OnRouteComputationClickListener;
import com.alsadex.modules.map.gl.GLMapViewerFragment.OnSelectableItemSelectedAsDestination;
import com.alsadex.modules.map.gl.GLMapViewerFragment.OnSelectableItemSelectedAsStart;
import com.alsadex.modules.map.gl.GLMapViewerFragment.RouteComputable;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.modules.map.pathfinding.DijkstraUtil;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.ArrayList;

/**
 * Activity used to load {@link GLMapViewerFragment} with several callbacks for
 * pathfinding.
 */
public class MapViewerActivity extends AbstractBasicActivity implements
        OnMapChangeListener, OnSelectableItemSelectedAsDestination,
        OnSelectableItemSelectedAsStart, OnPrevNextRouteClickListener,
        OnRouteComputationClickListener, RouteComputable, OnPOIStatusChangedListener {

    private static final long serialVersionUID = 1L;
    /**
     * Extra used for a boolean indicating whether starting pathfinding process or not.
     */
    public static final String KEY_PF_DRAW = "draw_pf";
    /**
     * Extra used for the viewer start coordinates.
     */
    public static final String KEY_LOCATION = "location";
    /**
     * Extra used for the viewer initial map.
     */
    public static final String KEY_MAP_ID = "map_key";
    /**
     * Extra used for the viewer 3D element.
     */
    public static final String KEY_3DCURRENT = "key_3d_current";
    /**
     * Extra used for the viewer MultiMap view, for the ids of sponsors to
     * display.
     */
    public static final String KEY_MV_SCH_ID = "mv_sch_ids";
    /**
     * Extra used for the viewer MultiMap view, for the ids of exhibitors to
     * display.
     */
    public static final String KEY_MV_EXHIB_ID = "mv_exh_ids";
    /**
     * Extra used for the viewer MultiMap view, to know if fragment is in one map or multimap view.
     */
    public static final String KEY_IS_MM = "is_mm";
    /**
     * Extra used for the viewer MultiMap view, for the list of steps.
     */
    public static final String KEY_MM_STEPS_LIST = "mm_steps_list";
    /**
     * Extra used for the viewer MultiMap view, used to know the current displayed step.
     */
    public static final String KEY_MM_STEP = "mm_step";
    
    private ArrayList<PathFindingStep> mPathFindingSteps;
    private SparseBooleanArray mPOIsListEnabled;
    private SelectableItem mStart;
    private SelectableItem mDestination;
    private DialogFragment mLoadingDialog;

    /**
     * Runnable used to launch the pathfinding computation.
     *
     */
    class PFRunnable implements Runnable {

        private boolean mNotifyAfter;

        /**
         * Constructor with a boolean to notify after computing or not.
         * @param notifyAfter notify after computing or not
         */
        public PFRunnable(boolean notifyAfter) {
            mNotifyAfter = notifyAfter;
        }

        @Override
        public void run() {
            PathFindingPoint s = new PathFindingPoint(mStart.getX(), mStart.getY(), mStart.getMapId());
            s.setTypePoint(PathFindingPoint.TypePoint.BOOTH);
            s.setType(Type.start);
            s.setRefID(mStart.getRefId());
            PathFindingPoint e = new PathFindingPoint(mDestination.getX(), mDestination.getY(),
                mDestination.getMapId());
            e.setTypePoint(PathFindingPoint.TypePoint.BOOTH);
            e.setType(Type.end);
            e.setRefID(mDestination.getRefId());
            // Runs on the worker thread. It replaces the whole list, which getPathFindingStep and
            // the prev/next handlers later read.
            mPathFindingSteps = DijkstraUtil.dijkstraMultiMap(s, e);
            // The dialog is dismissed before the fragment is notified. When launched from onResume
            // no dialog was shown, and the catch in the posted runnable absorbs the failed
            // dismiss.
            cancelDialogOnUIThread();
            if (mNotifyAfter) {
                notifyFragmentPF();
            }
        }
    }

    /**
     * Thread used to launch the PF.
     */
    class PFThread extends Thread {
        /**
         * Constructor of the thread.
         * @param notifyAfter notify after computing or not
         */
        public PFThread(boolean notifyAfter) {
            super(new PFRunnable(notifyAfter));
            // Runs the computation on its own thread at the highest priority, leaving the UI
            // thread free while the loading dialog is up.
            this.setPriority(Thread.MAX_PRIORITY);
        }
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.AbstractBasicActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        // Allocated before super.onCreate, so the map already exists if the superclass setup
        // reaches onPOIStatusChanged or isPOIEnabled.
        mPOIsListEnabled = new SparseBooleanArray();
        super.onCreate(savedInstance);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra(KEY_PF_DRAW, false)) {
            // Clears the flag so that the external start and destination route is computed once
            // per intent. Without this, every later resume would run it again.
            getIntent().putExtra(KEY_PF_DRAW, false);
            mStart = MapModuleProvider.getInstance().getExternalStart();
            mDestination = MapModuleProvider.getInstance().getExternalDestination();
            // Passes false, so the fragment is not told about this route and no loading dialog was
            // shown for it.
            launchPFComputation(false);
        }
    }

    @Override
    protected AbstractBasicFragment getFragment() {
        // Returns a new instance on every call, which onMapChanged relies on to rebuild the viewer
        // for the new map.
        return new GLMapViewerFragment();
    }

    @Override
    protected String getFragmentTag() {
        return "GLMapFragment";
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnMapChangeListener#onMapChanged(long)
     */
    @Override
    public void onMapChanged(long idMap) {
        // The id is written to the intent before the fragment is replaced, so getCurrentMapId
        // reports the new map. If the commit throws, the exception is swallowed and the intent
        // still holds the new id.
        getIntent().putExtra(KEY_MAP_ID, idMap);
        try {
            FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(getResourceFragment(), getFragment(), getFragmentTag()).commit();
         } catch (Exception e) {
             // Do nothing
         }
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnSelectableItemSelectedAsDestination#onSelectableItemSelectedAsDestination(com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem)
     */
    @Override
    public void onSelectableItemSelectedAsDestination(SelectableItem selectableItem) {
        // Compares by identity, so choosing the same item again keeps the route. Choosing a
        // different item resets the old marker, empties the steps and removes its prev/next items.
        if (mDestination != null && mDestination != selectableItem) {
            
            mDestination.setSelectType(SelectableItem.SelectType.NONE);
            if (mPathFindingSteps != null) {
                mPathFindingSteps.clear();
            }
            notifyFragmentRemoveNextPrevDest();
        }
        // A null item clears the destination, and checkUpdateRoute then does nothing.
        mDestination = selectableItem;
        if (mDestination != null) {
            mDestination.setSelectType(SelectableItem.SelectType.DESTINATION);
        }
        checkUpdateRoute();
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnSelectableItemSelectedAsStart#onSelectableItemSelectedAsStart(com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem)
     */
    @Override
    public void onSelectableItemSelectedAsStart(SelectableItem selectableItem) {
        if (mStart != null && mStart != selectableItem) {
            mStart.setSelectType(SelectableItem.SelectType.NONE);
            if (mPathFindingSteps != null) {
                mPathFindingSteps.clear();
            }
            notifyFragmentRemoveNextPrevStart();
        }
        mStart = selectableItem;
        if (mStart != null) {
            mStart.setSelectType(SelectableItem.SelectType.START);
        }
        checkUpdateRoute();
    }

    /**
     * Checks and compute PF if both start and destination are selected.
     */
    private void checkUpdateRoute() {
        // Unlike isRouteComputable, this does not exclude start and destination being the same
        // item.
        if (mStart != null && mDestination != null) {
            onRouteComputationClick();
        }
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnPrevNextRouteClickListener#onPrevRouteClick(com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem)
     */
    @Override
    public void onPrevRouteClick(SelectableItem selectableItem) {
        // Steps are walked in route order. idPrev ends as the start map of the step before the
        // first step on the item's map. With steps on maps 3, 5 and 7, an item on map 5 switches
        // to map 3. If the first step matches, idPrev is still 0 and the map changes to id 0.
        long idPrev = 0;
        boolean found = false;
        for (PathFindingStep st : mPathFindingSteps) {
            if (st.getStart().getMapId() == selectableItem.getMapId()) {
                found = true;
                break;
            } else {
                idPrev = st.getStart().getMapId();
            }
        }
        if (found) {
            onMapChanged(idPrev);
        }
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnPrevNextRouteClickListener#onNextRouteClick(com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem)
     */
    @Override
    public void onNextRouteClick(SelectableItem selectableItem) {
        long idNext = 0;
        boolean found = false;
        // Stops one short of the end so that i+1 is always valid. There is no break, so the last
        // match wins. With maps 3, 5 and 7, map 5 leads to 7, and map 7 finds nothing, so nothing
        // happens.
        for (int i = 0; i < mPathFindingSteps.size()-1; i++) {
            PathFindingStep st = mPathFindingSteps.get(i);
            if (st.getStart().getMapId() == selectableItem.getMapId()) {
                found = true;
                idNext = mPathFindingSteps.get(i+1).getStart().getMapId();
            }
        }
        if (found) {
            onMapChanged(idNext);
        }
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnRouteComputationClickListener#onRouteComputationClick()
     */
    @Override
    public void onRouteComputationClick() {
        mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.map_pf_calcul));
        // Not cancelable, so it stays up until the computation posts its dismiss.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(getSupportFragmentManager(), "loadingdialog");
        launchPFComputation(true);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.RouteComputable#isRouteComputable()
     */
    @Override
    public boolean isRouteComputable() {
        // Needs two distinct items. Identity is compared, not map position.
        return mStart != null && mDestination != null && mStart != mDestination;
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.RouteComputable#getPathFindingStep(long)
     */
    @Override
    public PathFindingStep getPathFindingStep(long mapId) {
        // Returns the first step starting on mapId. Returns null when no route has been computed
        // or no step is on that map.
        if (mPathFindingSteps != null) {
            for (PathFindingStep step : mPathFindingSteps) {
                if (step.getStart().getMapId() != mapId) {
                    continue;
                }
                return step;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.RouteComputable#getStart()
     */
    @Override
    public SelectableItem getStart() {
        return mStart;
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.RouteComputable#getDestination()
     */
    @Override
    public SelectableItem getDestination() {
        return mDestination;
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnPOIStatusChangedListener#onPOIStatusChanged(long, boolean)
     */
    @Override
    public void onPOIStatusChanged(long id, boolean enabled) {
        // Ids are narrowed to int for SparseBooleanArray, so ids that differ only above the low 32
        // bits share one entry.
        mPOIsListEnabled.put((int) id, enabled);
    }

    /* (non-Javadoc)
     * @see com.alsadex.modules.map.gl.GLMapViewerFragment.OnPOIStatusChangedListener#isPOIEnabled(long)
     */
    @Override
    public boolean isPOIEnabled(long id) {
        // An id never reported counts as disabled.
        return mPOIsListEnabled.get((int) id, false);
    }

    /**
     * Launches the pathfinding computation using a thread @see PFThread.
     * @param notifyAfter boolean indicating whether notify after computation or not
     */
    private void launchPFComputation(boolean notifyAfter) {
        new PFThread(notifyAfter).start();
    }

    /**
     * Cancel loading dialog on UI thread when the compute is finished.
     */
    private void cancelDialogOnUIThread() {
        // Called from the worker thread. The dismiss has to be posted to the main looper to touch
        // the dialog.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });
    }

    /**
     * Gets current map id displayed.
     * @return current map id.
     */
    private long getCurrentMapId() {
        // Returns 0 when no map id extra has been set.
        return getIntent().getLongExtra(KEY_MAP_ID, 0);
    }

    /**
     * Notify GLMapViewerFragment to remove next/prev item in booth object when
     * a selectable item is selected as start.
     */
    private void notifyFragmentRemoveNextPrevStart() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            ((GLMapViewerFragment) fragment).removeNextPrevStart();
        }
    }

    /**
     * Notify GLMapViewerFragment to remove next/prev item in booth object when
     * a selectable item is selected as destination.
     */
    private void notifyFragmentRemoveNextPrevDest() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            ((GLMapViewerFragment) fragment).removeNextPrevDest();
        }
    }

    /**
     * Notify GLMapViewerFragment a PF is found.
     * On multimap / multistep pathfinding, if start step is not the current
     * displayed map, change map.
     */
    private void notifyFragmentPF() {
        // Runs on the computation thread. When the route starts on another map, that map is loaded
        // instead. Otherwise notifyPFFound is posted to the main looper.
        if (getCurrentMapId() != mStart.getMapId()) {
            onMapChanged(mStart.getMapId());
        } else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            final Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag());
            if (fragment != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((GLMapViewerFragment) fragment).notifyPFFound();
                    }
                });
            }
        }
    }
}

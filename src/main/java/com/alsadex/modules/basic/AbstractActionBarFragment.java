/*
 * Base fragment that wraps a subclass layout inside a shared action bar layout and loads its data
 * on a background task. onCreateView inflates the outer layout, adds the subclass content into
 * module_include and binds the action bar. initViews then sets up the bar from the model's design
 * provider and either starts the loader or shows the content at once. The loader calls
 * preLoadData, doInBackgroundLoadData and postLoadData in that order, keeping screen_content
 * hidden behind screen_loading until the result arrives. The model is cast to
 * AbstractActionBarModel, so subclasses must supply one.
 */
package com.alsadex.modules.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.modules.start.eventslist.EventsListActivity;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.utils.LogManager;

public abstract class AbstractActionBarFragment extends AbstractBasicFragment {

    /**
     * Inner (non-static) task so it can call the fragment's hooks and getView(); the view must
     * exist when the task starts.
     */
    protected class LoadBackgroundData extends GoomeoAsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            // Only layouts that contain a screen_loading view get the loading/content switch;
            // others just run the hooks.
            View loading = getView().findViewById(R.id.screen_loading);
            if (loading != null) {
                getView().findViewById(R.id.screen_loading).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.screen_content).setVisibility(View.GONE);
            }
            preLoadData();
        }

        @Override
        protected Object doInBackground(Void... params) {
            return doInBackgroundLoadData();
        }

        @Override
        protected void onPostExecute(Object result) {
            postLoadData(result);

            // The fragment's view may be gone by the time the result arrives, so the fade is
            // skipped when getView() returns null. postLoadData has already run before this check.
            if (getView() != null) {
                View loading = getView().findViewById(R.id.screen_loading);
                if (loading != null) {
                    try {
                        // If the animation throws, the fallback below switches the views at once
                        // so the content is not left hidden.
                        crossfade();
                    } catch (Exception e) {
                        LogManager.log(Log.WARN, AbstractActionBarFragment.class.getName(),
                                "error while tryin to crossfade views " + e.toString(), e);
                        View out = getView().findViewById(R.id.screen_loading);
                        View in = getView().findViewById(R.id.screen_content);
                        out.setVisibility(View.GONE);
                        in.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private LoadBackgroundData mLoader;
    protected ActionBar mActionBar;

    /**
     * Home leads to HomeActivity when the app is standalone or an event id above zero is set, and
     * to the events list otherwise. CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
     * target and drops the activities above it; the current event id is passed as "key_event".
     */
    public ActionBar.Action getHomeAction() {
        Class<?> targetClass = (Application.isStandalone() || Application.getEventId() > 0) ? HomeActivity.class : EventsListActivity.class;
        Intent intent = new Intent(getActivity(), targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_event", Application.getEventId());
        ActionBar.IntentAction action = new ActionBar.IntentAction(getActivity(), intent, R.drawable.ic_actionbar_home_default);

        return action;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_actionbar_layout, container, false);
        LinearLayout moduleInclude = (LinearLayout) ret.findViewById(R.id.module_include);
        View content = inflater.inflate(getFragmentLayoutResource(), container, false);
        moduleInclude.addView(content);
        bindViews(ret);

        return ret;
    }

    @Override
    protected void bindViews(View v) {
        mActionBar = (ActionBar) v.findViewById(R.id.actionbar);
    }

    @Override
    protected void initViews() {
        // Without an action bar in the design, the bar view is hidden but the data loading below
        // still runs.
        if (((AbstractActionBarModel) mModel).getDesignProvider().hasActionBar()) {
            initActionBar(((AbstractActionBarModel) mModel).getDesignProvider());
        } else {
            mActionBar.setVisibility(View.GONE);
        }
        if (shouldLaunchBgTask()) {
            launchLoadTask();
        } else {
            // Skipping the task still needs both views switched by hand, so the layout must
            // contain screen_loading and screen_content.
            getView().findViewById(R.id.screen_loading).setVisibility(View.GONE);
            getView().findViewById(R.id.screen_content).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subclasses return false when they have no data to load.
     */
    protected boolean shouldLaunchBgTask() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts loading on resume only when a previous loader was cancelled before it finished.
        if ((mLoader != null) && mLoader.isCancelled()
                && !mLoader.getStatus().equals(AsyncTask.Status.FINISHED)) {
            launchLoadTask();
        }
    }

    protected void launchLoadTask() {
        mLoader = new LoadBackgroundData();
        // The task is registered with the model when there is one; with no model it still runs.
        if (mModel != null) {
            mModel.addTask(mLoader);
        }
        mLoader.goomeoExecute();
    }

    protected void initActionBar(DesignProvider dp) {
        mActionBar.setTitle(getActionBarTitle());
        mActionBar.setBackgroundDrawable(dp.getActionBarBackgroundDrawable());
        mActionBar.setTextColor(dp.getActionBarTitleColor());
        mActionBar.setHomeAction(getHomeAction());
    }

    protected String getActionBarTitle() {
        return ((AbstractActionBarModel) mModel).getActionBarTitle();
    }

    /**
     * Default background work initialises the model's provider data, if any, and returns null,
     * which is what postLoadData then receives.
     */
    protected Object doInBackgroundLoadData() {
        if (mModel.getProvider() != null)
            mModel.getProvider().initData();

        return null;
    }

    protected void preLoadData() {}

    protected void postLoadData(Object result) {}

    private void crossfade() {
        final View out = getView().findViewById(R.id.screen_loading);
        final View in = getView().findViewById(R.id.screen_content);

        // The content starts fully transparent but visible, so both views are drawn during the 330
        // ms fade. The loading view ends at alpha 0 but keeps its visibility.
        ViewHelper.setAlpha(in, 0f);
        in.setVisibility(View.VISIBLE);

        ObjectAnimator.ofFloat(in, "alpha", 1f).setDuration(330).start();
        ObjectAnimator.ofFloat(out, "alpha", 0f).setDuration(330).start();
    }
}

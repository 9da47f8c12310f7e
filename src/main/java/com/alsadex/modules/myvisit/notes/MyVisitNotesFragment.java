/*
 * Shows the notes screen as a tabbed pager with one tab per note category that has notes, and an
 * empty-state view when no category does. bindViews looks up the pager, the tab indicator and the
 * empty container. initViews fills the empty view and creates the adapter with an empty list,
 * which postLoadData later needs. doInBackgroundLoadData asks MyVisitModuleProvider which
 * categories have notes and returns their codes. postLoadData styles the tabs, installs that list
 * in the adapter and toggles the empty view.
 */
package com.alsadex.modules.myvisit.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyVisitNotesFragment extends ModuleFragment {
    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private LinearLayout mEmptyView;
    private ModulesNotesAdapter mAdapter;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = (CustomViewPager) v.findViewById(R.id.viewPager_module_myvisit_notes);
        mTabPageIndicator = (TabPageIndicator) v.findViewById(R.id.TabPageIndicator_module_myvisit_notes);
        mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
    }

    @Override
    protected void initViews() {
        // Clearing first keeps a repeated call from stacking a second empty layout inside the
        // container.
        mEmptyView.removeAllViews();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));

        // Starts with an empty list so the adapter object exists before loading. The real codes
        // arrive later in postLoadData through setNewList.
        mAdapter = new ModulesNotesAdapter(getFragmentManager(), new ArrayList<Integer>(),  mViewPager);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);

        super.initViews();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        MyVisitModuleProvider p = MyVisitModuleProvider.getInstance();
        // The order of the checks sets the tab order: exhibitors, speakers, products, then
        // schedule. For example, with only speaker and schedule notes the list is [1, 2], which
        // gives two tabs.
        List<Integer> list = new ArrayList<Integer>();
        if (p.hasNotesExhibitors()) {
            list.add(ModulesNotesAdapter.TYPE_EXHIBITOR);
        }
        if (p.hasNotesSpeakers()) {
            list.add(ModulesNotesAdapter.TYPE_SPEAKER);
        }
        if (p.hasNotesProducts()) {
            list.add(ModulesNotesAdapter.TYPE_PRODUCT);
        }
        if (p.hasNotesScheduleItems()) {
            list.add(ModulesNotesAdapter.TYPE_SCHEDULE);
        }

        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        ModuleDesignProvider dp = MyVisitModuleDesignProvider.getInstance();
        mTabPageIndicator.setTextColor(dp.getTabTxtColor());
        mTabPageIndicator.setBackgroundDrawable(dp.getTabBgDrawable());
        mTabPageIndicator.setFooterColor(dp.getTabFooterColor());
        // The cast relies on doInBackgroundLoadData returning a List of Integer. The indicator is
        // bound only after the pager has its adapter, because it builds its tabs from that
        // adapter.
        mAdapter.setNewList((List<Integer>)result);
        mViewPager.setAdapter(mAdapter);
        mTabPageIndicator.setViewPager(mViewPager);

        // An empty list, meaning no category has notes, makes the empty view visible.
        if (mAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myvisit_notes_fragment;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new MyVisitNotesModel();
    }
}

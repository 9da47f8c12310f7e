/*
 * Lists the categories the provider returns for the host activity's category, loading them in the
 * background. A tap opens a new exhibitors activity for the chosen category. A result with exactly
 * one entry skips the list and replaces this activity with the full exhibitor list. An empty
 * result shows a generic empty panel. Taps on categories with priority 1 also send a statistics
 * page named after the category and, when it has one, its parent.
 */
package com.alsadex.modules.exhibitor.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryExhib;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.exhibitor.ExhibitorsModuleActivity;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;

import de.greenrobot.dao.query.LazyList;

public class CategoriesExhibitorsListFragment extends ModuleFragment implements
        AdapterView.OnItemClickListener {
    private ListView mListView;
    private LinearLayout mEmptyView;
    private CategoriesExhibitorsAdapter mAdapter;

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listView_list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new CategoriesExhibitorsListModel();
    }

    @Override
    protected void initViews() {
        // Old children are removed first, so repeated initViews calls never stack a second empty
        // panel.
        mEmptyView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
        ((TextView) mEmptyView.findViewById(R.id.empty_title))
                .setText(getString(R.string.empty_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary))
                .setText(getString(R.string.empty_gen_summary));
        mListView.setOnItemClickListener(this);
        super.initViews();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // The host must be an ExhibitorsModuleActivity, because its getCategory selects the query.
        // The adapter is built here but attached only in postLoadData, which reads mAdapter rather
        // than the returned value.
        ExhibitorModuleProvider p = ((ExhibitorModuleProvider) mModel
                .getProvider());
        ExhibitorsModuleActivity a = ((ExhibitorsModuleActivity) getActivity());
        LazyList<CategoryExhib> list = p.getCategories(a.getCategory());

        mAdapter = new CategoriesExhibitorsAdapter(getActivity(), list,
                (ModuleDesignProvider) mModel.getDesignProvider());
        return null;
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        // The empty panel is detached while loading so it does not flash before the data arrives.
        mListView.setEmptyView(null);
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // With exactly one category, this activity starts a new one with KEY_ALL and then finishes
        // itself. The single-entry list is never attached, and back does not return to it.
        if (mAdapter.getCount() == 1) {
            Intent i = new Intent(getActivity(),
                    ExhibitorsModuleActivity.class);
            i.putExtra(ExhibitorsModuleActivity.KEY_ALL, true);
            startActivity(i);
            getActivity().finish();
        } else {
            // The divider is multiplied by the design text color, so it matches the row text.
            mListView.getDivider().setColorFilter(
                    ((ModuleDesignProvider) mModel.getDesignProvider())
                            .getTextColor(), PorterDuff.Mode.MULTIPLY);
            mListView.setAdapter(mAdapter);
        }
        // With zero categories, the empty panel is attached only after loading, which pairs with
        // clearing it in preLoadData.
        if (mAdapter.getCount() == 0) {
            mListView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CategoryExhib cat = mAdapter.getItem(position);
        // Only priority 1 sends a statistics page. A parent id above 0 adds the parent's name
        // first. For example, parent "A" and category "B" send "4", "A", "B", "Liste_Exhibitors".
        if (cat.getPrio() == 1) {
            if (cat.getParentId() != null && cat.getParentId() > 0) {
                XitiManager.getInstance(getActivity()).sendPage(
                        "4",
                        cat.getParent().getName(),
                        cat.getName(),
                        "Liste_Exhibitors");
            } else {
                XitiManager.getInstance(getActivity()).sendPage(
                        "4",
                        cat.getName(),
                        "Liste_Exhibitors");
            }
        }
        // The new activity receives the tapped category's id and decides for itself whether to
        // show deeper categories or exhibitors.
        Intent i = new Intent(getActivity(),
                ExhibitorsModuleActivity.class);
        i.putExtra(ExhibitorsModuleActivity.KEY_CATEGORY, cat.getId());
        startActivity(i);
    }

}

/*
 * Shows one level of scheduler categories for a date and list type, loads them off the UI thread
 * and turns clicks into a deeper level. newInstance packs the type and date into the arguments and
 * hands over the DaysAdapter that is told about level changes; onCreateView reads the arguments
 * back into fields. initViews prepares the empty view and starts LoadBackgroundData, whose
 * background step asks SchedulerModuleProvider for the categories under mCurrentCategory and
 * builds the adapter, and whose UI step shows the list, fades in the empty view, or goes straight
 * to the item level when only one category exists. A click adds the chosen category and the next
 * level type to mType, then notifies mDaysAdapter.
 */
package com.alsadex.modules.scheduler.categories;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.greendaodatabase.CategoryScheduler;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.scheduler.DaysAdapter;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.utils.DateUtils;

import java.util.List;

public class CategoriesSchedulerListFragment extends AbstractBasicFragment implements AdapterView.OnItemClickListener {

    /**
     * Clé pour le type de la liste
     */
    private static final String           KEY_SCHEDULE_LIST_TYPE = "key_schedule_list_type";
    /**
     * Clé pour la date courante
     */
    private static final String           KEY_SCHEDULE_DATE      = "key_schedule_date";

    /**
     * {@link ListView}
     */
    private ListView                      mListView;

    /**
     * {@link LinearLayout}
     */
    private LinearLayout                  mEmptyView;

    /**
     * {@link CategoriesSchedulerAdapter}
     */
    private CategoriesSchedulerAdapter    mAdapter;

    /**
     * {@link DaysAdapter}
     */
    private DaysAdapter                   mDaysAdapter;

    /**
     * Le type de la liste courante
     */
    private DaysAdapter.ScheduleListType  mType;

    /**
     * KEY_CATEGORY
     */
    public static final String            KEY_CATEGORY           = "key_category";

    /**
     * La catégory courante
     */
    private long                          mCurrentCategory;

    /**
     * La date courante
     */
    private ScheduleDate                  mCurrentDate;

    // -----------------------------------
    // CONSTRUCTEUR
    // -----------------------------------
    /**
     * Constructeur
     *
     * @param i
     * @return la nouvelle instance
     */
    public static CategoriesSchedulerListFragment newInstance(DaysAdapter daysAdapter, DaysAdapter.ScheduleListType i,
            ScheduleDate scheduleDate) {

        CategoriesSchedulerListFragment f = new CategoriesSchedulerListFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_SCHEDULE_LIST_TYPE, i);
        args.putParcelable(KEY_SCHEDULE_DATE, scheduleDate);
        f.setArguments(args);
        // The DaysAdapter lives only in a field, not in the arguments, so a fragment rebuilt from
        // its arguments alone has mDaysAdapter null; both places that use it check for null first.
        f.setAdapter(daysAdapter);
        return f;
    }

    // -----------------------------------
    // OVERRIDES METHODS : AbstractBasicFragment
    // -----------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        mCurrentDate = (ScheduleDate) args.getParcelable(KEY_SCHEDULE_DATE);
        mType = (DaysAdapter.ScheduleListType) args.getSerializable(KEY_SCHEDULE_LIST_TYPE);
        try {
            // If getCurrentCategory throws, for instance because the arguments held no type,
            // mCurrentCategory keeps its default of 0.
            mCurrentCategory = mType.getCurrentCategory();
        } catch (Exception e) {
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	protected void bindViews(View v) {
		mListView = (ListView) v.findViewById(R.id.listView_list);
		mEmptyView = (LinearLayout) v.findViewById(R.id.list_empty);
	}

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new CategoriesSchedulerListModel();
    }

    @Override
    protected void initViews() {
        // Old children are removed first, so calling initViews again still leaves exactly one
        // empty-module layout in the container.
        mEmptyView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));
        mListView.setOnItemClickListener(this);
        // The click listener is set before the load starts; onPreExecute of the task then clears
        // any empty view left from an earlier load.
        LoadBackgroundData task = new LoadBackgroundData();
        task.goomeoExecute();
    }

    /**
     * Called from LoadBackgroundData.doInBackground. It builds the adapter.
     */
    protected void doInBackgroundLoadData() {
        // Runs on the worker thread: the provider query happens here and the adapter is only
        // built, while attaching it to mListView waits for postLoadData on the UI thread.
        SchedulerModuleProvider provider = (SchedulerModuleProvider) mModel.getProvider();
        List<CategoryScheduler> list = provider
        .getCategories(mCurrentCategory, mCurrentDate);
        mAdapter = new CategoriesSchedulerAdapter(getActivity(), list,
                (ModuleDesignProvider) mModel.getDesignProvider());

    }

    protected void postLoadData() {
        // The list divider is tinted with the design text colour, using MULTIPLY.
        mListView.getDivider().setColorFilter(((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor(),
                PorterDuff.Mode.MULTIPLY);
        if (mAdapter != null) {
            // With exactly one category no one-row list is shown: type 0 is added to mType, the
            // value onItemClick adds for a category without subcategories, and mDaysAdapter is
            // notified if present.
            if(mAdapter.getCount()==1){
                mType.addType(0);
                if(mDaysAdapter!=null){
                    mDaysAdapter.notifyDataSetChanged();
                }
            }else{
                // Both views start fully transparent and only the one chosen below fades to
                // opacity 1 over 220 ms, so the other stays invisible.
                ViewHelper.setAlpha(mListView, 0);
                ViewHelper.setAlpha(mEmptyView, 0);
                if (mAdapter.getCount() == 0) {
                    // With zero categories the empty view is attached and faded in, and no adapter
                    // is set, so the list itself shows nothing.
                    mListView.setEmptyView(mEmptyView);
                    ObjectAnimator.ofFloat(mEmptyView, "alpha", 1).setDuration(220).start();
                } else {
                    mListView.setAdapter(mAdapter);
                    ObjectAnimator.ofFloat(mListView, "alpha", 1).setDuration(220).start();
                }
            }
        }

    }

    // -----------------------------------
    // OVERRIDES METHODS : OnItemClickListener
    // -----------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CategoryScheduler cat = mAdapter.getItem(position);

        // Only categories with prio 1 send a page statistic, using the current date formatted in
        // the application time zone; when parentId is positive the parent's name is sent before
        // the category name, otherwise the category name alone.
        if (cat.getPrio() == 1) {
            if (cat.getParentId() != null && cat.getParentId() > 0) {
                XitiManager.getInstance(getActivity()).sendPage("5",
                        DateUtils.getSchedulerDate(mCurrentDate.getDate(), Application.getTimeZone()),
                        cat.getParent().getName(), cat.getName(),
                        "Liste_Scheduler");
            } else {
                XitiManager.getInstance(getActivity()).sendPage("5",
                        DateUtils.getSchedulerDate(mCurrentDate.getDate(), Application.getTimeZone()),
                        cat.getName(),"Liste_Scheduler");
            }
        }
        // The clicked id is added to mType first, whichever level type follows.
        mType.addCategory(cat.getId());

        // Sous-catégories si elles existent, sinon les éléments
        if (SchedulerModuleProvider.getInstance()
                .hasCategories(mAdapter.getItem(position).getId(), mCurrentDate)) {
            mType.addType(1);
        } else {
            mType.addType(0);
        }

        if (mDaysAdapter != null) {
            mDaysAdapter.notifyDataSetChanged();

        }

    }

    // -----------------------------------
    // PUBLIC METHODS
    // -----------------------------------
    public void setAdapter(DaysAdapter adapter) {
        // newInstance calls this, so the fragment it returns can notify the host adapter after a
        // click or a single-category load.
        this.mDaysAdapter = adapter;
    }

    // -----------------------------------
    // OTHERS
    // -----------------------------------

    protected class LoadBackgroundData extends GoomeoAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The empty view is detached during loading; postLoadData sets it again only when
            // there are no categories.
            mListView.setEmptyView(null);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only data and the adapter object are prepared here; no view is touched off the UI
            // thread.
            doInBackgroundLoadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background step, where mListView and mEmptyView can
            // be changed.
            postLoadData();
        }

    }

}

/*
 * Shows the categories for one media type and, on a tap, moves the enclosing pager page down into
 * that category. newInstance packs the shared TypesAdapter, the page's MediaListType history and
 * the media type name into the arguments, and onCreateView unpacks them. initViews prepares the
 * empty-state view and starts a task that loads the categories into a CategoriesMediaAdapter;
 * postLoadData then attaches that adapter. A tap records a page view and pushes the category and a
 * media-list step onto the history, then asks the TypesAdapter to rebuild its pages.
 */
package com.alsadex.modules.media.categories;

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

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.CategoryMedia;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.media.TypesAdapter;
import com.alsadex.modules.media.TypesAdapter.MediaListType;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.List;

public class CategoriesMediaListFragment extends AbstractBasicFragment implements AdapterView.OnItemClickListener {
    public static final String KEY_CATEGORY = "key_category";

    private static final String KEY_MEDIA_LIST_TYPE = "key_media_list_type";

    private static final String KEY_TYPE_ADAPTER = "key_type_adapter";
    
    private static final String KEY_MEDIA_TYPE = "key_media_type";

    public static CategoriesMediaListFragment newInstance(TypesAdapter types, MediaListType mType, String mediaType) {
        CategoriesMediaListFragment fragment = new CategoriesMediaListFragment();
        Bundle args = new Bundle();
        // The tap handler changes mType and notifies mTypesAdapter, so it relies on these
        // arguments leading back to the adapter and history that the pager uses.
        args.putSerializable(KEY_TYPE_ADAPTER, types);
        args.putSerializable(KEY_MEDIA_LIST_TYPE, mType);
        args.putString(KEY_MEDIA_TYPE, mediaType);

        fragment.setArguments(args);
        return fragment;
    }

    private CategoriesMediaAdapter mAdapter;

    /**
     * Listview containing all media items
     */
    private ListView mListView;

    /**
     * View to show when there is no items
     */
    private LinearLayout mEmptyView;
    
    private MediaListType mType;
    
    private TypesAdapter mTypesAdapter;

    private String mMediaType;

    public CategoriesMediaListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before super.onCreateView so the fields are set before the base class
        // builds the view.
        mType = (MediaListType) getArguments().getSerializable(KEY_MEDIA_LIST_TYPE);
        mTypesAdapter = (TypesAdapter) getArguments().getSerializable(KEY_TYPE_ADAPTER);
        mMediaType = getArguments().getString(KEY_MEDIA_TYPE);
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
        return new CategoriesMediaListModel();
    }

    @Override
    protected void initViews() {
        mListView.setOnItemClickListener(this);
        // Init empty (no screens to show)
        mEmptyView.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(mInflater.inflate(R.layout.empty_module, null));
        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));

        // doInBackgroundLoadData fills mAdapter inside the task, and postLoadData uses it once the
        // task completes.
        LoadBackgroundData task = new LoadBackgroundData();
        task.goomeoExecute();
    }

    protected void doInBackgroundLoadData() {
        MediaModuleProvider provider = ((MediaModuleProvider) mModel.getProvider());

        List<CategoryMedia> list = provider.getCategories(mMediaType);

        mAdapter = new CategoriesMediaAdapter(getActivity(), list, (ModuleDesignProvider) mModel.getDesignProvider());

    }

    protected void postLoadData() {
        // Tints the list divider by multiplying it with the design's text colour.
        mListView.getDivider().setColorFilter(((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor(), PorterDuff.Mode.MULTIPLY);
        mListView.setAdapter(mAdapter);
        // The empty view is attached only when no categories were loaded.
        if (mAdapter.getCount() == 0)
            mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CategoryMedia cate = mAdapter.getItem(position);
        
        XitiManager xiti = XitiManager.getInstance(getActivity());
        
        // The page view is reported with fixed labels plus the category name; pictures and movies
        // get their own label, and every other type is reported as Autres.
        if (mMediaType.equals("picture"))
            xiti.sendPage("8", "Photos", cate.getName(), "Accueil");
        else if (mMediaType.equals("movie"))
            xiti.sendPage("8", "Videos", cate.getName(), "Accueil");
        else
            xiti.sendPage("8", "Autres", cate.getName(), "Accueil");
        
        // Pushes one category and one type, so both stacks keep the same depth that
        // TypesAdapter.backPressed checks.
        mType.addCategory(cate.getId());
        mType.addType(MediaListType.TYPE_MEDIA_LIST);
        // Since TypesAdapter answers POSITION_NONE, this recreates the page, and getItem now
        // returns the media list for the pushed category.
        mTypesAdapter.notifyDataSetChanged();
    }

    /**
     * Runs doInBackgroundLoadData in the background and postLoadData after it finishes;
     * onPreExecute does nothing.
     */
    protected class LoadBackgroundData extends GoomeoAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            doInBackgroundLoadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            postLoadData();
        }

    }

}

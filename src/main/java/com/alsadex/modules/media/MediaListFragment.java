package com.alsadex.modules.media;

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
import com.alsadex.greendaodatabase.Media;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.media.TypesAdapter.MediaListType;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the media of one type in the category on top of the page's MediaListType (0: every
 * category). The subclasses give the type and open a tapped media.
 */
public abstract class MediaListFragment extends AbstractBasicFragment implements AdapterView.OnItemClickListener {

    protected static final String KEY_MEDIA_LIST_TYPE = "key_media_list_type";

    /**
     * The page's navigation stack goes in as a Serializable argument, as for the category lists.
     */
    protected static Bundle initArguments(MediaListType type) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_MEDIA_LIST_TYPE, type);
        return args;
    }

    private ListView mListView;

    private LinearLayout mEmptyView;

    private MediaListAdapter mAdapter;

    protected MediaListType mType;

    /**
     * @return the media type as stored in MEDIA.TYPE: picture, movie or other
     */
    protected abstract String getMediaType();

    /**
     * @return the section of the Xiti pages: Photos, Videos or Autres
     */
    protected abstract String getStatsSection();

    /**
     * @return the icon shown for a media without thumbnail
     */
    protected abstract int getDefaultIcon();

    /**
     * Opens the media at that position of the list.
     */
    protected abstract void openMedia(List<Media> medias, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mType = (MediaListType) getArguments().getSerializable(KEY_MEDIA_LIST_TYPE);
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
        return new MediaModuleModel();
    }

    @Override
    protected void initViews() {
        mListView.setOnItemClickListener(this);
        mEmptyView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEmptyView.addView(inflater.inflate(R.layout.empty_module, null));
        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));

        LoadBackgroundData task = new LoadBackgroundData();
        task.goomeoExecute();
    }

    protected void doInBackgroundLoadData() {
        MediaModuleProvider provider = (MediaModuleProvider) mModel.getProvider();
        List<Media> list = provider.getMedia(mType.getCurrentCategory(), getMediaType());
        mAdapter = new MediaListAdapter(getActivity(), list, (ModuleDesignProvider) mModel.getDesignProvider(), getDefaultIcon());
    }

    protected void postLoadData() {
        mListView.getDivider().setColorFilter(((ModuleDesignProvider) mModel.getDesignProvider()).getTextColor(), PorterDuff.Mode.MULTIPLY);
        mListView.setAdapter(mAdapter);
        if (mAdapter.getCount() == 0)
            mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Media media = mAdapter.getItem(position);
        XitiManager.getInstance(getActivity()).sendPage("8", getStatsSection(), media.getName());

        List<Media> medias = new ArrayList<Media>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            medias.add(mAdapter.getItem(i));
        }
        openMedia(medias, position);
    }

    /**
     * The list is read off the main thread and given to the list on it.
     */
    protected class LoadBackgroundData extends GoomeoAsyncTask<Void, Void, Void> {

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

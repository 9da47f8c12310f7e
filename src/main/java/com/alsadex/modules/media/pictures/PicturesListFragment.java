/*
 * Fills the MediaListFragment hooks for media of type "picture". A tap turns the whole list into
 * an array of URLs in list order, so the tapped position is also the gallery's start index. It
 * then opens GEGalleryActivity with the images, that index and a title.
 */
package com.alsadex.modules.media.pictures;

import android.content.Intent;

import com.alsadex.ecommercema.R;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.greendaodatabase.CategoryMedia;
import com.alsadex.greendaodatabase.Media;
import com.alsadex.modules.media.MediaListFragment;
import com.alsadex.modules.media.TypesAdapter.MediaListType;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.List;

/**
 * The pictures of a category. A tap opens the gallery on the list's pictures, at the one tapped.
 */
public class PicturesListFragment extends MediaListFragment {

    public static PicturesListFragment newInstance(MediaListType type) {
        PicturesListFragment fragment = new PicturesListFragment();
        fragment.setArguments(initArguments(type));
        return fragment;
    }

    @Override
    protected String getMediaType() {
        return "picture";
    }

    @Override
    protected String getStatsSection() {
        return "Photos";
    }

    @Override
    protected int getDefaultIcon() {
        return R.drawable.img_empty;
    }

    @Override
    protected void openMedia(List<Media> medias, int position) {
        // Each URL is copied as it is, a null one included, so indices match the list exactly.
        String[] images = new String[medias.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = medias.get(i).getUrl();
        }

        // The category's name titles the gallery, else the tab's
        String title = getString(R.string.med_pics);
        // Only a positive category id is looked up; 0 keeps the tab's title, as does a missing or
        // nameless category.
        if (mType.getCurrentCategory() > 0) {
            CategoryMedia cate = MediaModuleProvider.getInstance().getCategory(mType.getCurrentCategory());
            if (cate != null && cate.getName() != null)
                title = cate.getName();
        }

        // The three extras carry the URL array, the start index and the title under the gallery's
        // own keys.
        Intent i = new Intent(getActivity(), GEGalleryActivity.class);
        i.putExtra(GEGalleryActivity.fKeyImages, images);
        i.putExtra(GEGalleryActivity.fKeyStartPosition, position);
        i.putExtra(GEGalleryActivity.fKeyTitle, title);
        startActivity(i);
    }
}

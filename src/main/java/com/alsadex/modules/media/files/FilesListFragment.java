/*
 * Fills the MediaListFragment hooks for media of type "other": the type key, the "Autres" stats
 * section, the file icon, and a tap that passes the file's URL to ACTION_VIEW.
 */
package com.alsadex.modules.media.files;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Media;
import com.alsadex.modules.media.MediaListFragment;
import com.alsadex.modules.media.TypesAdapter.MediaListType;

import java.util.List;

/**
 * The other files of a category. A tap opens the file's url in the app that views it.
 */
public class FilesListFragment extends MediaListFragment {

    public static FilesListFragment newInstance(MediaListType type) {
        FilesListFragment fragment = new FilesListFragment();
        fragment.setArguments(initArguments(type));
        return fragment;
    }

    @Override
    protected String getMediaType() {
        return "other";
    }

    @Override
    protected String getStatsSection() {
        return "Autres";
    }

    @Override
    protected int getDefaultIcon() {
        return R.drawable.ic_file;
    }

    @Override
    protected void openMedia(List<Media> medias, int position) {
        String url = medias.get(position).getUrl();
        // A media without a URL does nothing on tap.
        if (url == null)
            return;
        try {
            // When no installed app handles the URL, the exception is caught and the tap ends with
            // nothing shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}

package com.alsadex.modules.media.movies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Media;
import com.alsadex.modules.media.MediaListFragment;
import com.alsadex.modules.media.TypesAdapter.MediaListType;

import java.util.List;

/**
 * The videos of a category. A tap opens the video in the phone's video player.
 */
public class MoviesListFragment extends MediaListFragment {

    public static MoviesListFragment newInstance(MediaListType type) {
        MoviesListFragment fragment = new MoviesListFragment();
        fragment.setArguments(initArguments(type));
        return fragment;
    }

    @Override
    protected String getMediaType() {
        return "movie";
    }

    @Override
    protected String getStatsSection() {
        return "Videos";
    }

    @Override
    protected int getDefaultIcon() {
        return R.drawable.ic_file;
    }

    @Override
    protected void openMedia(List<Media> medias, int position) {
        String url = medias.get(position).getUrl();
        if (url == null)
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No player: the url goes to whatever opens it, a browser for a web page
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e2) {
            }
        }
    }
}

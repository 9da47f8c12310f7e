/*
 * Pages one fragment per media type name and keeps, for each page, a history of list kinds and
 * category ids. getItem creates a page's history on first request. It starts as a category list
 * when the provider reports categories for that type and as a media list otherwise. getItem then
 * builds the fragment that matches the top of the history. Category fragments push onto that
 * history and call notifyDataSetChanged, and backPressed pops the history of the page set through
 * setCurrentPosition. Because getItemPosition always answers POSITION_NONE, each notify rebuilds
 * the pages from the current history tops.
 */
package com.alsadex.modules.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.media.categories.CategoriesMediaListFragment;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TypesAdapter extends CustomFragmentStatePagerAdapter implements Serializable {

    /**
     * Two parallel stacks: mTypes holds list kinds and mCategories holds the category id for each
     * step. The constructor pushes one root entry of each.
     */
    public static class MediaListType implements Serializable {
        
        public static final int TYPE_MEDIA_LIST = 0;
        public static final int TYPE_CATEGORIES_LIST = 1;
        
        private Stack<Integer> mTypes;
        
        private Stack<Long> mCategories;

        public MediaListType(int type, long category) {
            mTypes = new Stack<Integer>();
            mCategories = new Stack<Long>();
            mTypes.push(type);
            mCategories.push(category);
        }

        public int getCurrentType() {
            return mTypes.lastElement();
        }

        public void addType(int type) {
            mTypes.push(type);
        }

        public long getCurrentCategory() {
            // Falls back to 0, the same id the root entry is created with, if reading the top
            // throws.
            long category = 0;

            try {
                category = mCategories.lastElement();
            } catch (Exception e) {
            }
            return category;
        }

        public void addCategory(long category) {
            mCategories.push(category);
        }

        /**
         * Removes one entry and returns the new top, or null when nothing is left; for example,
         * types [1, 0] become [1] and 1 is returned.
         */
        public Integer popType() {
            if (mTypes.size() > 0)
                mTypes.pop();
            return (mTypes.size() == 0) ? null : mTypes.lastElement();
        }

        public Long popCategory() {
            if (mCategories.size() > 0)
                mCategories.pop();
            return (mCategories.size() == 0) ? null : mCategories.lastElement();
        }
    }

    private List<String> mMediaTypes;

    private List<MediaListType> mTypes;

    private int mCurrentPosition;

    public TypesAdapter(FragmentManager mFragmentManager, List<String> types, JazzyViewPager jazzyViewPager) {
        super(mFragmentManager, jazzyViewPager);
        mMediaTypes = types;
        mCurrentPosition = 0;
        mTypes = new ArrayList<TypesAdapter.MediaListType>();
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println("GET ITEM " + position);
        MediaListType type = null;

        // Pages can be requested out of order, so the list is indexed sparsely and gaps hold null.
        if (mTypes.size() > position)
            type = mTypes.get(position);

        if (type == null) {
            System.out.println("GET ITEM NULL");
            // Pads with nulls until the list size equals position; for position 2 on an empty list
            // this adds two nulls, and the add below fills slot 2.
            while (mTypes.size() < position)
                mTypes.add(null);
            if (MediaModuleProvider.getInstance().hasCategories(mMediaTypes.get(position)))
                type = new MediaListType(MediaListType.TYPE_CATEGORIES_LIST, 0);
            else
                type = new MediaListType(MediaListType.TYPE_MEDIA_LIST, 0);
            // set replaces an earlier null placeholder; add appends when the list ends exactly at
            // position.
            if (mTypes.size() > position) 
                mTypes.set(position, type);
            else 
                mTypes.add(type);
        }

        AbstractBasicFragment fragment = null;
        System.out.println("getitem cat " + type.getCurrentCategory() + " type " + type.getCurrentType());

        // Only the top entry picks the fragment, but the whole MediaListType is passed on so the
        // category fragment can push onto it.
        if (type.getCurrentType() == MediaListType.TYPE_CATEGORIES_LIST)
            return CategoriesMediaListFragment.newInstance(this, type, mMediaTypes.get(position));
        else if (type.getCurrentType() == MediaListType.TYPE_MEDIA_LIST) {

            String medType = mMediaTypes.get(position);

            // Known type names get a dedicated list; any other name falls back to the category
            // list.
            if (medType.equals("picture"))
                return PicturesListFragment.newInstance(type);
            else if (medType.equals("movie"))
                return MoviesListFragment.newInstance(type);
            else if (medType.equals("other"))
                return FilesListFragment.newInstance(type);
            else
                return CategoriesMediaListFragment.newInstance(this, type, mMediaTypes.get(position));
        }

        return fragment;
    }

    public boolean backPressed() {
        // Relies on getItem having already created the entry for the current page.
        MediaListType type = mTypes.get(mCurrentPosition);

        // A single entry is the root, so back is left to the caller. After one category tap both
        // stacks hold two entries and are popped back to one.
        if (type.mTypes.size() <= 1 || type.mCategories.size() <= 1)
            return false;

        Long cat = type.popCategory();
        Integer t = type.popType();

        if (cat == null || t == null) {
            return false;
        }
        // Makes the pager recreate the page from the restored top entry.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return mMediaTypes == null ? 0 : mMediaTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The three known type names map to localised titles; any other name is shown as is.
        return mMediaTypes.get(position).equals("picture") ? Application.getGoomeoString(R.string.med_pics) : mMediaTypes.get(position).equals("movie") ? Application.getGoomeoString(R.string.med_vids) : mMediaTypes.get(position).equals("other") ? Application.getGoomeoString(R.string.med_files) : mMediaTypes.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed so notifyDataSetChanged always recreates fragments after a
        // history change.
        return PagerAdapter.POSITION_NONE;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

}

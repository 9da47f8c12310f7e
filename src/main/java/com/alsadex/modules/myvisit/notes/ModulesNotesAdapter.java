/*
 * Pages a view pager with one NoteListFragment per note category, driven by a list of integer type
 * codes. The hosting fragment hands the list in through setNewList, which replaces it and notifies
 * the pager. getCount, getItem and getPageTitle all read that same list by position, so tab i and
 * page i always refer to the same code. Each tab title comes from the design provider singleton
 * that matches its code.
 */
package com.alsadex.modules.myvisit.notes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.List;

public class ModulesNotesAdapter extends CustomFragmentStatePagerAdapter {
    /**
     * Type codes stored in the page list and passed to NoteListFragment, which switches on the
     * same constants to choose which notes to load.
     */
    public static final int TYPE_EXHIBITOR = 0;
    public static final int TYPE_SPEAKER = 1;
    public static final int TYPE_SCHEDULE = 2;
    public static final int TYPE_PRODUCT = 3;
    private List<Integer> mData;

    public ModulesNotesAdapter(FragmentManager fm, List<Integer> data, JazzyViewPager jazzyViewPager) {
        super(fm, jazzyViewPager);
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Fragment getItem(int i) {
        return NoteListFragment.newInstance(mData.get(i));
    }

    public void setNewList(List<Integer> result) {
        // The list reference is kept as given. Replacing it without notifyDataSetChanged would
        // leave the pager showing its old pages.
        mData = result;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        ModuleDesignProvider dp = null;
        // Each code selects its module's design provider, and a code outside the switch leaves dp
        // null, so the tab title is null. For example, the list [0, 3] gives the exhibitor title
        // for tab 0 and the product title for tab 1.
        switch (mData.get(position)) {
            case TYPE_EXHIBITOR:
                dp = ExhibitorModuleDesignProvider.getInstance();
                break;
            case TYPE_PRODUCT:
                dp = ProductModuleDesignProvider.getInstance();
                break;
            case TYPE_SPEAKER:
                dp = SpeakerModuleDesignProvider.getInstance();
                break;
            case TYPE_SCHEDULE:
                dp = SchedulerModuleDesignProvider.getInstance();
                break;
        }
        if (dp != null) {
            title = dp.getModuleTitle();
        }
        return title;
    }
}

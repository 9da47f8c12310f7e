/*
 * Picks the fragment for an exhibitors screen from the intent extras: either a category list or
 * the flat exhibitor list. It also exposes the requested category id to that fragment.
 */
package com.alsadex.modules.exhibitor;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.exhibitor.categories.CategoriesExhibitorsListFragment;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorsListFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class ExhibitorsModuleActivity extends AbstractBasicActivity {
    public static final String KEY_CATEGORY = "key_category";
    public final static String KEY_ALL = "key_all";
    private static final long serialVersionUID = -8179878960400911102L;
    private long mCategory;

    @Override
    protected AbstractBasicFragment getFragment() {
        // Without the extra, mCategory is 0, and getCategory returns that value. A category of 0
        // with KEY_ALL unset is the only case that sends the exhibitors home statistics page.
        mCategory = getIntent().getLongExtra(KEY_CATEGORY, 0L);
        boolean all = getIntent().getBooleanExtra(KEY_ALL, false);
        if (mCategory == 0 && !all) {
            XitiManager.getInstance(getApplicationContext()).sendPage(
                    "4", "Accueil_Exhibitors");
        }
        // KEY_ALL takes priority. Otherwise, when the provider reports categories under mCategory,
        // the categories list is shown; if not, the exhibitors list is shown.
        return all ? new ExhibitorsListFragment()
                : ExhibitorModuleProvider.getInstance().hasCategories(mCategory) ? new CategoriesExhibitorsListFragment()
                        : new ExhibitorsListFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    public long getCategory() {
        return mCategory;
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records an EXHIB entry with the stats provider, after the superclass statistics.
        StatsModuleProvider.getInstance().save("EXHIB");
    }
}

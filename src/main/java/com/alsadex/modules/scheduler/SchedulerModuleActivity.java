/*
 * Activity for the scheduler module. It creates the scheduler fragment and keeps a reference to
 * it. Back presses go to that fragment first, and the default behaviour runs only when the
 * fragment has no category level to undo. Opening the screen also records statistics for the
 * module.
 */
package com.alsadex.modules.scheduler;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class SchedulerModuleActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = -8179878960400911102L;
    private SchedulerModuleFragment mFragment;

    @Override
    protected AbstractBasicFragment getFragment() {
        // The fragment is kept so onBackPressed and getCurrentFragment can reach the instance the
        // base activity displays.
        mFragment = new SchedulerModuleFragment();
        return mFragment;
    }

    @Override
    protected String getFragmentTag() {
        return this.getClass().getName();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns false before its data loads or when it is at its root, and the
        // activity then closes as usual.
        if (mFragment == null || !mFragment.backPressed()) {
            super.onBackPressed();
        }
    }

    public SchedulerModuleFragment getCurrentFragment() {
        return mFragment;
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records a local module statistic and a page view, both with fixed identifiers.
        StatsModuleProvider.getInstance().save("SCHE");
        XitiManager.getInstance(this).sendPage("5", "Accueil_Scheduler");
    }
}

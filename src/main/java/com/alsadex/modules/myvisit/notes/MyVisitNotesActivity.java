/*
 * Hosts MyVisitNotesFragment as the screen content and reports each view of this screen to the
 * app's stats providers.
 */
package com.alsadex.modules.myvisit.notes;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class MyVisitNotesActivity extends AbstractBasicActivity {
    private static final long serialVersionUID = -4748705593024940147L;

    @Override
    protected AbstractBasicFragment getFragment() {
        return new MyVisitNotesFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    protected void statsAction() {
        // The parent's stats step runs first. This screen then saves its own stats key and sends
        // its page hit.
        super.statsAction();
        StatsModuleProvider.getInstance().save("MNVST");
        XitiManager.getInstance(this).sendPage("2", "Notes");
    }
}

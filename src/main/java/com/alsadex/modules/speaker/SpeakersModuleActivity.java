/*
 * Entry activity of the speaker module. It hosts a SpeakersListFragment through getFragment, and
 * statsAction adds a module-usage record and an analytics page view after the base class's own
 * stats.
 */
package com.alsadex.modules.speaker;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.speaker.speakers.SpeakersListFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

public class SpeakersModuleActivity extends AbstractBasicActivity {
	
	private static final long serialVersionUID = -8179878960400911102L;

	// ***************************** LIFECYCLE *******************************
	
	/**
	 * Must return {@link ModuleFragment} != Fragment
	 */
	@Override
	protected AbstractBasicFragment getFragment() {
		// A new fragment instance is built on every call, so no fragment is shared between calls.
		return new SpeakersListFragment();
	}
	
	@Override
	protected String getFragmentTag() {
		return null;
	}
	
	// ***************************** STATS *******************************

	@Override
	protected void statsAction() {
		// The base stats run first, then the module-level usage code and the home page view are
		// recorded.
		super.statsAction();
		
		//Stats
		StatsModuleProvider sProv = StatsModuleProvider.getInstance();
		// On enregistre un usage du module, pas une désignation ou un détail
		sProv.save("SPE");
		
		//Xiti
		XitiManager.getInstance(this).sendPage("11", "Accueil_Speaker");
	}
}

/*
 * Hosts the detail screen of one personal MyAgenda event by giving the base activity a new
 * MyAgendaEventDetailsFragment, with no fragment tag.
 */
package com.alsadex.modules.myagenda.details;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

/**
 * Activity du détail d'un event personnel MyAgenda
 */
public class MyAgendaEventDetailsActivity extends AbstractBasicActivity {
	private static final long serialVersionUID = -750509592339424978L;
	/**
	 * Intent extra key under which the fragment reads the event as a Parcelable.
	 */
	public static final String KEY_EVENT = "key_event";
	
	@Override
	protected AbstractBasicFragment getFragment() {
		return new MyAgendaEventDetailsFragment();
	}

	@Override
	protected String getFragmentTag() {
		return null;
	}

}

/*
 * Hosts a single GEGalleryFragment under a fixed tag. Callers pass the image array, the action-bar
 * title and the start index as intent extras under the three keys declared here.
 */
package com.alsadex.common.ui.gallery;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class GEGalleryActivity extends AbstractBasicActivity {

	public static final String fKeyImages = "key_images";
	public static final String fKeyTitle = "key_title";
	public static final String fKeyStartPosition = "key_start_position";
	
	
	@Override
	protected String getFragmentTag() {
		return "ge_gallery_fragment";
	}
	
	@Override
	protected AbstractBasicFragment getFragment() {
		return new GEGalleryFragment();
	}

}

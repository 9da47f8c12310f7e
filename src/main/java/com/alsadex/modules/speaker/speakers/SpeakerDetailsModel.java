/*
 * Binds the speaker detail screen to the SpeakerModuleProvider and SpeakerModuleDesignProvider
 * singletons. The init methods return those instances, and the getters cast the base class's
 * stored mProvider and mDesignProvider back to those types.
 */
package com.alsadex.modules.speaker.speakers;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;

public class SpeakerDetailsModel extends ModuleModel {

	// ********************** CONTROLLER **********************
	
	@Override
	public SpeakerModuleProvider initProvider() {
		return SpeakerModuleProvider.getInstance();
	}
	
	@Override
	public SpeakerModuleProvider getProvider() {
		// This expects mProvider to hold the SpeakerModuleProvider from initProvider; any other
		// type would throw ClassCastException here.
		return (SpeakerModuleProvider) mProvider;
	}

	@Override
	public SpeakerModuleDesignProvider initDesignProvider() {
		return SpeakerModuleDesignProvider.getInstance();
	}
	
	@Override
	public SpeakerModuleDesignProvider getDesignProvider() {
		return (SpeakerModuleDesignProvider) mDesignProvider;
	}
}

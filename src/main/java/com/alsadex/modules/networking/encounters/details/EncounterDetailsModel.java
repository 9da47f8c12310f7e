/*
 * Supplies the encounter details screen's model with the networking module's provider and design
 * provider. The init and get variants call the same getInstance methods, so this class keeps no
 * state of its own.
 */
package com.alsadex.modules.networking.encounters.details;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class EncounterDetailsModel extends ModuleModel
{
	@Override
	public NetworkingModuleProvider initProvider()
	{
		return NetworkingModuleProvider.getInstance();
	}
	
	@Override
	public NetworkingModuleProvider getProvider()
	{
		return NetworkingModuleProvider.getInstance();
	}
	
	@Override
	public NetworkingModuleDesignProvider initDesignProvider()
	{
		return NetworkingModuleDesignProvider.getInstance();
	}
	
	@Override
	public NetworkingModuleDesignProvider getDesignProvider()
	{
		return NetworkingModuleDesignProvider.getInstance();
	}

}

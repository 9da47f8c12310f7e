/*
 * Gives the base model its data and design providers by calling the MyVisitModuleProvider and
 * MyVisitModuleDesignProvider getInstance methods from both the init and get methods. This lets
 * MyVisitListFragment cast getProvider() to MyVisitModuleProvider.
 */
package com.alsadex.modules.myvisit.lists;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

public class MyVisitListModel extends ModuleModel {

	@Override
	public MyVisitModuleProvider initProvider() {
		return MyVisitModuleProvider.getInstance();
	}
	
	@Override
	public MyVisitModuleProvider getProvider() {
		return MyVisitModuleProvider.getInstance();
	}
	
	@Override
	public MyVisitModuleDesignProvider initDesignProvider() {
		return MyVisitModuleDesignProvider.getInstance();
	}
	
	@Override
	public MyVisitModuleDesignProvider getDesignProvider() {
		return MyVisitModuleDesignProvider.getInstance();
	}
		
}

/*
 * Model for the login screen. Both the init and get methods return the MyVisit module's singleton
 * design provider and singleton data provider, so the login screen shares that module's design and
 * data.
 */
package com.alsadex.common.fragments.login;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

public class LoginModel extends ModuleModel {

	/**
	 * Init and get return the same singleton, so the model keeps no provider state of its own.
	 */
	@Override
	public ModuleDesignProvider initDesignProvider() {
		return MyVisitModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleDesignProvider getDesignProvider() {
		return MyVisitModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleProvider initProvider() {
		return MyVisitModuleProvider.getInstance();
	}

	@Override
	public ModuleProvider getProvider() {
		return MyVisitModuleProvider.getInstance();
	}
}

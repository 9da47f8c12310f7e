/*
 * Gives the discreet login screen its MyAgenda providers: the init and get accessors of both the
 * module provider and the design provider return the getInstance() singletons, typed as the
 * generic ModuleProvider and ModuleDesignProvider rather than as the MyAgenda classes.
 */
package com.alsadex.modules.myagenda.login;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

/**
 * Model pour l'authentification discrète d'un utilisateur - MyAgenda
 */
public class MyAgendaLoginModel extends ModuleModel {

	@Override
	public ModuleDesignProvider initDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleDesignProvider getDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleProvider initProvider() {
		return MyAgendaModuleProvider.getInstance();
	}

	@Override
	public ModuleProvider getProvider() {
		return MyAgendaModuleProvider.getInstance();
	}

}

/*
 * Links the event details screen to the MyAgenda singletons: the init and get accessors of both
 * the module provider and the design provider return the same getInstance() objects, typed as the
 * MyAgenda classes, and the model itself caches nothing.
 */
package com.alsadex.modules.myagenda.details;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

/**
 * Model pour le détail d'un event personnel (MyAgenda)
 */
public class MyAgendaEventDetailsModel extends ModuleModel {

	@Override
    public MyAgendaModuleProvider initProvider() {
        return MyAgendaModuleProvider.getInstance();
    }
	
	@Override
    public MyAgendaModuleProvider getProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

	@Override
	public MyAgendaModuleDesignProvider initDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
	public MyAgendaModuleDesignProvider getDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

}

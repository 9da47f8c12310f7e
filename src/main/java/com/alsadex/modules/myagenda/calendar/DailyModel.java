/*
 * Connects the daily page to the MyAgenda data provider and design provider. The init and get
 * methods of each pair return the same singleton, so the model always holds one shared instance of
 * each.
 */
package com.alsadex.modules.myagenda.calendar;

import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

public class DailyModel extends AbstractBasicModel {

	@Override
	public BasicProvider initProvider() {
		return MyAgendaModuleProvider.getInstance();
	}

	@Override
	public DesignProvider initDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
	public DesignProvider getDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
	public BasicProvider getProvider() {
		return MyAgendaModuleProvider.getInstance();
	}
}

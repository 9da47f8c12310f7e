/*
 * Supplies the MyAgenda module singletons to the calendar screen, typed as the module-level
 * provider classes that ModuleModel works with. The init and get methods of each pair return the
 * same getInstance result, so setup and later lookups share one provider and one design provider.
 */
package com.alsadex.modules.myagenda.calendar;

import com.alsadex.modules.basic.ModuleModel;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

/**
 * Model for the module MyAgenda
 */
public class MyAgendaCalendarModel extends ModuleModel {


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

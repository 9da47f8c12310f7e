/*
 * Provider for event information under the "info" menu id, exposed as a shared instance through
 * getInstance. Only loadEvent reads data: it loads one InfoEvent by event id through greenDAO,
 * returning null when none exists.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.greendaodatabase.InfoEventDao;

public class InfoEventProvider extends ModuleProvider {

    public static final String TAG = "InfoEventProvider";
    private static InfoEventProvider instance = null;

    /**
     * @return Singleton of this provider.
     */
    public static InfoEventProvider getInstance() {

        if (instanceNullOrOld(instance)) {
            synchronized (InfoEventProvider.class) {
                if (instanceNullOrOld(instance))
                    instance = new InfoEventProvider();
            }
        }
        return instance;
    }

    protected InfoEventProvider() {
        // Exists to defeat instantiation.
    }

    public InfoEvent loadEvent(long evtId) {
        DaoSession daoSession = Application.getDaoSession();
        InfoEventDao infoDAO = daoSession.getInfoEventDao();
        return infoDAO.load(evtId);
    }

    @Override
    public AbstractPojo getEntity(long id) {
        // Always returns null; event data is read through loadEvent instead.
        return null;
    }

    @Override
    public String getMenuId() {
        return "info";
    }

    public boolean save(InfoEvent entity) {
        // These three methods write nothing and always report false.
        return false;
    }

    public boolean update(InfoEvent entity) {
        return false;
    }

    public boolean insert(InfoEvent entity) {
        return false;
    }
}

/*
 * Serves the info screen for the current event. initData loads the event record, its single Info
 * row and its partners sorted by name from the greenDAO session, and the has*, get*Text and
 * title-block methods read those fields. The fields are filled on onResume, and onStop closes the
 * partner list until the next initData reopens it. One instance is shared through getInstance, and
 * resetSingleton drops it so the next call builds a new one. getStart and getEnd query the event
 * table directly instead of using the loaded event.
 */
package com.alsadex.providers.moduleproviders;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.Info;
import com.alsadex.greendaodatabase.InfoDao;
import com.alsadex.greendaodatabase.InfoEvent;
import com.alsadex.greendaodatabase.InfoEventDao;
import com.alsadex.greendaodatabase.Partner;
import com.alsadex.greendaodatabase.PartnerDao;
import com.alsadex.libs.goomeo.tasks.ImageRessourceLoader;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.TimeZone;

public class InfoModuleProvider extends ModuleProvider {

    /**
     * Shared instance, created lazily by getInstance under the class lock and cleared by
     * resetSingleton.
     */
    private static InfoModuleProvider instance = null;

    private Info mInfo;
    private InfoEvent mEvent;
    /**
     * Uncached lazy list: it keeps an open database cursor and reads rows as they are accessed,
     * which is why onStop closes it.
     */
    private LazyList<Partner> mPartners;

    public static InfoModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (InfoModuleProvider.class) {
                // Checked again inside the lock so two threads that both saw a null or old
                // instance do not each build one.
                if (instanceNullOrOld(instance)) instance = new InfoModuleProvider();
            }
        }
        return instance;
    }

    protected InfoModuleProvider() {
    }

    @Override
    public String getMenuId() {
        return "info";
    }

    @Override
    public void onResume() {
        initData();
    }

    @Override
    public void onStop() {
        // Skips the close if initData never ran or the list is already closed.
        if ((mPartners != null) && (!mPartners.isClosed())) {
            mPartners.close();
        }
    }

    @Override
    public void initData() {
        // On charge les données
        DaoSession daoSession = Application.getDaoSession();
        InfoDao infoDAO = daoSession.getInfoDao();
        InfoEventDao eventDAO = daoSession.getInfoEventDao();
        PartnerDao partnerDAO = daoSession.getPartnerDao();

        // Récupération des entités
        mEvent = eventDAO.load(Application.getEventId());
        // unique() gives null when no Info row has this event id, which the has* and get*Text
        // methods guard against.
        mInfo = infoDAO.queryBuilder().where(InfoDao.Properties.Evt_id.eq(Application.getEventId())).unique();
        QueryBuilder<Partner> qb = partnerDAO.queryBuilder()
                .where(PartnerDao.Properties.Evt_id.eq(Application.getEventId()))
                .orderAsc(PartnerDao.Properties.Name);
        // Rows come from the cursor on access rather than being copied up front.
        mPartners = qb.listLazyUncached();
    }

    public boolean hasDescription() {
        return (mInfo != null && mInfo.getDesc() != null && mInfo.getDesc().length() > 0);
    }

    public boolean hasAccess() {
        // The access section needs both device checks and non-empty access text, e.g. a device
        // without OpenGL 2 gets false even when the text is set.
        boolean result = InformationsContent.hasGoogleMaps(Application.getGoomeoApplicationContext()) && InformationsContent.hasOpenGL2(Application.getGoomeoApplicationContext());
        result = result && mInfo != null && mInfo.getAccess() != null && mInfo.getAccess().length() > 0;
        return result;
    }

    public boolean hasPartners() {
        // False before initData has run, since mPartners is still null.
        return mPartners != null && mPartners.size() > 0;
    }

// -------------------------------------------------------------------------------------------------
// INNER BLOCK TITLE
// -------------------------------------------------------------------------------------------------

    @Override
    public void setTitleBlockDrawable(ImageView imgDrawable) {
        // Loads the data on demand when the title block is drawn before onResume.
        if (mEvent == null) {
            initData();
        }
        new ImageRessourceLoader().start(imgDrawable, mEvent.getIcon(), ImageRessourceProvider.ResType.Icon);
    }

    @Override
    public String getTitleBlockTextView1() {
        // Relies on setTitleBlockDrawable or initData having set mEvent first.
        return mEvent.getName();
    }

    @Override
    public String getTitleBlockTextView2() {
        // Start and end are formatted in GMT rather than the device zone.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        return DateUtils.getScreenDates(mEvent.getStart(), mEvent.getEnd(), tz);
    }

    @Override
    public String getTitleBlockTextView3() {
        return mEvent.getVenue();
    }

    @Override
    public String getTitleBlockTextView4() {
        return mEvent.getPlacesScreen();
    }

// -------------------------------------------------------------------------------------------------
// MISC
// -------------------------------------------------------------------------------------------------

    /**
     * @return informations description
     */
    public String getDescText() {
        // Empty string when no Info row was found, but a row whose desc is null still returns
        // null.
        return (mInfo == null) ? "" : mInfo.getDesc();
    }

    /**
     * @return informations desc name title
     */
    public CharSequence getDescNameText() {
        return (mInfo == null) ? "" : mInfo.getDescname();
    }

    /**
     * @return informations access name title
     */
    public CharSequence getAccessNameText() {
        return (mInfo == null) ? "" : mInfo.getAccessname();
    }

    /**
     * @return informations partners name title
     */
    public CharSequence getPartnersNameText() {
        return (mInfo == null) ? "" : mInfo.getPartnersname();
    }

    /**
     * @return informations access description
     */
    public String getAccessText() {
        return (mInfo == null) ? "" : mInfo.getAccess();
    }

    /**
     * @return event latitude
     */
    public float getLat() {
        if (mEvent == null) {
            initData();
        }
        // A missing coordinate becomes 0.0f, the same value as a real zero.
        return (mEvent.getLat() == null) ? 0.0f : mEvent.getLat().floatValue();
    }

    /**
     * @return event longitude
     */
    public float getLgt() {
        if (mEvent == null) {
            initData();
        }
        return (mEvent.getLgt() == null) ? 0.0f : mEvent.getLgt().floatValue();
    }

    /**
     * @return Partners list
     */
    public LazyList<Partner> getPartners() {
        return mPartners;
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    public static void resetSingleton() {
        // The next getInstance call builds a fresh provider whose fields stay empty until
        // initData.
        instance = null;
    }

    /**
     * @return the event's complete address
     */
    public String getCompleteAdress() {
        return mEvent.getCompleteAddress();
    }

    public Date getStart() {
        DaoSession daoSession = Application.getDaoSession();
        InfoEventDao infoDAO = daoSession.getInfoEventDao();
        // Reads the single event row without filtering by the current event id, unlike initData.
        InfoEvent infoEvt = infoDAO.queryBuilder().unique();
        return infoEvt.getStart();
    }

    public Date getEnd() {
        DaoSession daoSession = Application.getDaoSession();
        InfoEventDao infoDAO = daoSession.getInfoEventDao();
        InfoEvent infoEvt = infoDAO.queryBuilder().unique();
        return infoEvt.getEnd();
    }
}

/*
 * Reads speakers from the greenDAO database: the full list of speakers, a speaker by id or by a
 * list of ids, and a text search over speaker fields. It also stores bookmark flags in MvSpeaker
 * records. Sorting can put highlighted speakers first, depending on a per-event preference. One
 * instance is cached statically, built by getInstance and dropped by resetSingleton.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.MvSpeaker;
import com.alsadex.greendaodatabase.MvSpeakerDao;
import com.alsadex.greendaodatabase.Speaker;
import com.alsadex.greendaodatabase.SpeakerDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class SpeakerModuleProvider extends ModuleProvider{



    private static SpeakerModuleProvider instance = null;

    /**
     * Checked once without the lock and again under it, so concurrent first calls create only one
     * provider.
     */
    public static SpeakerModuleProvider getInstance(){
        if (instanceNullOrOld(instance)) {
            synchronized (SpeakerModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new SpeakerModuleProvider();
                }
            }
        }
        return instance;
    }

    protected SpeakerModuleProvider() {
        super();
    }

    @Override
    public String getMenuId() {
        return "speaker";
    }

    public LazyList<Speaker> getSpeakers() {
        DaoSession session = Application.getDaoSession();
        SpeakerDao spkDAO =  session.getSpeakerDao();

        // Filters on Application.getEventId(), while the search and id lookups below filter on
        // getCurrentId().
        QueryBuilder<Speaker> builder = spkDAO.queryBuilder()
                .where(SpeakerDao.Properties.Evt_id.eq(Application.getEventId()));

        // When highlighting is on, speakers are sorted first by Highlighted, descending, and then
        // by name. Otherwise they are sorted by name only.
        if(isHeaderHighlight()){
            builder.orderDesc(SpeakerDao.Properties.Highlighted);
        }

        return builder.orderAsc(SpeakerDao.Properties.Name).listLazy();
    }

    @Override
    public Speaker getEntity(long spkId){

        DaoSession session = Application.getDaoSession();
        SpeakerDao spkDAO =  session.getSpeakerDao();

        // Loads by primary key; greenDAO returns null when no row has this id.
        return spkDAO.load(spkId);
    }

    public List<Speaker> findSpeakers(String search) {
        DaoSession session = Application.getDaoSession();
        SpeakerDao exhibDAO = session.getSpeakerDao();

        List<Speaker> ret = null;
        QueryBuilder<Speaker> builder = exhibDAO.queryBuilder();

        // A speaker matches when the search text appears in any of ten fields, from name through
        // phone. A search for "smith" becomes "%smith%" in every LIKE. The lazy result keeps a
        // cursor open until it is closed.
        ret = builder.where(SpeakerDao.Properties.Evt_id.eq(getCurrentId()),
                            builder.or(SpeakerDao.Properties.Name.like("%" + search + "%"),
                            SpeakerDao.Properties.Website.like("%" + search + "%"),
                            SpeakerDao.Properties.Address.like("%" + search + "%"),
                            SpeakerDao.Properties.Bio.like("%" + search + "%"),
                            SpeakerDao.Properties.Company.like("%" + search + "%"),
                            SpeakerDao.Properties.Docs.like("%" + search + "%"),
                            SpeakerDao.Properties.Email.like("%" + search + "%"),
                            SpeakerDao.Properties.Fax.like("%" + search + "%"),
                            SpeakerDao.Properties.Function.like("%" + search + "%"),
                            SpeakerDao.Properties.Phone.like("%" + search + "%")
                )).orderAsc(SpeakerDao.Properties.Name).listLazy();

        return ret;
    }

    public boolean hasSpeakers(String search){
        // Delegates to the inherited hasRowsAndClose, passing the lazy search result.
        return hasRowsAndClose(findSpeakers(search));
    }

    public static void resetSingleton() {
        instance = null;
    }

    public List<Speaker> getSpeakers(long[] ids) {
        DaoSession session = Application.getDaoSession();
        SpeakerDao dao = session.getSpeakerDao();

        List<Speaker> ret = null;
        QueryBuilder<Speaker> builder = dao.queryBuilder();

        WhereCondition condition = null;
        // greenDAO's or() needs at least two conditions, so one id is used directly. Two ids
        // become or(a, b), and three or more put ids[2] onward into the extra array; for example
        // {3, 5, 8, 13} gives or(id=3, id=5, [id=8, id=13]).
        if(ids.length >= 1){
            WhereCondition condition1 = SpeakerDao.Properties.Id.eq(ids[0]);
            if(ids.length >= 2){
                WhereCondition condition2 = SpeakerDao.Properties.Id.eq(ids[1]);
                if(ids.length >= 3){
                    WhereCondition[] whereConditions = new WhereCondition[ids.length -2];
                    for(int i = 2; i < ids.length; i++){
                        whereConditions[i-2] = SpeakerDao.Properties.Id.eq(ids[i]);
                    }
                    condition = builder.or(condition1, condition2, whereConditions);
                }else{
                    condition = builder.or(condition1, condition2);
                }
            }else{
                condition = condition1;
            }
        }

        // Restricts to the current event as well, combined by AND with the id condition.
        ret = builder.where(SpeakerDao.Properties.Evt_id.eq(getCurrentId()), condition).list();

        return ret;
    }

    public boolean isHeaderHighlight(){
        // The per-event preference defaults to 1, so highlighting stays on until it is set to
        // another value.
        return Application.getPreferences().getInt("speakerheadh_"+Application.getEventId(), 1) == 1;
    }

    public void setSpeakerBookmarked(long id, boolean b){
        DaoSession session = Application.getDaoSession();
        MvSpeakerDao dao = session.getMvSpeakerDao();

        Speaker speaker = getEntity(id);
        if(speaker != null){

            MvSpeaker mv ;
            // Reuses the speaker's first visit record, or creates one tied to this event and
            // speaker when the speaker has none.
            if(speaker.getVisit().isEmpty()){
                mv = new MvSpeaker();
                mv.setEvt_id(Application.getEventId());
                mv.setEntId(id);
            }else{
                mv = speaker.getVisit().get(0);
                // Skips the write when the stored flag already equals b; a null flag is treated as
                // different.
                if(mv.getFavorite() != null && mv.getFavorite() == b){
                    return;
                }

                // The visit list is cleared and then given back only the saved record, keeping the
                // in-memory relation to that single record.
                speaker.getVisit().clear();
            }

            mv.setFavorite(b);
            dao.insertOrReplace(mv);

            speaker.getVisit().add(mv);

        }else{
            // With no Speaker row, the visit is looked up by entity id so the flag can still be
            // stored; unique() gives null when nothing matches.
            MvSpeaker mv = dao.queryBuilder().where(MvSpeakerDao.Properties.EntId.eq(Long.valueOf(id))).unique();
            if(mv == null){
                mv  = new MvSpeaker();
            }else if(mv.getFavorite() != null && mv.getFavorite() == b){
                return;
            }
            mv.setEvt_id(Application.getEventId());
            mv.setEntId(id);
            mv.setFavorite(b);
            dao.insertOrReplace(mv);
        }
    }
}

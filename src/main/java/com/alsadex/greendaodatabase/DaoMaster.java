/*
 * Central greenDAO schema entry point. It holds the schema version and creates and drops the
 * entity tables through each DAO's static helpers. It also registers the same DAO classes so their
 * configurations land in the shared config map, which it hands with its database to new DaoSession
 * objects. Android's SQLiteOpenHelper calls OpenHelper.onCreate for a fresh database and
 * DevOpenHelper.onUpgrade when the stored version is lower than SCHEMA_VERSION. The call order is:
 * open a database through a helper, wrap it in a DaoMaster, then call newSession to obtain DAOs.
 */
package com.alsadex.greendaodatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alsadex.providers.UpdateProvider;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; a database stored with a lower number
     * triggers onUpgrade when opened, so any change to the table layout needs this value raised.
     */
    public static final int SCHEMA_VERSION = 38;

    /**
     * Runs each DAO's CREATE TABLE statement on db in the listed order. With ifNotExists true,
     * tables already present are skipped instead of failing, which is how onCreate calls it. Keep
     * this list in step with the constructor's registerDaoClass calls so a registered DAO always
     * has a table.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        InfoEventDao.createTable(db, ifNotExists);
        DesignDao.createTable(db, ifNotExists);
        HomeButtonDao.createTable(db, ifNotExists);
        HomeTopButtonDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        CategoryExhibDao.createTable(db, ifNotExists);
        ExhibitorDao.createTable(db, ifNotExists);
        AExhibCateDao.createTable(db, ifNotExists);
        CategoryProductDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        AProductCateDao.createTable(db, ifNotExists);
        AExhibProductDao.createTable(db, ifNotExists);
        SpeakerDao.createTable(db, ifNotExists);
        ScheduleItemDao.createTable(db, ifNotExists);
        CategorySchedulerDao.createTable(db, ifNotExists);
        AScheduleCateDao.createTable(db, ifNotExists);
        AScheduleSpeakerDao.createTable(db, ifNotExists);
        MvScheduleItemDao.createTable(db, ifNotExists);
        MvExhibitorDao.createTable(db, ifNotExists);
        MvProductDao.createTable(db, ifNotExists);
        MvSpeakerDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        EncounterDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        CategoryMediaDao.createTable(db, ifNotExists);
        AMediaCateDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
        AdvertCfgDao.createTable(db, ifNotExists);
        BadgeDao.createTable(db, ifNotExists);
        StatDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        BoothDao.createTable(db, ifNotExists);
        WallDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        AMapPoiDao.createTable(db, ifNotExists);
        ABoothExhibDao.createTable(db, ifNotExists);
        AMapExhibitorDao.createTable(db, ifNotExists);
        AMapScheduleItemDao.createTable(db, ifNotExists);
        APoiPoiDao.createTable(db, ifNotExists);
        NetworkItemDao.createTable(db, ifNotExists);
        MyAgendaDao.createTable(db, ifNotExists);
        MyAgendaFormDao.createTable(db, ifNotExists);
        MyAgendaGroupDao.createTable(db, ifNotExists);
        MyAgendaEventDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
    }

    /**
     * Runs the DROP TABLE statement of each DAO listed here. With ifExists true, a missing table
     * is skipped rather than raising an SQLite error.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        InfoEventDao.dropTable(db, ifExists);
        DesignDao.dropTable(db, ifExists);
        HomeButtonDao.dropTable(db, ifExists);
        HomeTopButtonDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        CategoryExhibDao.dropTable(db, ifExists);
        ExhibitorDao.dropTable(db, ifExists);
        AExhibCateDao.dropTable(db, ifExists);
        CategoryProductDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        AProductCateDao.dropTable(db, ifExists);
        AExhibProductDao.dropTable(db, ifExists);
        SpeakerDao.dropTable(db, ifExists);
        ScheduleItemDao.dropTable(db, ifExists);
        CategorySchedulerDao.dropTable(db, ifExists);
        AScheduleCateDao.dropTable(db, ifExists);
        AScheduleSpeakerDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        EncounterDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        CategoryMediaDao.dropTable(db, ifExists);
        AMediaCateDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
        AdvertCfgDao.dropTable(db, ifExists);
        BadgeDao.dropTable(db, ifExists);
        StatDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        BoothDao.dropTable(db, ifExists);
        WallDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        AMapPoiDao.dropTable(db, ifExists);
        ABoothExhibDao.dropTable(db, ifExists);
        AMapExhibitorDao.dropTable(db, ifExists);
        AMapScheduleItemDao.dropTable(db, ifExists);
        APoiPoiDao.dropTable(db, ifExists);
        NetworkItemDao.dropTable(db, ifExists);
        MyAgendaDao.dropTable(db, ifExists);
        MyAgendaFormDao.dropTable(db, ifExists);
        MyAgendaGroupDao.dropTable(db, ifExists);
        MyAgendaEventDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
    }
    
    /**
     * Binds SQLiteOpenHelper to SCHEMA_VERSION and builds the tables on first open; it stays
     * abstract because onUpgrade, which SQLiteOpenHelper requires, is left to subclasses.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // true makes creation tolerant of tables that already exist, so the same call also
            // serves DevOpenHelper after its drop step.
            createAllTables(db, true);
        }
    }
    
    /** Drops all tables on upgrade, then recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Called between the drop and the rebuild, so it runs while the dropped tables are
            // absent.
            UpdateProvider.updateStatement();
            // Reuses onCreate so the rebuilt tables match those of a fresh install.
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass call makes the base class build that DAO's configuration and store it
     * in daoConfigMap. newSession passes that map on, so a DAO left out here has no configuration
     * in any session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(InfoEventDao.class);
        registerDaoClass(DesignDao.class);
        registerDaoClass(HomeButtonDao.class);
        registerDaoClass(HomeTopButtonDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(CategoryExhibDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(AExhibCateDao.class);
        registerDaoClass(CategoryProductDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(AProductCateDao.class);
        registerDaoClass(AExhibProductDao.class);
        registerDaoClass(SpeakerDao.class);
        registerDaoClass(ScheduleItemDao.class);
        registerDaoClass(CategorySchedulerDao.class);
        registerDaoClass(AScheduleCateDao.class);
        registerDaoClass(AScheduleSpeakerDao.class);
        registerDaoClass(MvScheduleItemDao.class);
        registerDaoClass(MvExhibitorDao.class);
        registerDaoClass(MvProductDao.class);
        registerDaoClass(MvSpeakerDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(EncounterDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(CategoryMediaDao.class);
        registerDaoClass(AMediaCateDao.class);
        registerDaoClass(AdvertDao.class);
        registerDaoClass(AdvertCfgDao.class);
        registerDaoClass(BadgeDao.class);
        registerDaoClass(StatDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(BoothDao.class);
        registerDaoClass(WallDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(AMapPoiDao.class);
        registerDaoClass(ABoothExhibDao.class);
        registerDaoClass(AMapExhibitorDao.class);
        registerDaoClass(AMapScheduleItemDao.class);
        registerDaoClass(APoiPoiDao.class);
        registerDaoClass(NetworkItemDao.class);
        registerDaoClass(MyAgendaDao.class);
        registerDaoClass(MyAgendaFormDao.class);
        registerDaoClass(MyAgendaGroupDao.class);
        registerDaoClass(MyAgendaEventDao.class);
        registerDaoClass(AccountDao.class);
    }
    
    /**
     * The default session uses IdentityScopeType.Session, so within one session, loading the same
     * row twice yields the same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to skip entity
     * caching; the database and config map are the same ones shared by all sessions from this
     * master.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

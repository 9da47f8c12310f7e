/*
 * Stores AScheduleSpeaker rows in table ASCHEDULE_SPEAKER, each an id key with nullable evt_id,
 * schId and spkId longs, so every row pairs one schedule item with one speaker. The base
 * AbstractDao drives inserts, loads and updates and calls back into bindValues, readKey,
 * readEntity and updateKeyAfterInsert for the table-specific parts. Property ordinals,
 * createTable's column order, 1-based bind indices and cursor offsets must agree. The same table
 * can be looked up from either side: by schId through _queryScheduleItem_Speakers and by spkId
 * through _querySpeaker_Schedulers, each with its own cached query.
 */
package com.alsadex.greendaodatabase;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table ASCHEDULE_SPEAKER.
*/
public class AScheduleSpeakerDao extends AbstractDao<AScheduleSpeaker, Long> {

    public static final String TABLENAME = "ASCHEDULE_SPEAKER";

    /**
     * Properties of entity AScheduleSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; SpkId (ordinal 3) binds at index 4 and is read from
         * cursor column offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property SchId = new Property(2, Long.class, "schId", false, "SCH_ID");
        public final static Property SpkId = new Property(3, Long.class, "spkId", false, "SPK_ID");
    };

    private DaoSession daoSession;

    /**
     * Each direction has its own cached query, since the two filter on different columns (SCH_ID
     * and SPK_ID); both are built on first use.
     */
    private Query<AScheduleSpeaker> scheduleItem_SpeakersQuery;
    private Query<AScheduleSpeaker> speaker_SchedulersQuery;

    public AScheduleSpeakerDao(DaoConfig config) {
        super(config);
    }
    
    public AScheduleSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ASCHEDULE_SPEAKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'SCH_ID' INTEGER," + // 2: schId
                "'SPK_ID' INTEGER);"); // 3: spkId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASCHEDULE_SPEAKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AScheduleSpeaker entity) {
        // Bindings are cleared because the statement is reused; a null field would otherwise carry
        // over the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With id unbound on insert, SQLite assigns a new rowid, which updateKeyAfterInsert then
        // stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long schId = entity.getSchId();
        if (schId != null) {
            stmt.bindLong(3, schId);
        }
 
        Long spkId = entity.getSpkId();
        if (spkId != null) {
            stmt.bindLong(4, spkId);
        }
    }

    @Override
    protected void attachEntity(AScheduleSpeaker entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session; null when the one-argument constructor built this
        // DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; for offset 0 that is cursor
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AScheduleSpeaker readEntity(Cursor cursor, int offset) {
        AScheduleSpeaker entity = new AScheduleSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // schId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // spkId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AScheduleSpeaker entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so no stale value
        // survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSpkId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AScheduleSpeaker entity, long rowId) {
        // Copies the generated rowid into the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AScheduleSpeaker entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "speakers" to-many relationship of ScheduleItem. */
    public List<AScheduleSpeaker> _queryScheduleItem_Speakers(Long schId) {
        // The lock covers only the lazy build, so one query is shared even when several threads
        // make their first call together.
        synchronized (this) {
            if (scheduleItem_SpeakersQuery == null) {
                QueryBuilder<AScheduleSpeaker> queryBuilder = queryBuilder();
                // Index 0 is the only parameter; it receives schId on each call.
                queryBuilder.where(Properties.SchId.eq(null));
                scheduleItem_SpeakersQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AScheduleSpeaker> query = scheduleItem_SpeakersQuery.forCurrentThread();
        query.setParameter(0, schId);
        return query.list();
    }
    
    /** Internal query to resolve the "schedulers" to-many relationship of Speaker. */
    public List<AScheduleSpeaker> _querySpeaker_Schedulers(Long spkId) {
        // Same pattern as the schedule-item lookup, but on its own field, so building one query
        // never affects the other.
        synchronized (this) {
            if (speaker_SchedulersQuery == null) {
                QueryBuilder<AScheduleSpeaker> queryBuilder = queryBuilder();
                // Here index 0 receives spkId, selecting every row linked to that speaker.
                queryBuilder.where(Properties.SpkId.eq(null));
                speaker_SchedulersQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AScheduleSpeaker> query = speaker_SchedulersQuery.forCurrentThread();
        query.setParameter(0, spkId);
        return query.list();
    }

}

/*
 * Persists AMediaCate rows in the AMEDIA_CATE table, each with a Long key and three nullable
 * integer columns: EVT_ID, MEDIA_ID and CATE_ID. It extends greenDAO's AbstractDao. createTable,
 * bindValues and both readEntity overloads use the column order set in Properties, so they must
 * change together. Unlike the other DAOs here, it defines no relation queries. Its only extra
 * behaviour is handing the session to each entity in attachEntity.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table AMEDIA_CATE.
*/
public class AMediaCateDao extends AbstractDao<AMediaCate, Long> {

    public static final String TABLENAME = "AMEDIA_CATE";

    /**
     * Properties of entity AMediaCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal gives both the cursor offset and, plus one, the bind index. _id is the sole
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property MediaId = new Property(2, Long.class, "mediaId", false, "MEDIA_ID");
        public final static Property CateId = new Property(3, Long.class, "cateId", false, "CATE_ID");
    };

    private DaoSession daoSession;

    public AMediaCateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The stored session is passed to entities when they are attached.
     */
    public AMediaCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the rowid, so inserts with a null id are
        // numbered by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'AMEDIA_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'MEDIA_ID' INTEGER," + // 2: mediaId
                "'CATE_ID' INTEGER);"); // 3: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMEDIA_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMediaCate entity) {
        // Clearing the previous bindings lets null fields go in as NULL, since they are skipped
        // below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            // The bind index is ordinal plus one: evt_id has ordinal 1 and binds at 2.
            stmt.bindLong(2, evt_id);
        }
 
        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(3, mediaId);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(4, cateId);
        }
    }

    @Override
    protected void attachEntity(AMediaCate entity) {
        super.attachEntity(entity);
        // Gives the entity its session after the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this table's column block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMediaCate readEntity(Cursor cursor, int offset) {
        // Constructor argument order follows the Properties ordinals. Reordering either one breaks
        // the mapping.
        AMediaCate entity = new AMediaCate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mediaId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // cateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMediaCate entity, int offset) {
        // Refreshes an existing object's fields from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMediaId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCateId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMediaCate entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMediaCate entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that rows of this type may be updated in place.
        return true;
    }
    
}

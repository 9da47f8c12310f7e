/*
 * Maps AdvertCfg entities to the ADVERT_CFG SQLite table for greenDAO. Properties fixes each
 * field's column position, and that position is shared by createTable's column order, bindValues'
 * 1-based bind indexes (position plus one) and the cursor offsets in readKey and readEntity, so a
 * column change must be made in all four places. Entities loaded through this DAO are handed the
 * session in attachEntity, and a generated row id is written back by updateKeyAfterInsert.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table ADVERT_CFG.
*/
public class AdvertCfgDao extends AbstractDao<AdvertCfg, Long> {

    public static final String TABLENAME = "ADVERT_CFG";

    /**
     * Properties of entity AdvertCfg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match the table column order and
         * the cursor offsets; only Id is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Mod = new Property(2, String.class, "mod", false, "MOD");
        public final static Property Rotate = new Property(3, Integer.class, "rotate", false, "ROTATE");
        public final static Property Loc = new Property(4, String.class, "loc", false, "LOC");
        public final static Property Adv = new Property(5, String.class, "adv", false, "ADV");
    }

    /**
     * Null when the config-only constructor is used, in which case attachEntity passes null to
     * each entity.
     */
    private DaoSession daoSession;


    public AdvertCfgDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertCfgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists true a repeated
        // call does not fail on objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'ADVERT_CFG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'MOD' TEXT," + // 2: mod
                "'ROTATE' INTEGER," + // 3: rotate
                "'LOC' TEXT," + // 4: loc
                "'ADV' TEXT);"; // 5: adv
        sql = sql + "CREATE INDEX " + constraint + "IDX_ADVERT_CFG_EVT_ID ON ADVERT_CFG" +
                " (EVT_ID);";
        // execSQL runs a single statement, so the table and index SQL are split on semicolons;
        // String.split drops the trailing empty piece after the last semicolon, leaving exactly
        // two statements.
        for (String statement : sql.split(";")) {
            db.execSQL(statement);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named; SQLite drops the EVT_ID index together with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CFG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertCfg entity)
	{
        // The statement is reused across entities, so earlier bindings are cleared first; a null
        // field is then simply not bound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is the _id column; a null id leaves it NULL so SQLite assigns a row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String mod = entity.getMod();
        if (mod != null) {
            stmt.bindString(3, mod);
        }
 
        Integer rotate = entity.getRotate();
        if (rotate != null) {
            // The Integer rotate is widened to long because SQLite statements bind whole numbers
            // as 64-bit values.
            stmt.bindLong(4, rotate);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(5, loc);
        }
 
        String adv = entity.getAdv();
        if (adv != null) {
            stmt.bindString(6, adv);
        }
    }

    @Override 
    protected void attachEntity(AdvertCfg entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session so its own active-entity methods can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which lets one cursor row hold
        // several entities side by side; column 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertCfg readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getInt return 0 for NULL,
        // which would turn a missing value into a real zero.
        AdvertCfg entity = new AdvertCfg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mod
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // rotate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // adv
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertCfg entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructor-based
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRotate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLoc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdv(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdvertCfg entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the key itself, so the new row's
        // id is stored back on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdvertCfg entity) {
        // A null entity gives a null key rather than an exception.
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
    
}

/*
 * Persists Booth entities in the BOOTH table and answers the query behind the Plan "boothList"
 * relationship. Eleven columns are bound and read by ordinal: a Boolean stored as 1 or 0, four
 * Short color values, strings, and a MAP_ID that links a booth to a map. createTable and dropTable
 * handle the schema, and bindValues and readEntity convert between entities and rows.
 * _queryPlan_BoothList builds one query on first use, keeps it in a field shared by all callers,
 * and runs a per-thread copy of it for each requested map id.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table BOOTH.
*/
public class BoothDao extends AbstractDao<Booth, Long> {

    /**
     * The SQL strings below repeat 'BOOTH' literally, so they must change together with this
     * constant.
     */
    public static final String TABLENAME = "BOOTH";

    /**
     * Properties of entity Booth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pts = new Property(2, String.class, "pts", false, "PTS");
        public final static Property Innerbox = new Property(3, String.class, "innerbox", false, "INNERBOX");
        /**
         * The Java type is Boolean, but the column is INTEGER, so the value is stored as 1 or 0.
         */
        public final static Property Colors_activated = new Property(4, Boolean.class, "colors_activated", false, "COLORS_ACTIVATED");
        /**
         * The four color properties are Short values held in INTEGER columns and bound as long.
         */
        public final static Property Colors_border = new Property(5, Short.class, "colors_border", false, "COLORS_BORDER");
        public final static Property Colors_text = new Property(6, Short.class, "colors_text", false, "COLORS_TEXT");
        public final static Property Colors_bg = new Property(7, Short.class, "colors_bg", false, "COLORS_BG");
        public final static Property Colors_bgselected = new Property(8, Short.class, "colors_bgselected", false, "COLORS_BGSELECTED");
        public final static Property Maps = new Property(9, String.class, "maps", false, "MAPS");
        /**
         * Ordinal 10, the last column, is the one _queryPlan_BoothList filters on.
         */
        public final static Property MapId = new Property(10, Long.class, "mapId", false, "MAP_ID");
    };

    /**
     * With the one-argument constructor this is null, and attached Booths get a null session.
     */
    private DaoSession daoSession;

    /**
     * This is null until the first call to _queryPlan_BoothList builds it; after that it is reused
     * for every map id.
     */
    private Query<Booth> plan_BoothListQuery;

    public BoothDao(DaoConfig config) {
        super(config);
    }
    
    public BoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing BOOTH table is left alone instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOOTH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PTS' TEXT," + // 2: pts
                "'INNERBOX' TEXT," + // 3: innerbox
                "'COLORS_ACTIVATED' INTEGER," + // 4: colors_activated
                "'COLORS_BORDER' INTEGER," + // 5: colors_border
                "'COLORS_TEXT' INTEGER," + // 6: colors_text
                "'COLORS_BG' INTEGER," + // 7: colors_bg
                "'COLORS_BGSELECTED' INTEGER," + // 8: colors_bgselected
                "'MAPS' TEXT," + // 9: maps
                "'MAP_ID' INTEGER);"); // 10: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Booth entity) {
        // Clearing resets all eleven slots to NULL, so each null field is stored as NULL and
        // nothing from a previous bind is left over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pts = entity.getPts();
        if (pts != null) {
            stmt.bindString(3, pts);
        }
 
        String innerbox = entity.getInnerbox();
        if (innerbox != null) {
            stmt.bindString(4, innerbox);
        }
 
        Boolean colors_activated = entity.getColors_activated();
        if (colors_activated != null) {
            // true binds 1 and false binds 0; a null Boolean leaves the slot NULL, so three states
            // are kept.
            stmt.bindLong(5, colors_activated ? 1l: 0l);
        }
 
        Short colors_border = entity.getColors_border();
        if (colors_border != null) {
            // The Short widens to long; for example a stored 5 is read back by getShort as 5.
            stmt.bindLong(6, colors_border);
        }
 
        Short colors_text = entity.getColors_text();
        if (colors_text != null) {
            stmt.bindLong(7, colors_text);
        }
 
        Short colors_bg = entity.getColors_bg();
        if (colors_bg != null) {
            stmt.bindLong(8, colors_bg);
        }
 
        Short colors_bgselected = entity.getColors_bgselected();
        if (colors_bgselected != null) {
            stmt.bindLong(9, colors_bgselected);
        }
 
        String maps = entity.getMaps();
        if (maps != null) {
            stmt.bindString(10, maps);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            // MAP_ID is slot 11 because it is ordinal 10.
            stmt.bindLong(11, mapId);
        }
    }

    @Override
    protected void attachEntity(Booth entity) {
        super.attachEntity(entity);
        // After the base class attaches the Booth, it receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the offset yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Booth readEntity(Cursor cursor, int offset) {
        // colors_activated is read as getShort(...) != 0: a stored 1 gives true, 0 gives false,
        // any other nonzero value also gives true, and NULL stays null.
        Booth entity = new Booth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pts
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // innerbox
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // colors_activated
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // colors_border
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // colors_text
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // colors_bg
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8), // colors_bgselected
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maps
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // mapId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booth entity, int offset) {
        // This refills an existing Booth from the row, overwriting all eleven fields, so the
        // object can be reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPts(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInnerbox(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColors_activated(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setColors_border(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        entity.setColors_text(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setColors_bg(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setColors_bgselected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8));
        entity.setMaps(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMapId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Booth entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so aliases SQLite's rowid; the rowId from the insert
        // becomes the Booth's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Booth entity) {
        // A null Booth gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // This always returns true.
        return true;
    }
    
    /** Internal query to resolve the "boothList" to-many relationship of Plan. */
    public List<Booth> _queryPlan_BoothList(Long mapId) {
        // Locking on the DAO means two threads calling at the same moment still build and store
        // only one query.
        synchronized (this) {
            if (plan_BoothListQuery == null) {
                QueryBuilder<Booth> queryBuilder = queryBuilder();
                // eq(null) only opens parameter slot 0 for the built query; each call fills it
                // with its own mapId below.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_BoothListQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<Booth> query = plan_BoothListQuery.forCurrentThread();
        // Slot 0 is the MAP_ID placeholder from the where clause, and it is set on this thread's
        // copy only.
        query.setParameter(0, mapId);
        // Returns every booth whose MAP_ID equals mapId, so the booths of one map come back as one
        // list.
        return query.list();
    }

}

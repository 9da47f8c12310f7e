/*
 * Stores AProductCate rows in table APRODUCT_CATE, an id key plus three nullable long columns, by
 * giving greenDAO's AbstractDao the table-specific steps. Writes go through bindValues, reads
 * through readKey and the two readEntity methods, and a new row's key returns through
 * updateKeyAfterInsert. The ordinals in Properties, the column order in createTable, the 1-based
 * bind indices and the cursor offsets must all agree. _queryProduct_Categories returns every row
 * with one pdtId, using a query built once and then reused.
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
 * DAO for table APRODUCT_CATE.
*/
public class AProductCateDao extends AbstractDao<AProductCate, Long> {

    public static final String TABLENAME = "APRODUCT_CATE";

    /**
     * Properties of entity AProductCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id; ordinal n is bound at statement index n+1
         * and read at cursor column offset+n, so PdtId (ordinal 2) binds at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property PdtId = new Property(2, Long.class, "pdtId", false, "PDT_ID");
        public final static Property CateId = new Property(3, Long.class, "cateId", false, "CATE_ID");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first lookup and then reused.
     */
    private Query<AProductCate> product_CategoriesQuery;

    public AProductCateDao(DaoConfig config) {
        super(config);
    }
    
    public AProductCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'APRODUCT_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'PDT_ID' INTEGER," + // 2: pdtId
                "'CATE_ID' INTEGER);"); // 3: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APRODUCT_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AProductCate entity) {
        // The statement is reused for each entity, so old bindings are cleared first; without this
        // a null field would keep the previous entity's value instead of being written as SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so on insert SQLite picks the next rowid for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long pdtId = entity.getPdtId();
        if (pdtId != null) {
            stmt.bindLong(3, pdtId);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(4, cateId);
        }
    }

    @Override
    protected void attachEntity(AProductCate entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, e.g. offset 4 puts id at
        // column 4 and cateId at column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AProductCate readEntity(Cursor cursor, int offset) {
        AProductCate entity = new AProductCate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pdtId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // cateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AProductCate entity, int offset) {
        // Fills an existing instance in place instead of building a new one, so holders of that
        // reference see the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPdtId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCateId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AProductCate entity, long rowId) {
        // Copies the generated rowid into the entity, so later updates and deletes by key reach
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AProductCate entity) {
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
    
    /** Internal query to resolve the "categories" to-many relationship of Product. */
    public List<AProductCate> _queryProduct_Categories(Long pdtId) {
        synchronized (this) {
            // Only the null check and the build are locked, so two threads arriving at once cannot
            // each build and store a query.
            if (product_CategoriesQuery == null) {
                QueryBuilder<AProductCate> queryBuilder = queryBuilder();
                // The condition holds one bind parameter, index 0, which is set to pdtId on each
                // call.
                queryBuilder.where(Properties.PdtId.eq(null));
                product_CategoriesQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AProductCate> query = product_CategoriesQuery.forCurrentThread();
        query.setParameter(0, pdtId);
        return query.list();
    }

}

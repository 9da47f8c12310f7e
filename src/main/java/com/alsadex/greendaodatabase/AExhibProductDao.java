/*
 * Keeps AExhibProduct rows, which pair an exhibitor with a product for an event, in the
 * AEXHIB_PRODUCT table through greenDAO's AbstractDao. Properties, createTable, bindValues and
 * both readEntity methods share one column order: id, evt_id, exhId, pdtId. Two lazily built
 * queries read the join from either side. _queryExhibitor_Products selects by exhibitor and
 * _queryProduct_Exhibitors selects by product. attachEntity gives each loaded or inserted row this
 * DAO's session so it can use its relations and its own update, delete and refresh.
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
 * DAO for table AEXHIB_PRODUCT.
*/
public class AExhibProductDao extends AbstractDao<AExhibProduct, Long> {

    public static final String TABLENAME = "AEXHIB_PRODUCT";

    /**
     * Properties of entity AExhibProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the cursor position after offset and, plus one, the bind index; for
         * example, PdtId is read at offset + 3 and bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The DAO never filters on Evt_id; both queries below match every event, so callers narrow
         * by event themselves.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property ExhId = new Property(2, Long.class, "exhId", false, "EXH_ID");
        public final static Property PdtId = new Property(3, Long.class, "pdtId", false, "PDT_ID");
    };

    /**
     * Null when the one-argument constructor was used; attached entities then hold no session and
     * throw on relation access.
     */
    private DaoSession daoSession;

    /**
     * Both cached queries are created once, under the DAO's lock, and then shared by all callers.
     */
    private Query<AExhibProduct> exhibitor_ProductsQuery;
    private Query<AExhibProduct> product_ExhibitorsQuery;

    public AExhibProductDao(DaoConfig config) {
        super(config);
    }
    
    public AExhibProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing AEXHIB_PRODUCT table and its rows are kept as they
        // are.
        db.execSQL("CREATE TABLE " + constraint + "'AEXHIB_PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'EXH_ID' INTEGER," + // 2: exhId
                "'PDT_ID' INTEGER);"); // 3: pdtId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AEXHIB_PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AExhibProduct entity) {
        // clearBindings drops the previous entity's values. Each null field is then left unbound
        // and stored as NULL, and a null id makes SQLite assign a fresh rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long exhId = entity.getExhId();
        if (exhId != null) {
            stmt.bindLong(3, exhId);
        }
 
        Long pdtId = entity.getPdtId();
        if (pdtId != null) {
            stmt.bindLong(4, pdtId);
        }
    }

    @Override
    protected void attachEntity(AExhibProduct entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the start of this entity's columns in the row, and returns null
        // when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AExhibProduct readEntity(Cursor cursor, int offset) {
        AExhibProduct entity = new AExhibProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // exhId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // pdtId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AExhibProduct entity, int offset) {
        // Refills an existing entity in place, nulls included, which lets a refresh replace every
        // field with what the row now holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPdtId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AExhibProduct entity, long rowId) {
        // The inserted row's id is written back into the entity so it can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AExhibProduct entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets this DAO write back changes to rows it has loaded, which the
        // entity's update method relies on.
        return true;
    }
    
    /** Internal query to resolve the "products" to-many relationship of Exhibitor. */
    public List<AExhibProduct> _queryExhibitor_Products(Long exhId) {
        synchronized (this) {
            if (exhibitor_ProductsQuery == null) {
                QueryBuilder<AExhibProduct> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call sets it to the exhibitor id before
                // running the shared query.
                queryBuilder.where(Properties.ExhId.eq(null));
                exhibitor_ProductsQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AExhibProduct> query = exhibitor_ProductsQuery.forCurrentThread();
        query.setParameter(0, exhId);
        return query.list();
    }
    
    /** Internal query to resolve the "exhibitors" to-many relationship of Product. */
    public List<AExhibProduct> _queryProduct_Exhibitors(Long pdtId) {
        synchronized (this) {
            if (product_ExhibitorsQuery == null) {
                QueryBuilder<AExhibProduct> queryBuilder = queryBuilder();
                // Same pattern from the product side: the placeholder becomes the product id on
                // each call, giving all pairings of that product.
                queryBuilder.where(Properties.PdtId.eq(null));
                product_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<AExhibProduct> query = product_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, pdtId);
        return query.list();
    }

}

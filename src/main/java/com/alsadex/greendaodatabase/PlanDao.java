/*
 * Maps Plan objects to rows of the SQLite table PLAN through greenDAO's AbstractDao base class.
 * Properties gives each column an ordinal, a Java type, a field name and a column name, and
 * createTable builds the table and an index on PLACE in the same order. bindValues writes an
 * entity into a prepared statement, and readKey and the two readEntity methods read the same
 * columns back from a cursor, so all four must keep one column order. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, and attachEntity gives each entity the
 * session passed to the two-argument constructor.
 */
package com.alsadex.greendaodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * The Long key type is the _id column; because that column is declared INTEGER PRIMARY KEY, it is
 * SQLite's rowid, so a Plan inserted with a null id receives a fresh id from the database.
 */
public class PlanDao extends AbstractDao<Plan, Long> {

    /**
     * createTable and dropTable write the table name as the literal 'PLAN' rather than using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position: bindValues binds it at ordinal plus one
         * because SQLiteStatement parameters start at 1, and readEntity reads it at offset plus
         * ordinal. For example, Title has ordinal 3, is bound at parameter 4 and is read at offset
         * + 3. Only Id is flagged as the primary key, and its column is named _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SizeX = new Property(4, Long.class, "sizeX", false, "SIZE_X");
        public final static Property SizeY = new Property(5, Long.class, "sizeY", false, "SIZE_Y");
        public final static Property Lod = new Property(6, Integer.class, "lod", false, "LOD");
        public final static Property Maxzoom = new Property(7, Float.class, "maxzoom", false, "MAXZOOM");
        public final static Property Scale = new Property(8, Float.class, "scale", false, "SCALE");
        public final static Property OriginX = new Property(9, Float.class, "originX", false, "ORIGIN_X");
        public final static Property OriginY = new Property(10, Float.class, "originY", false, "ORIGIN_Y");
        public final static Property SizePfX = new Property(11, Float.class, "sizePfX", false, "SIZE_PF_X");
        public final static Property SizePfY = new Property(12, Float.class, "sizePfY", false, "SIZE_PF_Y");
        public final static Property Border = new Property(13, String.class, "border", false, "BORDER");
        public final static Property Fill = new Property(14, String.class, "fill", false, "FILL");
        public final static Property Showname = new Property(15, String.class, "showname", false, "SHOWNAME");
        public final static Property Selection = new Property(16, String.class, "selection", false, "SELECTION");
        public final static Property Fillh = new Property(17, String.class, "fillh", false, "FILLH");
        public final static Property FillMyv = new Property(18, String.class, "fillMyv", false, "FILL_MYV");
        public final static Property PfDir = new Property(19, Integer.class, "pfDir", false, "PF_DIR");
        public final static Property Place = new Property(20, Integer.class, "place", false, "PLACE");
        public final static Property Height3d = new Property(21, Float.class, "height3d", false, "HEIGHT3D");
        /**
         * Boolean properties are kept in INTEGER columns as 1 or 0, because SQLite has no boolean
         * storage class.
         */
        public final static Property Default3dActivated = new Property(22, Boolean.class, "default3dActivated", false, "DEFAULT3D_ACTIVATED");
        public final static Property LatLonBoxExists = new Property(23, Boolean.class, "latLonBoxExists", false, "LAT_LON_BOX_EXISTS");
        public final static Property LatLonBoxN = new Property(24, Double.class, "latLonBoxN", false, "LAT_LON_BOX_N");
        public final static Property LatLonBoxS = new Property(25, Double.class, "latLonBoxS", false, "LAT_LON_BOX_S");
        public final static Property LatLonBoxE = new Property(26, Double.class, "latLonBoxE", false, "LAT_LON_BOX_E");
        public final static Property LatLonBoxW = new Property(27, Double.class, "latLonBoxW", false, "LAT_LON_BOX_W");
        public final static Property LatLonBoxR = new Property(28, Double.class, "latLonBoxR", false, "LAT_LON_BOX_R");
        /**
         * Short values are widened to long when bound and narrowed again with getShort when read,
         * so any value that fits a short survives a round trip unchanged.
         */
        public final static Property ColorH = new Property(29, Short.class, "colorH", false, "COLOR_H");
        public final static Property ColorV = new Property(30, Short.class, "colorV", false, "COLOR_V");
    };

    /**
     * Handed to every entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so the entities this DAO loads are given a null session.
     */
    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class and also kept here, because attachEntity needs it.
     */
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The constraint guards both the table and its index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Java types map to SQL types as follows: Long, Integer, Short and Boolean become INTEGER,
        // Float and Double become REAL, and String becomes TEXT. Every column other than _id
        // accepts NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'PLAN' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IMG' TEXT," + // 1: img
                "'THUMB' TEXT," + // 2: thumb
                "'TITLE' TEXT," + // 3: title
                "'SIZE_X' INTEGER," + // 4: sizeX
                "'SIZE_Y' INTEGER," + // 5: sizeY
                "'LOD' INTEGER," + // 6: lod
                "'MAXZOOM' REAL," + // 7: maxzoom
                "'SCALE' REAL," + // 8: scale
                "'ORIGIN_X' REAL," + // 9: originX
                "'ORIGIN_Y' REAL," + // 10: originY
                "'SIZE_PF_X' REAL," + // 11: sizePfX
                "'SIZE_PF_Y' REAL," + // 12: sizePfY
                "'BORDER' TEXT," + // 13: border
                "'FILL' TEXT," + // 14: fill
                "'SHOWNAME' TEXT," + // 15: showname
                "'SELECTION' TEXT," + // 16: selection
                "'FILLH' TEXT," + // 17: fillh
                "'FILL_MYV' TEXT," + // 18: fillMyv
                "'PF_DIR' INTEGER," + // 19: pfDir
                "'PLACE' INTEGER," + // 20: place
                "'HEIGHT3D' REAL," + // 21: height3d
                "'DEFAULT3D_ACTIVATED' INTEGER," + // 22: default3dActivated
                "'LAT_LON_BOX_EXISTS' INTEGER," + // 23: latLonBoxExists
                "'LAT_LON_BOX_N' REAL," + // 24: latLonBoxN
                "'LAT_LON_BOX_S' REAL," + // 25: latLonBoxS
                "'LAT_LON_BOX_E' REAL," + // 26: latLonBoxE
                "'LAT_LON_BOX_W' REAL," + // 27: latLonBoxW
                "'LAT_LON_BOX_R' REAL," + // 28: latLonBoxR
                "'COLOR_H' INTEGER," + // 29: colorH
                "'COLOR_V' INTEGER);"); // 30: colorV
        // The index speeds up lookups by PLACE. The same constraint applies here, so with
        // ifNotExists false an existing index makes this statement fail even when the table was
        // just created.
        db.execSQL("CREATE INDEX " + constraint + "IDX_PLAN_PLACE ON PLAN (PLACE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQLException. When the table is
        // dropped, SQLite also removes IDX_PLAN_PLACE, so there is no separate DROP INDEX.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Plan entity) {
        // Clearing first matters because the statement is reused. A field that is null in this
        // entity must reach SQLite as NULL, not as a value left bound from the previous entity.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays unbound and therefore NULL, so an INSERT lets SQLite
        // assign the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Long sizeX = entity.getSizeX();
        if (sizeX != null) {
            stmt.bindLong(5, sizeX);
        }
 
        Long sizeY = entity.getSizeY();
        if (sizeY != null) {
            stmt.bindLong(6, sizeY);
        }
 
        Integer lod = entity.getLod();
        if (lod != null) {
            // Integer is widened to long for bindLong. The INTEGER column keeps the full value,
            // and readEntity reads it back with getInt.
            stmt.bindLong(7, lod);
        }
 
        Float maxzoom = entity.getMaxzoom();
        if (maxzoom != null) {
            // Float is widened to double for bindDouble. For example, 1.1f is stored as about
            // 1.100000023841858, and getFloat in readEntity narrows it back to exactly 1.1f.
            stmt.bindDouble(8, maxzoom);
        }
 
        Float scale = entity.getScale();
        if (scale != null) {
            stmt.bindDouble(9, scale);
        }
 
        Float originX = entity.getOriginX();
        if (originX != null) {
            stmt.bindDouble(10, originX);
        }
 
        Float originY = entity.getOriginY();
        if (originY != null) {
            stmt.bindDouble(11, originY);
        }
 
        Float sizePfX = entity.getSizePfX();
        if (sizePfX != null) {
            stmt.bindDouble(12, sizePfX);
        }
 
        Float sizePfY = entity.getSizePfY();
        if (sizePfY != null) {
            stmt.bindDouble(13, sizePfY);
        }
 
        String border = entity.getBorder();
        if (border != null) {
            stmt.bindString(14, border);
        }
 
        String fill = entity.getFill();
        if (fill != null) {
            stmt.bindString(15, fill);
        }
 
        String showname = entity.getShowname();
        if (showname != null) {
            stmt.bindString(16, showname);
        }
 
        String selection = entity.getSelection();
        if (selection != null) {
            stmt.bindString(17, selection);
        }
 
        String fillh = entity.getFillh();
        if (fillh != null) {
            stmt.bindString(18, fillh);
        }
 
        String fillMyv = entity.getFillMyv();
        if (fillMyv != null) {
            stmt.bindString(19, fillMyv);
        }
 
        Integer pfDir = entity.getPfDir();
        if (pfDir != null) {
            stmt.bindLong(20, pfDir);
        }
 
        Integer place = entity.getPlace();
        if (place != null) {
            stmt.bindLong(21, place);
        }
 
        Float height3d = entity.getHeight3d();
        if (height3d != null) {
            stmt.bindDouble(22, height3d);
        }
 
        Boolean default3dActivated = entity.getDefault3dActivated();
        if (default3dActivated != null) {
            // true is bound as 1 and false as 0. readEntity treats any nonzero stored value as
            // true, so a 2 written by other SQL would also read back as true.
            stmt.bindLong(23, default3dActivated ? 1L: 0L);
        }
 
        Boolean latLonBoxExists = entity.getLatLonBoxExists();
        if (latLonBoxExists != null) {
            stmt.bindLong(24, latLonBoxExists ? 1L: 0L);
        }
 
        Double latLonBoxN = entity.getLatLonBoxN();
        if (latLonBoxN != null) {
            // Double fields go to REAL columns without conversion, so these latitude and longitude
            // box values keep full double precision.
            stmt.bindDouble(25, latLonBoxN);
        }
 
        Double latLonBoxS = entity.getLatLonBoxS();
        if (latLonBoxS != null) {
            stmt.bindDouble(26, latLonBoxS);
        }
 
        Double latLonBoxE = entity.getLatLonBoxE();
        if (latLonBoxE != null) {
            stmt.bindDouble(27, latLonBoxE);
        }
 
        Double latLonBoxW = entity.getLatLonBoxW();
        if (latLonBoxW != null) {
            stmt.bindDouble(28, latLonBoxW);
        }
 
        Double latLonBoxR = entity.getLatLonBoxR();
        if (latLonBoxR != null) {
            stmt.bindDouble(29, latLonBoxR);
        }
 
        Short colorH = entity.getColorH();
        if (colorH != null) {
            // colorH and colorV are bound at 30 and 31, the last two parameters, which matches
            // ordinals 29 and 30 in Properties.
            stmt.bindLong(30, colorH);
        }
 
        Short colorV = entity.getColorV();
        if (colorV != null) {
            stmt.bindLong(31, colorV);
        }
    }

    @Override
    protected void attachEntity(Plan entity) {
        // The base class's handling runs first; then the entity receives the session stored at
        // construction, which is null after the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the first PLAN column, so a query that places other
        // columns first can still read this entity. A NULL _id returns a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, in the same order as the Properties ordinals. Each
        // column is tested with isNull first, so a SQL NULL becomes a Java null rather than
        // whatever the primitive getter returns for NULL. Boolean columns are read with getShort
        // and compared with zero: a stored 1 gives true and a stored 0 gives false.
        Plan entity = new Plan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sizeX
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sizeY
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lod
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // maxzoom
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // scale
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // originX
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // originY
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // sizePfX
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // sizePfY
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // border
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fill
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // showname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // selection
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fillh
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fillMyv
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // pfDir
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // place
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // height3d
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // default3dActivated
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // latLonBoxExists
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // latLonBoxN
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // latLonBoxS
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // latLonBoxE
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // latLonBoxW
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // latLonBoxR
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29), // colorH
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) // colorV
        );
        // A new Plan is built for every call, so this overload never reuses an existing instance.
        // Use the overload below to refresh an object that is already held.
        return entity;
    }
     
    /**
     * Applies the same column-to-field mapping to an existing Plan, overwriting every field
     * including the id, so NULL columns clear fields that were previously set.
     */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSizeX(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSizeY(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLod(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMaxzoom(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setScale(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setOriginX(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setOriginY(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setSizePfX(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setSizePfY(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setBorder(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFill(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShowname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSelection(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFillh(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFillMyv(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPfDir(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPlace(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHeight3d(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        // As in the constructor-based overload, any nonzero stored value becomes true, and NULL
        // leaves the Boolean null rather than false.
        entity.setDefault3dActivated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setLatLonBoxExists(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setLatLonBoxN(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setLatLonBoxS(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setLatLonBoxE(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setLatLonBoxW(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setLatLonBoxR(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setColorH(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29));
        entity.setColorV(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Plan entity, long rowId) {
        // rowId is the value SQLite assigned to the new row, which is also the _id because that
        // column is the rowid. It is written into the entity so that later updates and deletes by
        // key find the row, and it is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Plan entity) {
        // A null entity yields a null key instead of throwing, and an entity that was never
        // inserted also yields null through its unset id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true for every Plan tells the base class that entities of this type may be
        // updated in place after they are loaded or inserted.
        return true;
    }
    
}

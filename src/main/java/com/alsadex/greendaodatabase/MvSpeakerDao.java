/*
 * Maps MvSpeaker objects to the MV_SPEAKER SQLite table for greenDAO, and lists every row that has
 * a given ENT_ID. createTable builds the table and one index for each of the seven non-key
 * columns. bindValues and both readEntity methods use the column order set by the Properties
 * ordinals, and statement parameters run one above those ordinals. Favourite and checked flags are
 * stored as INTEGER 1 or 0 and read back as true for any nonzero value. Each entity the base class
 * attaches gets this DAO's session, which the entity needs for its own operations and to load its
 * Speaker.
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
 * DAO for table MV_SPEAKER.
*/
public class MvSpeakerDao extends AbstractDao<MvSpeaker, Long> {

    public static final String TABLENAME = "MV_SPEAKER";

    /**
     * Properties of entity MvSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; readKey and the readEntity methods read it at offset plus
         * 0, so it must stay first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Note5 = new Property(2, Integer.class, "note5", false, "NOTE5");
        public final static Property NoteA = new Property(3, String.class, "noteA", false, "NOTE_A");
        public final static Property NoteM = new Property(4, String.class, "noteM", false, "NOTE_M");
        public final static Property Favorite = new Property(5, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(6, Boolean.class, "checked", false, "CHECKED");
        /**
         * Ordinal 7, ENT_ID, holds the speaker id that MvSpeaker.getSpeaker loads and that
         * _querySpeaker_Visit filters on.
         */
        public final static Property EntId = new Property(7, Long.class, "entId", false, "ENT_ID");
    };

    private DaoSession daoSession;

    /**
     * Created on the first _querySpeaker_Visit call and kept for later calls; creation is guarded
     * by the lock on this DAO.
     */
    private Query<MvSpeaker> speaker_VisitQuery;

    public MvSpeakerDao(DaoConfig config) {
        super(config);
    }
    
    public MvSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is reused in every CREATE INDEX below, so with ifNotExists true the whole
        // method can run against an existing schema without errors.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MV_SPEAKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NOTE5' INTEGER," + // 2: note5
                "'NOTE_A' TEXT," + // 3: noteA
                "'NOTE_M' TEXT," + // 4: noteM
                "'FAVORITE' INTEGER," + // 5: favorite
                "'CHECKED' INTEGER," + // 6: checked
                "'ENT_ID' INTEGER);"); // 7: entId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_EVT_ID ON MV_SPEAKER" +
                " (EVT_ID);");
        // One single-column index per non-key column lets a filter on any one of them use an
        // index, at the cost of updating seven indexes on each write.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_NOTE5 ON MV_SPEAKER" +
                " (NOTE5);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_NOTE_A ON MV_SPEAKER" +
                " (NOTE_A);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_NOTE_M ON MV_SPEAKER" +
                " (NOTE_M);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_FAVORITE ON MV_SPEAKER" +
                " (FAVORITE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_CHECKED ON MV_SPEAKER" +
                " (CHECKED);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MV_SPEAKER_ENT_ID ON MV_SPEAKER" +
                " (ENT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_SPEAKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvSpeaker entity) {
        // Null fields are skipped below and the statement is reused between entities, so clearing
        // first is what makes a null field end up NULL instead of taking the last bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter index is the ordinal plus one, so id binds to 1 and entId to 8; leaving id
            // unbound lets SQLite assign the row id.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            // note5 is widened to long because SQLite binds integers as 64-bit values.
            stmt.bindLong(3, note5);
        }
 
        String noteA = entity.getNoteA();
        if (noteA != null) {
            stmt.bindString(4, noteA);
        }
 
        String noteM = entity.getNoteM();
        if (noteM != null) {
            stmt.bindString(5, noteM);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // True becomes 1 and false becomes 0, while a null flag is left unbound and stored as
            // NULL, so the column keeps three states.
            stmt.bindLong(6, favorite ? 1l: 0l);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(7, checked ? 1l: 0l);
        }
 
        Long entId = entity.getEntId();
        if (entId != null) {
            stmt.bindLong(8, entId);
        }
    }

    @Override
    protected void attachEntity(MvSpeaker entity) {
        super.attachEntity(entity);
        // After the base class's attach bookkeeping, the entity gets the session it needs for
        // getSpeaker and its active operations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, with the key at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvSpeaker readEntity(Cursor cursor, int offset) {
        // NULL is checked column by column because the cursor getters return 0 for NULL, which
        // would turn a missing entId into a link to id 0.
        MvSpeaker entity = new MvSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // note5
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noteA
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noteM
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // favorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // checked
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // entId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvSpeaker entity, int offset) {
        // Same column-to-field mapping as the factory readEntity above, applied to an instance
        // already in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNote5(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNoteA(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoteM(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored 1 reads as true and 0 as false; any other nonzero value also gives true, and
        // NULL gives null.
        entity.setFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setEntId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvSpeaker entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the row id returned by the insert is the key; keeping it
        // on the object lets update and delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvSpeaker entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
    
    /** Internal query to resolve the "visit" to-many relationship of Speaker. */
    public List<MvSpeaker> _querySpeaker_Visit(Long entId) {
        // Synchronized so that concurrent first calls build and store the shared query only once;
        // eq(null) only reserves placeholder 0 for each call's entId.
        synchronized (this) {
            if (speaker_VisitQuery == null) {
                QueryBuilder<MvSpeaker> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EntId.eq(null));
                speaker_VisitQuery = queryBuilder.build();
            }
        }
        // A built Query belongs to the thread that built it; forCurrentThread gives this
        // thread its own copy, which then takes the parameter.
        Query<MvSpeaker> query = speaker_VisitQuery.forCurrentThread();
        // Sets the only placeholder; a null entId makes the comparison ENT_ID = NULL, which SQL
        // never treats as true, so no rows match.
        query.setParameter(0, entId);
        // Returns every row whose ENT_ID equals entId, for example all visit rows of speaker 4
        // when entId is 4.
        return query.list();
    }

}

/*
 * Maps Classify objects to rows of the CLASSIFY SQLite table for greenDAO. Columns 0 to 3 hold
 * cover URL, name, index and count, and name is the text primary key. createTable and dropTable
 * manage the schema. bindValues writes an entity into a prepared statement in that column order,
 * and readEntity and readKey read rows back from a cursor. Because the key is the name and not a
 * row id, inserting leaves the key as it was, and getKey simply returns the name.
 */
package com.valtador.keepsafe.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valtador.keepsafe.model.Classify;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ClassifyDao extends AbstractDao<Classify, String> {

    public static final String TABLENAME = "CLASSIFY";

    public static class Properties {
        public final static Property CoverUrl = new Property(0, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Name = new Property(1, String.class, "name", true, "NAME");
        /**
         * Property ordinals must match the column order used by bindValues (ordinal + 1) and by
         * readEntity (offset + ordinal).
         */
        public final static Property Index = new Property(2, Integer.class, "index", false, "INDEX");
        public final static Property Count = new Property(3, Integer.class, "count", false, "COUNT");
    }


    public ClassifyDao(DaoConfig config) {
        super(config);
    }
    
    public ClassifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CLASSIFY" (...),
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is quoted because INDEX is an SQL keyword and would not parse as a bare
        // column name.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY\" (" + //
                "\"COVER_URL\" TEXT," + // 0: coverUrl
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 1: name
                "\"INDEX\" INTEGER," + // 2: index
                "\"COUNT\" INTEGER);"); // 3: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Classify entity) {
        // Clearing first is required because null fields are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            // Statement bindings are 1-based, so column 0 (coverUrl) binds at 1 and count binds at
            // 4.
            stmt.bindString(1, coverUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            // A null name leaves the key unbound as NULL, which the NOT NULL primary key rejects
            // on insert.
            stmt.bindString(2, name);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(3, index);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(4, count);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the second of
        // them.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Classify readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field rather than 0 or an empty string, so a row with NULL
        // INDEX gives getIndex() == null.
        Classify entity = new Classify( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // coverUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // index
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Classify entity, int offset) {
        entity.setCoverUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Classify entity, long rowId) {
        // rowId is ignored because the key is the name already set on the entity before the
        // insert.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Classify entity) {
        if(entity != null) {
            return entity.getName();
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

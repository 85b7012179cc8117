/*
 * greenDAO access object that maps InternationalCodeEntity to the INTERNATIONAL_CODE_ENTITY table:
 * an autoincrement _id key and six text columns. The static createTable and dropTable manage the
 * schema. The AbstractDao base calls bindValues to fill insert and update statements, readKey and
 * readEntity to turn cursor rows into objects, and updateKeyAfterInsert to copy the new row id
 * onto the entity. Column order is shared by the Properties ordinals, the CREATE TABLE text, the
 * bind indexes and the cursor offsets, so all four must change together.
 */
package com.belletra.ticket.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belletra.ticket.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INTERNATIONAL_CODE_ENTITY".
 */
public class InternationalCodeEntityDao extends AbstractDao<InternationalCodeEntity, Long> {

    public static final String TABLENAME = "INTERNATIONAL_CODE_ENTITY";

    /**
     * Properties of entity InternationalCodeEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal. The true flag marks the primary key,
         * which is stored as _id even though the field is named id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property En = new Property(1, String.class, "en", false, "EN");
        public final static Property Zh = new Property(2, String.class, "zh", false, "ZH");
        public final static Property Locale = new Property(3, String.class, "locale", false, "LOCALE");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Spell = new Property(5, String.class, "spell", false, "SPELL");
        public final static Property Nitialsi = new Property(6, String.class, "nitialsi", false, "NITIALSI");
    }


    public InternationalCodeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public InternationalCodeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERNATIONAL_CODE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EN\" TEXT," + // 1: en
                "\"ZH\" TEXT," + // 2: zh
                "\"LOCALE\" TEXT," + // 3: locale
                "\"CODE\" TEXT," + // 4: code
                "\"SPELL\" TEXT," + // 5: spell
                "\"NITIALSI\" TEXT);"); // 6: nitialsi
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERNATIONAL_CODE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, InternationalCodeEntity entity) {
        // Statements are reused across entities, and null fields below skip their bind. Clearing
        // first makes those columns NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so Property ordinal 0 maps to index 1. When id is null,
            // _id stays unbound and SQLite's AUTOINCREMENT assigns a new key.
            stmt.bindLong(1, id);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(2, en);
        }
 
        String zh = entity.getZh();
        if (zh != null) {
            stmt.bindString(3, zh);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(4, locale);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(6, spell);
        }
 
        String nitialsi = entity.getNitialsi();
        if (nitialsi != null) {
            stmt.bindString(7, nitialsi);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, InternationalCodeEntity entity) {
        // Same binding as the DatabaseStatement variant, but for Android's SQLiteStatement; keep
        // the two methods in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String en = entity.getEn();
        if (en != null) {
            stmt.bindString(2, en);
        }
 
        String zh = entity.getZh();
        if (zh != null) {
            stmt.bindString(3, zh);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(4, locale);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(6, spell);
        }
 
        String nitialsi = entity.getNitialsi();
        if (nitialsi != null) {
            stmt.bindString(7, nitialsi);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, for example 0 for a
        // plain query on this table, and the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InternationalCodeEntity readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so SQL NULL becomes a Java null rather than 0
        // or an empty string. For example, a row with no CODE value yields code == null.
        InternationalCodeEntity entity = new InternationalCodeEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // en
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zh
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // locale
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // spell
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // nitialsi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InternationalCodeEntity entity, int offset) {
        // Refreshes an existing instance in place with the same offset rules, overwriting every
        // persisted field and leaving sectionType and sectionName untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocale(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpell(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNitialsi(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(InternationalCodeEntity entity, long rowId) {
        // Writes the SQLite rowid from the insert back onto the entity, so later updates and
        // deletes can find the row by id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InternationalCodeEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(InternationalCodeEntity entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity.
        return true;
    }
    
}

/*
 * Maps CityItemBean to and from SQLite rows of CITY_ITEM_BEAN for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into statement positions 1 to 9, and the readEntity forms rebuild an entity from a cursor
 * at a column offset. The _id column is the Long key: readKey, getKey and hasKey read it, and
 * updateKeyAfterInsert stores the row id SQLite assigns. The table, the Properties ordinals, the
 * bind positions and the cursor offsets share one column order, so a change to one must be made in
 * all.
 */
package com.belletra.ticket.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_ITEM_BEAN".
 */
public class CityItemBeanDao extends AbstractDao<CityItemBean, Long> {

    /**
     * The table name as it appears, quoted, in createTable and dropTable.
     */
    public static final String TABLENAME = "CITY_ITEM_BEAN";

    /**
     * Properties of entity CityItemBean. The ordinal of each Property is its column position in
     * createTable and its cursor offset; bindValues binds it at ordinal + 1.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property (fourth argument true), and it maps to the _id
         * column rather than to ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property Code3 = new Property(2, String.class, "code3", false, "CODE3");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Spell = new Property(4, String.class, "spell", false, "SPELL");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        /**
         * Hot and Home are Boolean in Java but are stored as INTEGER 0/1 columns, since SQLite has
         * no boolean type.
         */
        public final static Property Hot = new Property(7, Boolean.class, "hot", false, "HOT");
        public final static Property Home = new Property(8, Boolean.class, "home", false, "HOME");
    }

    public CityItemBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors only forward to AbstractDao; this one also attaches the DAO to a
     * DaoSession.
     */
    public CityItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite choose a row id never used before in this table
        // whenever the bound id is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY\" TEXT," + // 1: city
                "\"CODE3\" TEXT," + // 2: code3
                "\"NAME\" TEXT," + // 3: name
                "\"SPELL\" TEXT," + // 4: spell
                "\"IMAGE\" TEXT," + // 5: image
                "\"TITLE\" TEXT," + // 6: title
                "\"HOT\" INTEGER," + // 7: hot
                "\"HOME\" INTEGER);"); // 8: home
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityItemBean entity) {
        // Null fields are skipped, so the bindings of the previous entity are cleared first.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound (NULL), which lets the AUTOINCREMENT column
            // generate the key on insert.
            stmt.bindLong(1, id);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
        String code3 = entity.getCode3();
        if (code3 != null) {
            stmt.bindString(3, code3);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(5, spell);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        Boolean hot = entity.isHot();
        if (hot != null) {
            // For example, hot = true binds 1 at position 8 and false binds 0. A null binds
            // nothing, so the column stays NULL.
            stmt.bindLong(8, hot ? 1L : 0L);
        }
        Boolean home = entity.isHome();
        if (home != null) {
            stmt.bindLong(9, home ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityItemBean entity) {
        // Must bind exactly like the DatabaseStatement overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
        String code3 = entity.getCode3();
        if (code3 != null) {
            stmt.bindString(3, code3);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(5, spell);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        Boolean hot = entity.isHot();
        if (hot != null) {
            stmt.bindLong(8, hot ? 1L : 0L);
        }
        Boolean home = entity.isHome();
        if (home != null) {
            stmt.bindLong(9, home ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; with offset 3 in a joined query, the key is read from cursor
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityItemBean readEntity(Cursor cursor, int offset) {
        // A NULL column maps to null, so the entity keeps the difference from 0 or "".
        return new CityItemBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code3
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // spell
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // hot
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // home
        );
    }

    @Override
    public void readEntity(Cursor cursor, CityItemBean entity, int offset) {
        // This form refills an existing entity in place, overwriting every field including the id,
        // with the same null rules as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode3(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpell(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and NULL gives null
        // rather than false.
        entity.setHot(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHome(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CityItemBean entity, long rowId) {
        // The generated row id goes back into the entity, so later updates see it as keyed.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityItemBean entity) {
        // A null entity gives a null key here rather than a dereference.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CityItemBean entity) {
        // An entity read from the table or just inserted has an id, so this returns true. A fresh
        // new CityItemBean() returns false until it is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity, using the bound
        // key to pick the row.
        return true;
    }
}

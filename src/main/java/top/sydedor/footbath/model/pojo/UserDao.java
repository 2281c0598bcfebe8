/*
 * Maps User objects to rows of the USER table. createTable and dropTable issue the DDL. The two
 * bindValues overloads copy an entity into statement parameters 1 to 9. readEntity copies the
 * cursor columns from offset to offset+8 back into a User. The columns, Properties ordinals, bind
 * indexes and cursor offsets all follow one sequence: dbId, id, role, gender, nickname, intro,
 * avatar, phone, code. Adding or moving a field means changing all of them together. After an
 * insert, updateKeyAfterInsert stores SQLite's row id into dbId.
 */
package top.sydedor.footbath.model.pojo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "USER". */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /** Properties of entity User. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The first argument is the ordinal, matching the column position; true marks dbId as the
         * primary key, stored in the _id column.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * Each property pairs the Java field name with its column name, for use in query
         * conditions.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Role = new Property(2, int.class, "role", false, "ROLE");
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Code = new Property(8, String.class, "code", false, "CODE");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, CREATE fails if USER
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three int columns are NOT NULL because primitive fields can't be null; the text
        // columns accept NULL, which bindValues produces by leaving a slot unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"ROLE\" INTEGER NOT NULL ," + // 2: role
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"INTRO\" TEXT," + // 5: intro
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"PHONE\" TEXT," + // 7: phone
                "\"CODE\" TEXT);"); // 8: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "USER", which succeeds even when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters because a statement can be reused; a null field skips its bind,
        // and without clearing, the previous entity's value would stay in that slot.
        stmt.clearBindings();
        Long dbId = entity.getDbId();
        // A null dbId leaves parameter 1 unbound, which is NULL, so SQLite assigns the next
        // AUTOINCREMENT key.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // Parameter indexes start at 1, one above each Properties ordinal; id, role and gender are
        // always bound because ints have no null.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getRole());
        stmt.bindLong(4, entity.getGender());

        String nickname = entity.getNickname();
        // A null string stays unbound and is stored as SQL NULL.
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(9, code);
        }
    }

    /**
     * This overload binds exactly as the DatabaseStatement overload does, but for Android's own
     * statement type; a change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getRole());
        stmt.bindLong(4, entity.getGender());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(9, code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at offset holds _id; a NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument readEntity.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so the columns are read
        // from offset+0 to offset+8 in table order.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The int columns are read without a null check because the table declares them NOT NULL.
        entity.setId(cursor.getInt(offset + 1));
        entity.setRole(cursor.getInt(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        // The text columns are checked so that a NULL value comes back as null.
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the new row id in the entity so that hasKey returns true for it from now on.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getDbId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences the entity, so it must not be called with null.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on User rows.
        return true;
    }
}

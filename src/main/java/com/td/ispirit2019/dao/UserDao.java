/*
 * Stores and loads User objects in a SQLite table named USER through greenDAO's AbstractDao, with
 * a Long primary key. Properties gives each field an ordinal and a column name, and createTable
 * declares the columns in that same order. bindValues writes an entity into a statement using
 * 1-based parameters, where the index is the ordinal plus one. readEntity reads the fields back
 * from a cursor at offset plus ordinal, and updateKeyAfterInsert copies the new row id into the
 * entity. Properties, the CREATE TABLE text, the bind indexes and the cursor offsets must all
 * change together, or values land in the wrong columns.
 */
package com.td.ispirit2019.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Table name used by the base class; it must match the quoted "USER" in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which is also the cursor offset in
         * readEntity; the fourth marks the primary key. Only Id sets it to true, and its column is
         * "_id" rather than an upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Fields typed int map to INTEGER NOT NULL columns and are always bound and read without
         * null checks; String fields map to nullable TEXT columns.
         */
        public final static Property User_id = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property User_uid = new Property(2, String.class, "user_uid", false, "USER_UID");
        public final static Property User_avatar = new Property(3, String.class, "user_avatar", false, "USER_AVATAR");
        public final static Property User_avatar_time = new Property(4, String.class, "user_avatar_time", false, "USER_AVATAR_TIME");
        public final static Property User_name = new Property(5, String.class, "user_name", false, "USER_NAME");
        public final static Property User_sex = new Property(6, int.class, "user_sex", false, "USER_SEX");
        public final static Property Role = new Property(7, String.class, "role", false, "ROLE");
        public final static Property User_login_name = new Property(8, String.class, "user_login_name", false, "USER_LOGIN_NAME");
        public final static Property Dept_id = new Property(9, int.class, "dept_id", false, "DEPT_ID");
        public final static Property User_email = new Property(10, String.class, "user_email", false, "USER_EMAIL");
        public final static Property Is_fu_zhu = new Property(11, String.class, "is_fu_zhu", false, "IS_FU_ZHU");
        public final static Property User_qq = new Property(12, String.class, "user_qq", false, "USER_QQ");
        public final static Property User_phone = new Property(13, String.class, "user_phone", false, "USER_PHONE");
        public final static Property User_telephone = new Property(14, String.class, "user_telephone", false, "USER_TELEPHONE");
        public final static Property User_name_pinyin = new Property(15, String.class, "user_name_pinyin", false, "USER_NAME_PINYIN");
        /**
         * Unlike the other properties, this field name is camelCase, but its column still follows
         * the upper-case underscore style, USER_NAME_FIRST_LETTER.
         */
        public final static Property UserNameFirstLetter = new Property(16, String.class, "userNameFirstLetter", false, "USER_NAME_FIRST_LETTER");
        public final static Property Main_role_id = new Property(17, int.class, "main_role_id", false, "MAIN_ROLE_ID");
        public final static Property Auxiliary_role_id = new Property(18, String.class, "auxiliary_role_id", false, "AUXILIARY_ROLE_ID");
        public final static Property User_job = new Property(19, String.class, "user_job", false, "USER_JOB");
        public final static Property Dept_path = new Property(20, String.class, "dept_path", false, "DEPT_PATH");
        public final static Property User_no = new Property(21, int.class, "user_no", false, "USER_NO");
        public final static Property Role_no = new Property(22, int.class, "role_no", false, "ROLE_NO");
    }


    /**
     * Builds the DAO from its config only, with no session attached.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base class along with the config.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...), so
        // calling it on an existing table does nothing. With false, SQLite raises an error if the
        // table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the id when none is
        // bound, and it does not reuse ids of deleted rows; the five INTEGER NOT NULL columns
        // match the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"USER_UID\" TEXT," + // 2: user_uid
                "\"USER_AVATAR\" TEXT," + // 3: user_avatar
                "\"USER_AVATAR_TIME\" TEXT," + // 4: user_avatar_time
                "\"USER_NAME\" TEXT," + // 5: user_name
                "\"USER_SEX\" INTEGER NOT NULL ," + // 6: user_sex
                "\"ROLE\" TEXT," + // 7: role
                "\"USER_LOGIN_NAME\" TEXT," + // 8: user_login_name
                "\"DEPT_ID\" INTEGER NOT NULL ," + // 9: dept_id
                "\"USER_EMAIL\" TEXT," + // 10: user_email
                "\"IS_FU_ZHU\" TEXT," + // 11: is_fu_zhu
                "\"USER_QQ\" TEXT," + // 12: user_qq
                "\"USER_PHONE\" TEXT," + // 13: user_phone
                "\"USER_TELEPHONE\" TEXT," + // 14: user_telephone
                "\"USER_NAME_PINYIN\" TEXT," + // 15: user_name_pinyin
                "\"USER_NAME_FIRST_LETTER\" TEXT," + // 16: userNameFirstLetter
                "\"MAIN_ROLE_ID\" INTEGER NOT NULL ," + // 17: main_role_id
                "\"AUXILIARY_ROLE_ID\" TEXT," + // 18: auxiliary_role_id
                "\"USER_JOB\" TEXT," + // 19: user_job
                "\"DEPT_PATH\" TEXT," + // 20: dept_path
                "\"USER_NO\" INTEGER NOT NULL ," + // 21: user_no
                "\"ROLE_NO\" INTEGER NOT NULL );"); // 22: role_no
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into an insert or update statement that the base class
     * prepared for this table.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement may be reused across entities, and null fields are skipped rather than
        // bound. Clearing first resets every parameter to NULL; without it, a null field would
        // keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value; a non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields are bound every time, widened to long, which satisfies their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getUser_id());

        // Each String field is bound only when non-null; otherwise its parameter keeps the NULL
        // set by clearBindings.
        String user_uid = entity.getUser_uid();
        if (user_uid != null) {
            stmt.bindString(3, user_uid);
        }

        String user_avatar = entity.getUser_avatar();
        if (user_avatar != null) {
            stmt.bindString(4, user_avatar);
        }

        String user_avatar_time = entity.getUser_avatar_time();
        if (user_avatar_time != null) {
            stmt.bindString(5, user_avatar_time);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(6, user_name);
        }
        stmt.bindLong(7, entity.getUser_sex());

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(8, role);
        }

        String user_login_name = entity.getUser_login_name();
        if (user_login_name != null) {
            stmt.bindString(9, user_login_name);
        }
        stmt.bindLong(10, entity.getDept_id());

        String user_email = entity.getUser_email();
        if (user_email != null) {
            stmt.bindString(11, user_email);
        }

        String is_fu_zhu = entity.getIs_fu_zhu();
        if (is_fu_zhu != null) {
            stmt.bindString(12, is_fu_zhu);
        }

        String user_qq = entity.getUser_qq();
        if (user_qq != null) {
            stmt.bindString(13, user_qq);
        }

        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(14, user_phone);
        }

        String user_telephone = entity.getUser_telephone();
        if (user_telephone != null) {
            stmt.bindString(15, user_telephone);
        }

        String user_name_pinyin = entity.getUser_name_pinyin();
        if (user_name_pinyin != null) {
            stmt.bindString(16, user_name_pinyin);
        }

        String userNameFirstLetter = entity.getUserNameFirstLetter();
        if (userNameFirstLetter != null) {
            stmt.bindString(17, userNameFirstLetter);
        }
        stmt.bindLong(18, entity.getMain_role_id());

        String auxiliary_role_id = entity.getAuxiliary_role_id();
        if (auxiliary_role_id != null) {
            stmt.bindString(19, auxiliary_role_id);
        }

        String user_job = entity.getUser_job();
        if (user_job != null) {
            stmt.bindString(20, user_job);
        }

        String dept_path = entity.getDept_path();
        if (dept_path != null) {
            stmt.bindString(21, dept_path);
        }
        // The last two parameters, 22 and 23, match ordinals 21 and 22, so 23 parameters are bound
        // in all, one per column.
        stmt.bindLong(22, entity.getUser_no());
        stmt.bindLong(23, entity.getRole_no());
    }

    /**
     * The same binding for the Android SQLiteStatement type. It must stay index-for-index
     * identical to the DatabaseStatement version, since either may be used depending on the
     * database wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());

        String user_uid = entity.getUser_uid();
        if (user_uid != null) {
            stmt.bindString(3, user_uid);
        }

        String user_avatar = entity.getUser_avatar();
        if (user_avatar != null) {
            stmt.bindString(4, user_avatar);
        }

        String user_avatar_time = entity.getUser_avatar_time();
        if (user_avatar_time != null) {
            stmt.bindString(5, user_avatar_time);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(6, user_name);
        }
        stmt.bindLong(7, entity.getUser_sex());

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(8, role);
        }

        String user_login_name = entity.getUser_login_name();
        if (user_login_name != null) {
            stmt.bindString(9, user_login_name);
        }
        stmt.bindLong(10, entity.getDept_id());

        String user_email = entity.getUser_email();
        if (user_email != null) {
            stmt.bindString(11, user_email);
        }

        String is_fu_zhu = entity.getIs_fu_zhu();
        if (is_fu_zhu != null) {
            stmt.bindString(12, is_fu_zhu);
        }

        String user_qq = entity.getUser_qq();
        if (user_qq != null) {
            stmt.bindString(13, user_qq);
        }

        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(14, user_phone);
        }

        String user_telephone = entity.getUser_telephone();
        if (user_telephone != null) {
            stmt.bindString(15, user_telephone);
        }

        String user_name_pinyin = entity.getUser_name_pinyin();
        if (user_name_pinyin != null) {
            stmt.bindString(16, user_name_pinyin);
        }

        String userNameFirstLetter = entity.getUserNameFirstLetter();
        if (userNameFirstLetter != null) {
            stmt.bindString(17, userNameFirstLetter);
        }
        stmt.bindLong(18, entity.getMain_role_id());

        String auxiliary_role_id = entity.getAuxiliary_role_id();
        if (auxiliary_role_id != null) {
            stmt.bindString(19, auxiliary_role_id);
        }

        String user_job = entity.getUser_job();
        if (user_job != null) {
            stmt.bindString(20, user_job);
        }

        String dept_path = entity.getDept_path();
        if (dept_path != null) {
            stmt.bindString(21, dept_path);
        }
        stmt.bindLong(22, entity.getUser_no());
        stmt.bindLong(23, entity.getRole_no());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0; a NULL there yields a
        // null key instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User by passing columns to the constructor in ordinal order, so the
        // argument order must match Properties. For example, with offset 5, user_id comes from
        // column 6 and role_no from column 27. Int columns are read with getInt and no null check,
        // relying on their NOT NULL constraint.
        User entity = new User(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_uid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_avatar
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_avatar_time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_name
                cursor.getInt(offset + 6), // user_sex
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // role
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user_login_name
                cursor.getInt(offset + 9), // dept_id
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // user_email
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // is_fu_zhu
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // user_qq
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // user_phone
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // user_telephone
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // user_name_pinyin
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userNameFirstLetter
                cursor.getInt(offset + 17), // main_role_id
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // auxiliary_role_id
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // user_job
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // dept_path
                cursor.getInt(offset + 21), // user_no
                cursor.getInt(offset + 22) // role_no
        );
        // The returned entity carries its id, so the base class can identify it by key afterwards.
        return entity;
    }
     
    /**
     * Overwrites an existing User in place through its setters, using the same offsets and null
     * handling as the constructor-based readEntity, so both must be kept in step.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // A NULL id column sets the id to null, not 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setUser_uid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_avatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_avatar_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_sex(cursor.getInt(offset + 6));
        entity.setRole(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_login_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDept_id(cursor.getInt(offset + 9));
        entity.setUser_email(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_fu_zhu(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUser_qq(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_phone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUser_telephone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUser_name_pinyin(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserNameFirstLetter(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMain_role_id(cursor.getInt(offset + 17));
        entity.setAuxiliary_role_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUser_job(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDept_path(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUser_no(cursor.getInt(offset + 21));
        entity.setRole_no(cursor.getInt(offset + 22));
     }
    
    /**
     * Called after an insert with the row id SQLite reports.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the row id and _id are the same value. For example,
        // inserting a User with a null id that SQLite stores as row 42 sets its id to 42 and
        // returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that User instances can be modified after creation, as the setter-based readEntity
     * and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

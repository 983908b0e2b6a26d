/*
 * Stores User objects as rows of the SQLite table USER through greenDAO's AbstractDao, keyed by a
 * nullable Long id held in the _id column. The static createTable and dropTable methods manage the
 * schema, Properties gives query builders the column metadata, the two bindValues methods copy an
 * entity's fields into a prepared statement for writing, and the readEntity methods build or
 * refill an entity from a cursor row. All of these share one positional layout of 23 columns:
 * property ordinal n is read from cursor column offset+n and bound to statement parameter n+1. Any
 * added, removed or reordered field therefore has to change in every one of these places together.
 * After an insert, the row id that SQLite assigned is written back into the entity.
 */
package com.td.ispirit_hw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.td.ispirit2019.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long rather than long, so an entity whose id is still null can be inserted and
 * have its id assigned by the database.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * This constant must match the quoted table name written into createTable and dropTable,
     * because those methods spell the name out again instead of using this field.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set, and it maps to the column _id instead
         * of an upper-case name. Its ordinal 0 is why readKey and both readEntity methods read the
         * id from offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The int-typed properties (user_id, user_sex, dept_id, main_role_id, user_no, role_no)
         * are INTEGER NOT NULL columns and are always bound. The String ones are nullable TEXT
         * columns.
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
        public final static Property UserNameFirstLetter = new Property(16, String.class, "userNameFirstLetter", false, "USER_NAME_FIRST_LETTER");
        public final static Property Main_role_id = new Property(17, int.class, "main_role_id", false, "MAIN_ROLE_ID");
        public final static Property Auxiliary_role_id = new Property(18, String.class, "auxiliary_role_id", false, "AUXILIARY_ROLE_ID");
        public final static Property User_job = new Property(19, String.class, "user_job", false, "USER_JOB");
        public final static Property Dept_path = new Property(20, String.class, "dept_path", false, "DEPT_PATH");
        public final static Property User_no = new Property(21, int.class, "user_no", false, "USER_NO");
        /**
         * Ordinal 22 is the last one, so bindValues goes up to parameter 23 and readEntity goes up
         * to offset+22.
         */
        public final static Property Role_no = new Property(22, int.class, "role_no", false, "ROLE_NO");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form hands the DaoSession to AbstractDao along with the configuration; the form above
     * passes only the configuration.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS \"USER\" (", so calling
        // this again on a database that already has the table changes nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions that bindValues and readEntity depend on.
        // AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no USER table, SQLite rejects the statement, so callers that
        // cannot be sure the table exists should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused from one entity to the next, and null fields below are skipped
        // rather than bound. Without clearing, a skipped parameter would keep the previous
        // entity's value. After clearing, it is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL into the INTEGER PRIMARY KEY column,
        // which makes SQLite assign a new row id that updateKeyAfterInsert later copies into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check, which satisfies the NOT NULL constraint
        // on their columns. For example, dept_id has ordinal 9 and goes to parameter 10.
        stmt.bindLong(2, entity.getUser_id());
 
        String user_uid = entity.getUser_uid();
        // Each nullable String is bound only when present, so a null user_uid leaves parameter 3
        // as NULL.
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
        // Parameters 22 and 23 carry ordinals 21 and 22, the last two NOT NULL integer columns.
        stmt.bindLong(22, entity.getUser_no());
        stmt.bindLong(23, entity.getRole_no());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // This overload takes Android's own SQLiteStatement instead of greenDAO's
        // DatabaseStatement wrapper. Its parameter numbering must stay identical to the overload
        // above, or the two write paths would store fields in different columns.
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
        // The key is at ordinal 0, so it is read from the first column of the entity's block in
        // the row. A NULL there yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's 23 columns start partway through a wider row. The
        // constructor arguments are positional and follow the ordinal order, so every column
        // offset+n lines up with Properties ordinal n. Integer columns are read without a null
        // check because the table declares them NOT NULL.
        User entity = new User( //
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
        // A new User is returned for each call, unlike the overload below, which overwrites an
        // existing instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // This refills a caller-supplied entity in place using the same offsets as the constructor
        // path. Every field is overwritten, and any nullable column that is NULL in the row sets
        // its field to null.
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
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it makes the in-memory
        // entity match its row, so later updates and deletes by key reach the right record.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        // An entity counts as keyed only once its id is non-null, which for a new entity means
        // after an insert has run updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets this DAO update existing rows of User as well as insert and delete
        // them.
        return true;
    }
    
}

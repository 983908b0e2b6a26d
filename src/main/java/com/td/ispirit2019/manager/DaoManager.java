/*
 * Provides one process-wide greenDAO session for the app's local SQLite storage: messages,
 * recalled message ids, recent sessions, users, departments, roles, the company, groups and custom
 * groups. The session is created by init, which also saves the database name in multi-process MMKV
 * under "db_name". Every query method goes through getDaoSession, which reopens the session from
 * that saved name while the field is still null. Bulk saves of users, departments, roles, groups,
 * the company and "my" custom groups replace the whole table by deleting before inserting. Group
 * sessions are addressed by ids ending in "imgroup" or "lsgroup", which map to group types "im"
 * and "disc".
 */
package com.td.ispirit2019.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.td.core.util.ArrayUtil;
import com.td.ispirit2019.base.BaseApplication;
import com.td.ispirit2019.chat.AtType;
import com.td.ispirit2019.event.GroupEvent;
import com.td.ispirit2019.model.Company;
import com.td.ispirit2019.model.CustomGroup;
import com.td.ispirit2019.model.Dept;
import com.td.ispirit2019.model.Group;
import com.td.ispirit2019.model.Message;
import com.td.ispirit2019.model.RecallMessage;
import com.td.ispirit2019.model.Recent;
import com.td.ispirit2019.model.Role;
import com.td.ispirit2019.model.User;
import com.td.ispirit2019.util.AppUtil;
import com.td.ispirit2019.util.ChatUtil;
import com.td.ispirit_hw.dao.DaoMaster;
import com.td.ispirit_hw.dao.DaoSession;
import com.td.ispirit_hw.dao.DeptDao;
import com.td.ispirit_hw.dao.GroupDao;
import com.td.ispirit_hw.dao.MessageDao;
import com.td.ispirit_hw.dao.RecentDao;
import com.td.ispirit_hw.dao.RoleDao;
import com.td.ispirit_hw.dao.UserDao;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/*
 * GreenDao管理器类
 */

@SuppressWarnings("all")
public class DaoManager {


    private static final String TAG = "DaoManager";
    /**
     * Holder-class singleton: the JVM initializes this nested class, and so builds sInstance, only
     * when getInstance first touches it. Class initialization runs once, so all callers share a
     * single DaoManager.
     */
    private static class SingleDaoManager {
        private static final DaoManager sInstance = new DaoManager();
    }

    public static DaoManager getInstance() {
        return SingleDaoManager.sInstance;
    }

    /*
     *作用:清空消息表
     */
    public void cleanMessage() {
        // Removes every row of the message table only; recalled ids written by addRecallMessage
        // and Recent rows stay in their own tables.
        getDaoSession().getMessageDao().deleteAll();
    }

    public boolean isStick(String sessionId) {
        // getRecent returns null both when no row matches and when more than one does, so either
        // case reports not stuck.
        Recent recent = getRecent(sessionId);
        if (recent == null) {
            return false;
        }
        return recent.getStick();
    }

    public List<Message> getMessageByKeyWord(String content, String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            // A null or empty sessionId searches SearchContent across all sessions; otherwise the
            // session and keyword conditions are combined with AND. The keyword sits between %
            // wildcards, so any % or _ it contains also acts as a wildcard.
            return getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SearchContent.like("%" + content + "%")).list();
        } else {
            return getDaoSession().getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.SessionId.eq(sessionId), MessageDao.Properties.SearchContent.like("%" + content + "%")).list();
        }
    }

    /**
     * 根据msgId获取msgId及之后的消息
     */
    public List<Message> getMessageRange(String sessionId, long msgId) {
        // Uses ge, so the message with msgId itself is included along with every later id in the
        // session; no ordering is requested.
        return getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId), MessageDao
                .Properties.MsgId.ge(msgId)).list();
    }

    /**
     * 根据msgIds批量获取消息
     *
     * @param msgIds
     */
    public List<Message> getMessageByIds(Object[] msgIds) {
        // The ids become one SQL IN list; no ordering is requested, so the result order is
        // whatever SQLite returns.
        return getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.in(msgIds)).list();
    }

    /**
     * 根据类型和会话id查找消息
     */
    public List<Message> getMessageByType(int msgType, String sessionId, String keyWord) {
        QueryBuilder builder = getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgType.eq(msgType), MessageDao
                .Properties.SessionId.eq(sessionId));
        // greenDAO joins repeated where calls with AND, so the keyword only narrows the type and
        // session match, and it is skipped when null or empty.
        if (!TextUtils.isEmpty(keyWord)) {
            builder.where(MessageDao.Properties.SearchContent.like("%" + keyWord + "%"));
        }
        return builder.list();
    }


    /**
     * @Description: 获取会话中有聊天记录的日期列表
     * @param: [id]
     * @return: java.util.List<java.lang.String>
     */
    public List<String> getmessageTimeList(String id) {
        List<String> times = new ArrayList<>();
        // MSG_TIME is read as Unix seconds; strftime with 'unixepoch' turns it into a UTC
        // yyyy-MM-dd string, and GROUP BY yields one row per day that has messages. For example,
        // three messages on one UTC day and one on the next give two strings.
        String sql = "SELECT strftime('%Y-%m-%d', MSG_TIME, 'unixepoch') AS time,        COUNT(*) AS count \n" +
                "FROM message where SESSION_ID=? GROUP BY time";
        Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("time");
            // getColumnIndex returns -1 for a missing column, so the guard skips the row rather
            // than reading index -1.
            if (index >= 0) {
                times.add(cursor.getString(index));
            }
        }
        // The raw cursor is not managed by greenDAO, so it must be closed here to release it.
        cursor.close();
        return times;
    }

    public int getFirstMessageTime(String sessionId) {
        // Loads every message of the session except those with MsgId "0", sorted by MsgTime
        // ascending, and returns the earliest time. An empty session gives 0.
        List<Message> messages =
                getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId), MessageDao.Properties
                        .MsgId.notEq("0")).orderAsc(MessageDao.Properties.MsgTime).list();
        if (ArrayUtil.INSTANCE.isEmpty(messages)) {
            return 0;
        }
        return messages.get(0).getMsgTime();
    }

    /**
     * @Description: 通过时间搜索表聊天记录第一条
     */
    public long getMessageByTime(long date) {

        // date is in milliseconds and MsgTime in seconds, so 1500 ms becomes 1 s. The query
        // searches all sessions, not one, and returns the msgId of the earliest message at or
        // after that second, or 0 when none exists.
        List<Message> messages = getDaoSession().getMessageDao().queryBuilder().where(MessageDao
                .Properties.MsgTime.ge(date / 1000)).limit(1).orderAsc(MessageDao.Properties.MsgTime).list();
        if (ArrayUtil.INSTANCE.isEmpty(messages)) {
            return 0;
        }
        return messages.get(0).getMsgId();
    }

    public void updateGroupBan(String sessionId, String forbidden_all) {
        // The session id is the group id followed by "_imgroup" or "_lsgroup"; for example
        // "12_imgroup" parses to 12 and updates the "im" group 12. Ids with neither suffix change
        // nothing, and a non-integer prefix makes parseInt throw NumberFormatException.
        if (sessionId.endsWith("imgroup")) {
            int groupId = Integer.parseInt(sessionId.replace("_imgroup", ""));
            Group group = getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Group_id.eq(groupId), GroupDao.Properties
                    .Type.eq("im")).unique();
            group.setForbidden_all(forbidden_all);
            getDaoSession().getGroupDao().update(group);
        } else if (sessionId.endsWith("lsgroup")) {
            int groupId = Integer.parseInt(sessionId.replace("_lsgroup", ""));
            Group group = getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Group_id.eq(groupId), GroupDao.Properties
                    .Type.eq("disc")).unique();
            group.setForbidden_all(forbidden_all);
            getDaoSession().getGroupDao().update(group);
        }
    }


    /*判断是否初始化了greenDao*/
    private DaoSession daoSession;

    /*
    *作用：初始化GreenDao, 并切换到指定数据库
    */
    public void init(Context context, String dbName) {
        // Opens the SQLite file with the given name, creating it if needed.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName);
        // Saving the name lets getDaoSession and initDaoSession reopen the same database later
        // when the in-memory session is null, for example after the process restarts.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).encode("db_name", dbName);
        AppUtil.INSTANCE.logVerbose(TAG, "init dbName:" + dbName + " databasename:" + helper.getDatabaseName());
        // Replaces any earlier session, so calling init with another name moves all later queries
        // in this manager to that database.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        // Lazy fallback for callers that reach storage before init in this process: the database
        // is reopened by the name the last init saved. If no name was ever saved, decodeString
        // gives null and that null is passed on to init.
        if (daoSession == null) {
            String dbName = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeString("db_name");
            init(BaseApplication.Companion.getContext(), dbName);
        }
        return daoSession;
    }

    public void initDaoSession() {
        AppUtil.INSTANCE.logVerbose(TAG, "initDaoSession");
        // Same lazy reopen as getDaoSession, for callers that only need the session to exist.
        if (daoSession == null) {
            String dbName = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,null).decodeString("db_name");
            init(BaseApplication.Companion.getContext(), dbName);
        }
    }

    /**
     * Returns true when no session exists yet.
     */
    public boolean isDaoSessionMissing() {
        AppUtil.INSTANCE.logVerbose(TAG, "checkDaoSession");
        return daoSession == null;
    }

    public void saveUsers(List<User> users) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveUsers");
        // Full replacement: deleteAll and insertInTx are two separate steps, so the table is empty
        // between them; insertInTx inserts the whole list inside one transaction.
        getDaoSession().getUserDao().deleteAll();
        getDaoSession().getUserDao().insertInTx(users);
    }

    public void saveDepts(List<Dept> depts) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveDepts");
        getDaoSession().getDeptDao().deleteAll();
        getDaoSession().getDeptDao().insertInTx(depts);
    }

    public void saveCompany(Company company) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveCompany");
        // Keeps at most the single company row that getCompany reads back.
        getDaoSession().getCompanyDao().deleteAll();
        getDaoSession().getCompanyDao().insert(company);
    }

    public void saveRoles(List<Role> roles) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveRoles");
        getDaoSession().getRoleDao().deleteAll();
        getDaoSession().getRoleDao().insertInTx(roles);
    }

    public List<Dept> getDeptsByParentId(int parentId) {
        AppUtil.INSTANCE.logVerbose(TAG, "getDeptsByParentId");
        // Matches only rows whose Parent_id equals parentId, meaning direct children and not
        // deeper levels.
        return getDaoSession().getDeptDao().queryBuilder().where(DeptDao.Properties.Parent_id.eq(parentId)).list();

    }

    public Company getCompany() {
        try {
            AppUtil.INSTANCE.logVerbose(TAG, "getCompany");
            // Returns the first company row, or null when the table is empty. Any exception is
            // reported to Bugly through postCatchedException and also becomes null.
            List<Company> companys = getDaoSession().getCompanyDao().queryBuilder().list();
            if (companys == null || companys.size() == 0) {
                return null;
            } else {
                return companys.get(0);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(new Throwable("getCompany出错,出错message 返回null" + e.getMessage()));
            e.printStackTrace();
            return null;
        }
    }

    public List<User> getUserByDeptId(int deptId) {
        AppUtil.INSTANCE.logVerbose(TAG, "getUserByDeptId");
        List<User> users = new ArrayList<>();
        try {
            // Users of one department, sorted by Role_no, then User_no, then User_name.
            users = getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Dept_id.eq(deptId)).orderAsc(UserDao
                    .Properties.Role_no).orderAsc(UserDao.Properties.User_no).orderAsc(UserDao.Properties.User_name).list();
            // Clears the check flag on every returned user. If the query throws, the empty list
            // created above is returned instead.
            for (int i = 0; i < users.size(); i++) {
                users.get(i).setCheck(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

    public void saveGroups(List<Group> groups) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveGroups");
        getDaoSession().getGroupDao().deleteAll();
        // Replaces the whole group table with the given list, including both "im" and "disc"
        // types.
        getDaoSession().getGroupDao().insertInTx(groups);
    }

    public void saveGroup(Group group) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveGroup");
        try {
            // An existing row is matched by group id plus type. unique() throws when more than one
            // row matches, and that exception is caught below.
            Group oldGroup = getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Group_id.eq(group.getGroup_id()),
                    GroupDao.Properties.Type.eq(group.getType())).unique();
            if (oldGroup == null) {
                // A new group is stored whole, while an existing row below takes only the new
                // Group_uid and Group_num and keeps its other stored fields.
                getDaoSession().getGroupDao().insert(group);
            } else {
                oldGroup.setGroup_uid(group.getGroup_uid());
                oldGroup.setGroup_num(group.getGroup_num());
                getDaoSession().getGroupDao().insertOrReplace(oldGroup);
            }
            // The ADD_NEWGROUP event carries the group id and is posted for both inserts and
            // updates. An exception thrown earlier skips the event.
            EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.ADD_NEWGROUP, group.getGroup_id()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Group> getDisc() {
        AppUtil.INSTANCE.logVerbose(TAG, "getDisc");
        return getGroupOrDisc("disc");

    }

    public List<Group> getGroup() {
        AppUtil.INSTANCE.logVerbose(TAG, "getGroup");
        return getGroupOrDisc("im");
    }

    private List<Group> getGroupOrDisc(String type) {
        AppUtil.INSTANCE.logVerbose(TAG, "getGroupOrDisc");
        // "im" groups and "disc" discussions share one table and differ only by the Type column.
        return getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Type.eq(type)).list();
    }

    public Group getGroupById(String sessionId) {
        AppUtil.INSTANCE.logVerbose(TAG, "getGroupById:" + sessionId);
        // Parses the session id the same way as updateGroupBan. Ids with neither suffix, or with
        // no matching group, return null.
        if (sessionId.endsWith("imgroup")) {
            int groupId = Integer.parseInt(sessionId.replace("_imgroup", ""));
            return getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Group_id.eq(groupId), GroupDao.Properties.Type.eq(
                    "im")).unique();
        } else if (sessionId.endsWith("lsgroup")) {
            int groupId = Integer.parseInt(sessionId.replace("_lsgroup", ""));
            return getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Group_id.eq(groupId), GroupDao.Properties.Type.eq
                    ("disc")).unique();
        }
        return null;
    }

    public void saveMyCustomGroup(List<CustomGroup> groups) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveMyCustomGroup");
        // deleteAll clears the whole custom-group table, including rows tagged "public".
        // savePublicCustomGroup does not clear, so saving "my" groups after public ones removes
        // the public ones, while the reverse order keeps both.
        getDaoSession().getCustomGroupDao().deleteAll();
        for (int i = 0; i < groups.size(); i++) {
            // The type tag set here is what getMyCustomGroup filters on.
            groups.get(i).setType("my");
        }
        getDaoSession().getCustomGroupDao().insertInTx(groups);
    }

    public void savePublicCustomGroup(List<CustomGroup> groups) {
        AppUtil.INSTANCE.logVerbose(TAG, "savePublicCustomGroup");
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).setType("public");
        }
        // Appends without deleting, so calling it twice with the same list inserts it twice, or
        // throws if the entity keys collide.
        getDaoSession().getCustomGroupDao().insertInTx(groups);
    }

    public List<CustomGroup> getMyCustomGroup() {
        AppUtil.INSTANCE.logVerbose(TAG, "getMyCustomGroup");
        // queryRaw appends "where type=?" to greenDAO's SELECT and binds "my" to the placeholder.
        return getDaoSession().getCustomGroupDao().queryRaw("where type=?", "my");
    }

    public CustomGroup getCustomGroup(long long_id) {
        // Loads by primary key and returns null when no row has that key.
        return getDaoSession().getCustomGroupDao().load(long_id);
    }

    public List<CustomGroup> getPublicCustomGroup() {
        AppUtil.INSTANCE.logVerbose(TAG, "getPublicCustomGroup");
        return getDaoSession().getCustomGroupDao().queryRaw("where type=?", "public");
    }

    public User getUserByUserId(int userId) {
        // Converts the int to a string and looks it up with the String overload.
        return getUserByUserId(String.valueOf(userId));
    }

    public User getUserByUserId(String userId) {
        try {
            AppUtil.INSTANCE.logVerbose(TAG, "getUserByUserId");
            // Returns the first matching user, or null both when there is none and when the query
            // throws.
            List<User> users = getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.User_id.eq(userId)).build().list();
            if (users == null || users.size() <= 0) {
                return null;
            }
            return users.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * @Description: 按部门id获取部门
     * @param: [deptId] 部门id
     * @return: java.util.List<com.td.ispirit2019.model.Dept>
     */
    public List<Dept> getDeptById(int deptId) {
        try {
            AppUtil.INSTANCE.logVerbose(TAG, "getDeptById");
            // Returns every department row with this id; an empty list means no match, while null
            // means the query threw.
            return getDaoSession().getDeptDao().queryBuilder().where(DeptDao.Properties.Dept_id.eq(deptId)).list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /*
    *按部门id获取第一个匹配的部门
    */
    public Dept getDeptByIdNoGroup(int deptId) {
        try {
            AppUtil.INSTANCE.logVerbose(TAG, "getDeptByIdNoGroup");
            // Returns the first row with this id, or null when there is none or the query throws.
            List<Dept> list = getDaoSession().getDeptDao().queryBuilder().where(DeptDao.Properties.Dept_id.eq(deptId)).list();

            if (list.size() == 0) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public List<User> getUsers() {

        try {
            AppUtil.INSTANCE.logVerbose(TAG, "getUsers");
            // Returns every user, including those with Is_fu_zhu set, or an empty list if the
            // query throws.
            return getDaoSession().getUserDao().queryBuilder().build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<Group> getGroupByKeyWord(String kw) {
        AppUtil.INSTANCE.logVerbose(TAG, "getGroupByKeyWord");
        // Matches the keyword against either the group name or its pinyin spelling; groups of both
        // types are included.
        return getDaoSession().getGroupDao().queryBuilder().whereOr(GroupDao.Properties.Group_name.like("%" + kw + "%"),
                GroupDao.Properties.Group_name_pinyin.like("%" + kw + "%")).build().list();
    }

    public List<Dept> getDeptsByKeyWord(String kw) {
        AppUtil.INSTANCE.logVerbose(TAG, "getDeptsByKeyWord");
        // Matches the keyword against either the department name or its pinyin spelling.
        return getDaoSession().getDeptDao().queryBuilder().whereOr(DeptDao.Properties.Dept_name.like("%" + kw + "%"),
                DeptDao.Properties.Dept_name_pinyin.like("%" + kw + "%")).build().list();
    }

    /*
  *获取所有部门，并清除选中状态
  */
    public List<Dept> getAllDeptsNoGroup() {
        AppUtil.INSTANCE.logVerbose(TAG, "getAllDeptsNoGroup");
        List<Dept> depts = getDaoSession().getDeptDao().queryBuilder().list();
        // Every department is returned with its check flag cleared.
        for (int i = 0; i < depts.size(); i++) {
            depts.get(i).setCheck(false);
        }
        return depts;
    }

    public void saveAllRecent(List<Recent> list) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveAllRecent");
        // Upserts by primary key; Recent rows missing from the list are kept, not deleted.
        getDaoSession().getRecentDao().insertOrReplaceInTx(list);
    }

    public List<Recent> getAllRecent() {
        AppUtil.INSTANCE.logVerbose(TAG, "getAllRecent");
        return getDaoSession().getRecentDao().loadAll();
    }

    public Recent getRecent(String sessionId) {
        Recent recent = null;
        try {
            // unique() throws DaoException when more than one row matches; that is caught so the
            // method returns null, the same as when no row exists.
            recent = getDaoSession().getRecentDao().queryBuilder().where(RecentDao.Properties.SessionId.eq(sessionId)).unique();
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return recent;
    }

    public void updateRecent(Recent recent) {
        try {
            // insertOrReplace inserts or overwrites by primary key; a DaoException is printed and
            // swallowed.
            getDaoSession().getRecentDao().insertOrReplace(recent);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    public void deleteRecent(String sessionId) {
        try {
            // Looks the row up by session id and deletes it by entity; a missing row is a no-op.
            Recent recent = getRecent(sessionId);
            if (recent != null) {
                getDaoSession().getRecentDao().delete(recent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 表示消息之后对应的历史记录不一样
     *
     * @param sessionId
     * @param mid
     */
    public void updateReversesysc(String sessionId, Long mid) {
        // Sets reversesysc to 1 on every message in the session with an id greater than mid and
        // writes them in one transaction; mid itself is then set to 0. For example, with mid 100
        // and stored ids 99, 100, 101 and 102, ids 101 and 102 become 1, id 100 becomes 0, and id
        // 99 is left unchanged.
        List<Message> messages = getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId),
                MessageDao.Properties.MsgId.gt(mid)).list();
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setReversesysc(1);
        }
        getDaoSession().getMessageDao().updateInTx(messages);
        updateSingleReversesysc(mid, 0);
    }

    public void updateSingleReversesysc(Long mid, int reversesysc) {
        AppUtil.INSTANCE.logVerbose(TAG, "updateSingleReversesysc");
        // Loads by primary key alone, so the session is not checked; a missing id changes nothing.
        Message msg = getDaoSession().getMessageDao().load(mid);
        if (msg != null) {
            msg.setReversesysc(reversesysc);
            getDaoSession().getMessageDao().updateInTx(msg);
        }
    }

    public boolean checkMessageExist(long msgId) {
        AppUtil.INSTANCE.logVerbose(TAG, "checkMessageExist");
        // Looks the message up by primary key and treats a missing row as false.
        return getDaoSession().getMessageDao().load(msgId) != null;
    }

    public void saveMessageList(ArrayList<Message> msgList) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveMessageList");
        // A null or empty list is a no-op; otherwise the whole list is inserted in one
        // transaction.
        if (msgList != null && msgList.size() > 0) {
            getDaoSession().getMessageDao().insertInTx(msgList);
        }
    }

    public void saveMessage(Message usermsg) {
        AppUtil.INSTANCE.logVerbose(TAG, "saveMessage");
        if (usermsg != null) {
            // When a row with the same key already exists, the stored copy is written back with
            // only reversesysc set to 1, so the incoming object's other fields are dropped.
            // Otherwise the incoming message is stored with reversesysc 1. saveMessageNoSync, by
            // contrast, writes the given object unchanged.
            Message msg = getDaoSession().getMessageDao().load(usermsg.getMsgId());
            if (msg != null) {
                msg.setReversesysc(1);
                getDaoSession().getMessageDao().insertOrReplace(msg);
            } else {
                usermsg.setReversesysc(1);
                getDaoSession().getMessageDao().insertOrReplace(usermsg);
            }
        }
    }

    public void removeMessage(Long m_id) {
        AppUtil.INSTANCE.logVerbose(TAG, "removeMessage");
        // Queries by MsgId and then deletes by that key, so an absent id deletes nothing; unique()
        // throws if more than one row matches.
        Message message = getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(m_id)).unique();
        if (message != null) {
            getDaoSession().getMessageDao().deleteByKey(message.getMsgId());
        }
    }

    public void addRecallMessage(Long msgId) {
        // Deletes the stored message with this key (an absent key deletes nothing) and records the
        // id as recalled, so a quote of it reads as recalled.
        getDaoSession().getMessageDao().deleteByKey(msgId);
        getDaoSession().getRecallMessageDao().insertOrReplace(new RecallMessage(msgId));
    }

    public boolean existRecallMessage(Long msgId) {
        // True only when addRecallMessage has recorded the id; cleanMessage leaves these rows in
        // place.
        return getDaoSession().getRecallMessageDao().load(msgId) != null;
    }

    /*
    *获取会话中指定消息之前的10条历史记录，id为0时获取最新的10条
    */
    public List<Message> getMessageList(long id, String sessionId) {
        AppUtil.INSTANCE.logVerbose(TAG, "getMessageList");
        // Pages backwards by MsgId and skips id "0", returning newest first. For example, with
        // stored ids 1 to 25, passing 0 returns 25 down to 16, and passing 16 next returns 15 down
        // to 6.
        return id == 0 ? getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId), MessageDao
                .Properties.MsgId.notEq("0")).orderDesc(MessageDao.Properties.MsgId).limit(10).list() :
                getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId), MessageDao.Properties
                        .MsgId.lt(id), MessageDao.Properties.MsgId.notEq("0")).orderDesc(MessageDao.Properties.MsgId).limit(10).list();
    }

    public void updateMsgContent(Long id, String content) {
        AppUtil.INSTANCE.logVerbose(TAG, "updateMsgContent");
        Message msg = getDaoSession().getMessageDao().load(id);
        if (msg != null) {
            msg.setContent(content);
            getDaoSession().getMessageDao().update(msg);
        }
    }

    public void deleteGroup(String sessionId) {
        AppUtil.INSTANCE.logVerbose(TAG, "deleteGroup");
        // Any session id that does not end in "imgroup" is treated as a discussion with type
        // "disc". The numeric id comes from ChatUtil.getIdWithSessionId.
        String type = sessionId.endsWith("imgroup") ? "im" : "disc";
        Group group = getDaoSession().getGroupDao().queryBuilder().where(GroupDao.Properties.Type.eq(type), GroupDao.Properties.Group_id.eq
                (ChatUtil.INSTANCE.getIdWithSessionId(sessionId))).unique();
        if (group != null) {
            getDaoSession().getGroupDao().delete(group);
        }
    }

    public void updateUserAvatar(int userId, String avatar) {
        AppUtil.INSTANCE.logVerbose(TAG, "updateUserAvatar");
        // Looks the user up by id and updates only the avatar; an unknown user id changes nothing.
        User user = getUserByUserId(userId);
        if (user != null) {
            user.setUser_avatar(avatar);
            getDaoSession().getUserDao().update(user);
        }
    }

    public Message getLastMsg(String sessionId) {
        AppUtil.INSTANCE.logVerbose(TAG, "getLastMsg");
        try {
            // Sorts all of the session's messages by MsgId descending and returns the first.
            // Unlike getMessageList, an id of "0" is not excluded. An empty session or a query
            // error gives null.
            List<Message> msgs = getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId)).orderDesc
                    (MessageDao.Properties.MsgId).list();
            if (msgs != null && msgs.size() > 0) {
                return msgs.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<User> getUsersByKeyWord(String keyWord) {
        AppUtil.INSTANCE.logVerbose(TAG, "getUsersByKeyWord");
        try {
            // The first search matches names (login name, name, pinyin and first letters), and the
            // second below matches contact fields (telephone, email, phone and QQ). Both keep only
            // users whose Is_fu_zhu is null.
            List<User> users = getDaoSession().getUserDao().queryBuilder().whereOr(UserDao.Properties.User_login_name.like("%" + keyWord + "%")
                    , UserDao.Properties.User_name.like("%" + keyWord + "%"), UserDao.Properties.User_name_pinyin.like("%" + keyWord + "%"), UserDao.Properties.UserNameFirstLetter.like("%" + keyWord + "%")).
                    where(UserDao.Properties.Is_fu_zhu.isNull()).
                    build().list();

            List<User> usersLike = getDaoSession().getUserDao().queryBuilder().whereOr(UserDao.Properties.User_telephone.like("%" + keyWord +
                            "%"),
                    UserDao.Properties.User_email.like("%" + keyWord + "%")

                    , UserDao.Properties.User_phone.like("%" + keyWord + "%"), UserDao.Properties.User_qq.like("%" + keyWord + "%"))
                    .where(UserDao.Properties.Is_fu_zhu.isNull())
                    .build().list();
            Map<Integer, User> map = new HashMap<>();
            if (usersLike != null) {
                for (int i = 0; i < usersLike.size(); i++) {
                    User user = usersLike.get(i);
                    // Each contact hit becomes a new User whose name shows the first contact field
                    // containing the keyword, checked in the order telephone, phone, email, QQ.
                    // For example, name "A" with phone "13800" and keyword "138" becomes "A
                    // (13800)". Only name, avatar, dept id, user id, dept path and sex are copied.
                    User likeuser = new User();
                    // SQLite LIKE ignores ASCII case while contains does not, so a hit that
                    // differs only in letter case keeps the plain name from the else branch.
                    if (!TextUtils.isEmpty(user.getUser_telephone()) && user.getUser_telephone().contains(keyWord)) {
                        likeuser.setUser_name(user.getUser_name() + " (" + user.getUser_telephone() + ")");
                    } else if (!TextUtils.isEmpty(user.getUser_phone()) && user.getUser_phone().contains(keyWord)) {
                        likeuser.setUser_name(user.getUser_name() + " (" + user.getUser_phone() + ")");
                    } else if (!TextUtils.isEmpty(user.getUser_email()) && user.getUser_email().contains(keyWord)) {
                        likeuser.setUser_name(user.getUser_name() + " (" + user.getUser_email() + ")");
                    } else if (!TextUtils.isEmpty(user.getUser_qq()) && user.getUser_qq().contains(keyWord)) {
                        likeuser.setUser_name(user.getUser_name() + " (" + user.getUser_qq() + ")");
                    } else {
                        likeuser.setUser_name(user.getUser_name());
                    }
                    likeuser.setUser_avatar(user.getUser_avatar());
                    likeuser.setDept_id(user.getDept_id());
                    likeuser.setUser_id(user.getUser_id());
                    likeuser.setDept_path(user.getDept_path());
                    likeuser.setUser_sex(user.getUser_sex());
                    map.put(likeuser.getUser_id(), likeuser);
                }
            }


            // Name hits are put last, so for a user found by both searches the stored User
            // replaces the annotated copy. Because the map is a HashMap, the order of the returned
            // list is not defined.
            for (User user : users) {
                map.put(user.getUser_id(), user);
            }

            return new ArrayList<>(map.values());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Throwable("获取人员列表失败原因+" + e.getMessage()));
            return new ArrayList<>();
        }
    }

    public List<User> getOnlineUserByKeyWord(Set<Integer> userId, String keyWord) {
        AppUtil.INSTANCE.logVerbose(TAG, "getOnlineUserByKeyWork");
        AppUtil.INSTANCE.logVerbose(TAG, "getUsersByKeyWord");
        try {

            // Same two searches, rebuild and merge as getUsersByKeyWord, with both queries also
            // limited by IN to the user ids in the given set.
            List<User> users = getDaoSession().getUserDao().queryBuilder().whereOr(UserDao.Properties.User_login_name.like("%" + keyWord + "%")
                    , UserDao.Properties.User_name.like("%" + keyWord + "%"), UserDao.Properties.User_name_pinyin.like("%" + keyWord + "%"),
                    UserDao.Properties.UserNameFirstLetter.like("%" + keyWord + "%")).
                    where(UserDao.Properties.Is_fu_zhu.isNull()).
                    where(UserDao.Properties.User_id.in(userId)).
                    build().list();

            List<User> usersLike = getDaoSession().getUserDao().queryBuilder().whereOr(UserDao.Properties.User_telephone.like("%" + keyWord +
                            "%"),
                    UserDao.Properties.User_email.like("%" + keyWord + "%"), UserDao.Properties.User_phone.like("%" + keyWord + "%"),
                    UserDao.Properties.User_qq.like("%" + keyWord + "%"))
                    .where(UserDao.Properties.Is_fu_zhu.isNull())
                    .where(UserDao.Properties.User_id.in(userId)).
                            build().list();

            Map<Integer, User> map = new HashMap<>();
            if (usersLike != null) {
                for (int i = 0; i < usersLike.size(); i++) {
                    User likeUser = new User();
                    User user = usersLike.get(i);
                    if (!TextUtils.isEmpty(user.getUser_telephone()) && user.getUser_telephone().contains(keyWord)) {
                        likeUser.setUser_name(user.getUser_name() + " (" + user.getUser_telephone() + ")");
                    } else if (!TextUtils.isEmpty(user.getUser_phone()) && user.getUser_phone().contains(keyWord)) {
                        likeUser.setUser_name(user.getUser_name() + " (" + user.getUser_phone() + ")");
                    } else if (!TextUtils.isEmpty(user.getUser_email()) && user.getUser_email().contains(keyWord)) {
                        likeUser.setUser_name(user.getUser_name() + " (" + user.getUser_email() + ")");
                    } else if (!TextUtils.isEmpty(user.getUser_qq()) && user.getUser_qq().contains(keyWord)) {
                        likeUser.setUser_name(user.getUser_name() + " (" + user.getUser_qq() + ")");
                    } else {
                        likeUser.setUser_name(user.getUser_name());
                    }
                    likeUser.setUser_avatar(user.getUser_avatar());
                    likeUser.setDept_id(user.getDept_id());
                    likeUser.setUser_id(user.getUser_id());
                    likeUser.setDept_path(user.getDept_path());
                    likeUser.setUser_sex(user.getUser_sex());
                    map.put(likeUser.getUser_id(), likeUser);
                }
            }


            // As above, name hits overwrite contact hits for the same user id.
            for (User user : users) {
                map.put(user.getUser_id(), user);
            }

            return new ArrayList<>(map.values());
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Throwable("获取人员列表失败原因+" + e.getMessage()));
            return new ArrayList<>();
        }
    }

    /*
    *在给定的人员id范围内按关键字查询人员
    */

    public List<User> getUsersBykeywordRange(String keyword, String range) {

        // range is a comma-separated id list. One trailing comma is stripped, and each id is
        // trimmed and bound to its own ? placeholder; for example "3, 5," gives IN (?,?) bound to
        // "3" and "5".
        AppUtil.INSTANCE.logVerbose(TAG, "getUsersBykeywordRange");
        try {
            List<User> users = new ArrayList<>();
            if (range.endsWith(",")) {
                range = range.substring(0, range.length() - 1);
            }

            String like = "%" + keyword + "%";
            String where = " user_name_pinyin like ? or user_login_name like ? or user_name like ? or USER_NAME_FIRST_LETTER like ?";
            String[] ids = range.split(",");
            List<String> args = new ArrayList<>();
            // The four keyword arguments are added first because the four LIKE placeholders come
            // before the IN placeholders in the SQL.
            args.add(like);
            args.add(like);
            args.add(like);
            args.add(like);
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(ids[i].trim());
            }
            // The OR conditions are wrapped in parentheses so that the IN filter applies to all of
            // them.
            String sql = "select * from user where (" + where + ") and user_id IN (" + placeholders + ")";
            Cursor cursor = getDaoSession().getDatabase().rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                // Only id, name, avatar and dept id are read into new User objects. Any exception
                // returns an empty list.
                User user = new User();
                user.setUser_id(cursor.getInt(cursor.getColumnIndex("USER_ID")));
                user.setUser_name(cursor.getString(cursor.getColumnIndex("USER_NAME")));
                user.setUser_avatar(cursor.getString(cursor.getColumnIndex("USER_AVATAR")));
                user.setDept_id(cursor.getInt(cursor.getColumnIndex("DEPT_ID")));
                users.add(user);
            }

            cursor.close();
            return users;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public AtType checkUnReadAt(String sessionId, int unreadCount) {
        try {
            AppUtil.INSTANCE.logVerbose(TAG, "checkUnReadAt");
            // Scans the newest unreadCount messages by MsgId and stops at the first type-10
            // message. If its content contains "@" plus the current user's id, the result is ATME;
            // otherwise, if it contains "[@all] ", the result is ATALL. No match, or an exception,
            // gives NONE.
            List<Message> latestMessages = getDaoSession().getMessageDao().queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId))
                    .orderDesc(MessageDao.Properties.MsgId).limit(unreadCount).list();
            if (latestMessages == null) {
                return AtType.NONE;
            }
            for (Message message : latestMessages) {
                // 10: @消息
                if (message.getMsgType() == 10) {
                    if (message.getContent().contains("@" + DataManager.INSTANCE.getCurrent_id())) {
                        return AtType.ATME;
                    } else if (message.getContent().contains("[@all] ")) {
                        return AtType.ATALL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AtType.NONE;
    }

    public List<User> getFuZhuDeptUsers() {
        try {
            AppUtil.INSTANCE.logVerbose(TAG, "getFuZhuDeptUsers");
            // Returns exactly the users that the keyword searches leave out, those with a non-null
            // Is_fu_zhu, or an empty list on failure.
            return getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Is_fu_zhu.isNotNull()).list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>(0);
        }
    }

    public List<User> getAllUserByDeptPath(String deptPath) {
        AppUtil.INSTANCE.logVerbose(TAG, "getAllUserByDept");
        // Prefix match: returns every user whose Dept_path starts with deptPath.
        return getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.Dept_path.like(deptPath + "%")).list();

    }

    public Message getMessageByMsgId(long msgId) {
        return getDaoSession().getMessageDao().load(msgId);
    }

    public void saveMessageNoSync(Message message) {
        // Writes the message as given, without the reversesysc change that saveMessage makes.
        getDaoSession().getMessageDao().insertOrReplace(message);
    }

    public void updateUser(User user) {
        // Upserts the user by primary key.
        getDaoSession().getUserDao().insertOrReplace(user);
    }

    public List<User> getUsersByRoles(String roleId) {
        // Matches a user whose main role equals roleId or whose Auxiliary_role_id holds it between
        // commas; for example, "7" matches a stored ",3,7," but not ",17,". Results are sorted by
        // User_no, then by User_name with localized collation.
        return getDaoSession().getUserDao().queryBuilder().whereOr(UserDao.Properties.Main_role_id.eq(roleId), UserDao.Properties
                .Auxiliary_role_id.like("%," + roleId + ",%")).orderAsc(UserDao.Properties.User_no).preferLocalizedStringOrder().orderAsc(UserDao
                .Properties.User_name).list();
    }

    public Role getRoleByRoleId(long roleId) {
        // Loads by primary key and returns null when absent.
        return getDaoSession().getRoleDao().load(roleId);
    }

    public List<Role> getDeptByRoleGroup() {
        // The GROUP BY is part of the where text, so rows with a non-zero PRIV__DEPT__ID collapse
        // to one Role per department. The ORDER BY that greenDAO appends after it keeps the SQL
        // valid, and which row represents each group is left to SQLite.
        return getDaoSession().getRoleDao().queryBuilder().where(new WhereCondition.StringCondition("PRIV__DEPT__ID!=0 GROUP BY " +
                "PRIV__DEPT__ID")).orderAsc(RoleDao.Properties.PRIV_DEPT_ID).list();
    }

    public List<Role> getRolesByDeptId(int id) {
        // Roles of one department, ordered by PRIV_NO and then by PRIV_NAME with localized
        // collation.
        return getDaoSession().getRoleDao().queryBuilder().where(RoleDao.Properties.PRIV_DEPT_ID.eq(id)).orderAsc(RoleDao.Properties.PRIV_NO)
                .preferLocalizedStringOrder().orderAsc(RoleDao.Properties.PRIV_NAME).stringOrderCollation("collate localized").list();
    }

    public List<Role> getRoles() {
        // All roles, ordered by PRIV_NO and then by PRIV_NAME with localized string ordering.
        return getDaoSession().getRoleDao().queryBuilder().orderAsc(RoleDao.Properties.PRIV_NO).preferLocalizedStringOrder().orderAsc(RoleDao
                .Properties.PRIV_NAME).list();
    }
}

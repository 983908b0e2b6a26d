/*
 * Builds one DAO per entity for a single session. For each of the nine DAO classes, the
 * constructor clones the master's DaoConfig and gives the copy an identity scope of the requested
 * type. It then creates the DAO on that copy with this session and registers the DAO under its
 * entity class; the getters return those instances. Order matters: a DAO takes its identity scope
 * from the config when it is built, and it must exist before it is registered.
 */
package com.td.ispirit_hw.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.td.ispirit2019.model.User;
import com.td.ispirit2019.model.Dept;
import com.td.ispirit2019.model.Company;
import com.td.ispirit2019.model.CustomGroup;
import com.td.ispirit2019.model.Group;
import com.td.ispirit2019.model.Role;
import com.td.ispirit2019.model.Message;
import com.td.ispirit2019.model.Recent;
import com.td.ispirit2019.model.RecallMessage;

/**
 * Holds one DAO per entity on one database, each with its own identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies, so each session's identity cache is separate from every other session's.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig deptDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig customGroupDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig recentDaoConfig;
    private final DaoConfig recallMessageDaoConfig;

    /**
     * Created once per session and returned by the getters.
     */
    private final UserDao userDao;
    private final DeptDao deptDao;
    private final CompanyDao companyDao;
    private final CustomGroupDao customGroupDao;
    private final GroupDao groupDao;
    private final RoleDao roleDao;
    private final MessageDao messageDao;
    private final RecentDao recentDao;
    private final RecallMessageDao recallMessageDao;

    /**
     * daoConfigMap comes from DaoMaster and must hold an entry for each of the nine DAO classes; a
     * missing entry makes get return null and the clone throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so initIdentityScope below affects this
        // session only.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // With IdentityScopeType.Session this sets up a cache keyed by id, so two loads of the
        // same row in this session return one object.
        userDaoConfig.initIdentityScope(type);

        deptDaoConfig = daoConfigMap.get(DeptDao.class).clone();
        deptDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        customGroupDaoConfig = daoConfigMap.get(CustomGroupDao.class).clone();
        customGroupDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        recentDaoConfig = daoConfigMap.get(RecentDao.class).clone();
        recentDaoConfig.initIdentityScope(type);

        recallMessageDaoConfig = daoConfigMap.get(RecallMessageDao.class).clone();
        recallMessageDaoConfig.initIdentityScope(type);

        // Passing this lets each DAO reach the session that owns it.
        userDao = new UserDao(userDaoConfig, this);
        deptDao = new DeptDao(deptDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        customGroupDao = new CustomGroupDao(customGroupDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        recentDao = new RecentDao(recentDaoConfig, this);
        recallMessageDao = new RecallMessageDao(recallMessageDaoConfig, this);

        // Maps entity classes to DAOs, so session methods that take an entity, such as insert,
        // find the right DAO from the object's class.
        registerDao(User.class, userDao);
        registerDao(Dept.class, deptDao);
        registerDao(Company.class, companyDao);
        registerDao(CustomGroup.class, customGroupDao);
        registerDao(Group.class, groupDao);
        registerDao(Role.class, roleDao);
        registerDao(Message.class, messageDao);
        registerDao(Recent.class, recentDao);
        registerDao(RecallMessage.class, recallMessageDao);
    }

    /**
     * Each getter returns the same DAO every time for this session.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public DeptDao getDeptDao() {
        return deptDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public CustomGroupDao getCustomGroupDao() {
        return customGroupDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public RecentDao getRecentDao() {
        return recentDao;
    }

    public RecallMessageDao getRecallMessageDao() {
        return recallMessageDao;
    }

}

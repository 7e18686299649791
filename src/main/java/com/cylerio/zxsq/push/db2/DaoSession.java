/*
 * Holds one DAO per push table. Each DAO is built from its own copy of the config that DaoMaster
 * registered, with an identity scope of the requested type. Because the configs are copied, the
 * entity caches belong to this session alone, and clear() empties only them.
 */
package com.cylerio.zxsq.push.db2;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.AbstractDao;

/**
 * Holds the DAOs of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig monitorPushDaoConfig;
    private final DaoConfig push2DaoConfig;

    private final MonitorPushDao monitorPushDao;
    private final Push2Dao push2Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so that this session gets its own cache
        // instead of sharing one through the master's map.
        monitorPushDaoConfig = daoConfigMap.get(MonitorPushDao.class).clone();
        monitorPushDaoConfig.initIdentityScope(type);

        push2DaoConfig = daoConfigMap.get(Push2Dao.class).clone();
        push2DaoConfig.initIdentityScope(type);

        monitorPushDao = new MonitorPushDao(monitorPushDaoConfig, this);
        push2Dao = new Push2Dao(push2DaoConfig, this);

        registerDao(MonitorPush.class, monitorPushDao);
        registerDao(Push2.class, push2Dao);
    }
    
    /**
     * Forgets cached entities for both tables. Rows stored in the database are not touched.
     */
    public void clear() {
        monitorPushDaoConfig.clearIdentityScope();
        push2DaoConfig.clearIdentityScope();
    }

    public MonitorPushDao getMonitorPushDao() {
        return monitorPushDao;
    }

    public Push2Dao getPush2Dao() {
        return push2Dao;
    }

}

/*
 * Builds a session that owns one DownloadDbInfoDao, set up with the identity scope the master asks
 * for.
 */
package com.didichuxing.download.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAO for download records.
*/
public class DaoSession extends AbstractDaoSession
{
    private final DaoConfig config;

    private final DownloadDbInfoDao downloadDbInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap)
    {
        super(db);

        // The shared config from DaoMaster is cloned, so setting this session's identity scope
        // does not change the master's map or other sessions.
        config = daoConfigMap.get(DownloadDbInfoDao.class).clone();
        config.initIdentityScope(type);

        downloadDbInfoDao = new DownloadDbInfoDao(config, this);

        // Registering by entity class lets the base session's generic methods route DownloadDbInfo
        // objects to this DAO.
        registerDao(DownloadDbInfo.class, downloadDbInfoDao);
    }

    public final DownloadDbInfoDao getDownloadDbInfoDao()
    {
        return downloadDbInfoDao;
    }

}

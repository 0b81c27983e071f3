/*
 * Builds one DAO for each of the two tables out of the master's registered configs and registers
 * each under its entity class, so that session-wide calls given an entity reach the right DAO.
 * Each DAO receives its own copy of the config, so its entity cache lives only as long as this
 * session.
 */
package com.sdk.address.address.storage.auto;

import com.sdk.address.address.storage.PoiDataBaseEntity;
import com.sdk.address.address.storage.SingleCityDataEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final PoiDataBaseEntityDao poiDataBaseEntityDao;
    private final SingleCityDataEntityDao singleCityDataEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set up on the next line private to this session; a
        // class missing from the map makes get return null and the clone call throw.
        DaoConfig poiDataBaseEntityDaoConfig = daoConfigMap.get(PoiDataBaseEntityDao.class).clone();
        poiDataBaseEntityDaoConfig.initIdentityScope(type);

        DaoConfig singleCityDataEntityDaoConfig = daoConfigMap.get(SingleCityDataEntityDao.class).clone();
        singleCityDataEntityDaoConfig.initIdentityScope(type);

        poiDataBaseEntityDao = new PoiDataBaseEntityDao(poiDataBaseEntityDaoConfig, this);
        singleCityDataEntityDao = new SingleCityDataEntityDao(singleCityDataEntityDaoConfig, this);
        // Gives the city DAO a reference to this session, which it holds in a public field that
        // stays null until this assignment.
        singleCityDataEntityDao.daoSession = this;

        registerDao(PoiDataBaseEntity.class, poiDataBaseEntityDao);
        registerDao(SingleCityDataEntity.class, singleCityDataEntityDao);
    }

    public PoiDataBaseEntityDao getPoiDataBaseEntityDao() {
        return poiDataBaseEntityDao;
    }

    public SingleCityDataEntityDao getSingleCityDataEntityDao() {
        return singleCityDataEntityDao;
    }

}

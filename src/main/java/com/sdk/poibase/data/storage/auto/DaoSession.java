/*
 * Holds one DAO per entity type for a single session. Each DAO is built from its own clone of the
 * DaoConfig that DaoMaster registered, with its identity scope set to this session's type. Cloning
 * keeps each session's entity cache apart from other sessions opened on the same DaoMaster. The
 * public fields and the getters return the same three DAO instances for the session's whole life.
 */
package com.sdk.poibase.data.storage.auto;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;
import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;
import com.sdk.poibase.data.storage.favorites.FavoritePoiEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig poiBaseLibDataBaseEntityForRecConfig;
    public final DaoConfig poiBaseLibDataBaseEntityForRecNewConfig;
    public final DaoConfig favoritePoiEntityConfig;
    public final PoiBaseLibDataBaseEntityForRecDao poiBaseLibDataBaseEntityForRecDao;
    public final PoiBaseLibDataBaseEntityForRecNewDao poiBaseLibDataBaseEntityForRecNewDao;
    public final FavoritePoiEntityDao favoritePoiEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // get returns null if DaoMaster did not register this DAO class, and clone then throws, so
        // registration in DaoMaster must match this list.
        poiBaseLibDataBaseEntityForRecConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecDao.class).clone();
        poiBaseLibDataBaseEntityForRecConfig.initIdentityScope(type);

        poiBaseLibDataBaseEntityForRecNewConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecNewDao.class).clone();
        poiBaseLibDataBaseEntityForRecNewConfig.initIdentityScope(type);

        favoritePoiEntityConfig = daoConfigMap.get(FavoritePoiEntityDao.class).clone();
        favoritePoiEntityConfig.initIdentityScope(type);

        poiBaseLibDataBaseEntityForRecDao = new PoiBaseLibDataBaseEntityForRecDao(poiBaseLibDataBaseEntityForRecConfig, this);
        poiBaseLibDataBaseEntityForRecNewDao = new PoiBaseLibDataBaseEntityForRecNewDao(poiBaseLibDataBaseEntityForRecNewConfig, this);
        favoritePoiEntityDao = new FavoritePoiEntityDao(favoritePoiEntityConfig, this);

        // Mapping each entity class to its DAO lets AbstractDaoSession's generic entity methods
        // find the right table for a passed object.
        registerDao(PoiBaseLibDataBaseEntityForRec.class, poiBaseLibDataBaseEntityForRecDao);
        registerDao(PoiBaseLibDataBaseEntityForRecNew.class, poiBaseLibDataBaseEntityForRecNewDao);
        registerDao(FavoritePoiEntity.class, favoritePoiEntityDao);
    }

    /**
     * Empties only the cached entity objects of all three scopes; database rows are untouched, and
     * later queries reload fresh objects.
     */
    public void clear() {
        poiBaseLibDataBaseEntityForRecConfig.clearIdentityScope();
        poiBaseLibDataBaseEntityForRecNewConfig.clearIdentityScope();
        favoritePoiEntityConfig.clearIdentityScope();
    }

    public FavoritePoiEntityDao getFavoritePoiEntityDao() {
        return favoritePoiEntityDao;
    }

    public PoiBaseLibDataBaseEntityForRecDao getPoiBaseLibDataBaseEntityForRecDao() {
        return poiBaseLibDataBaseEntityForRecDao;
    }

    public PoiBaseLibDataBaseEntityForRecNewDao getPoiBaseLibDataBaseEntityForRecNewDao() {
        return poiBaseLibDataBaseEntityForRecNewDao;
    }
}

/*
 * Builds one session's pair of DAOs from the master's shared configs. Each DAO is registered under
 * its entity class, so the session can route generic calls by entity type.
 */
package com.sdk.poibase.data.auto;

import com.sdk.poibase.data.PoiBaseLibDataBaseEntityForRec;
import com.sdk.poibase.data.PoiBaseLibDataBaseEntityForRecNew;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession
  extends AbstractDaoSession
{
  public final PoiBaseLibDataBaseEntityForRecDao recDao;
  public final PoiBaseLibDataBaseEntityForRecNewDao recNewDao;
  
  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
  {
    super(db);
    // Each config is cloned so that the identity scope set on the next line belongs to this
    // session alone. The map lookup yields null if the DAO class was never registered on the
    // master.
    DaoConfig daoConfig1 = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecDao.class).clone();
    daoConfig1.initIdentityScope(type);
    DaoConfig daoConfig2 = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecNewDao.class).clone();
    daoConfig2.initIdentityScope(type);
    this.recDao = new PoiBaseLibDataBaseEntityForRecDao(daoConfig1, this);
    this.recNewDao = new PoiBaseLibDataBaseEntityForRecNewDao(daoConfig2, this);
    registerDao(PoiBaseLibDataBaseEntityForRec.class, this.recDao);
    registerDao(PoiBaseLibDataBaseEntityForRecNew.class, this.recNewDao);
  }
}

package com.sdk.address.address.storage;

import com.sdk.address.address.storage.auto.DaoSession;
import com.sdk.address.address.storage.auto.PoiDataBaseEntityDao;
import com.sdk.address.address.storage.auto.SingleCityDataEntityDao;
import com.sdk.address.fastframe.CollectionUtil;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 名称：SingleCityDataEntity
 * <p>
 * 描述：每个城市的最近搜索数据
 * </p>
 */
public class SingleCityDataEntity {
    public Long id;//城市的id

    public List<PoiDataBaseEntity> poiList;

    public long saveStartTime;    //缓存开始时间

    public long saveEndTime;      //缓存结束时间

    /**
     * search服务的search id
     */
    public String search_id;


    /**
     * id is a boxed Long and may be null. The times are stored as given, with no check that start
     * is before end.
     */
    public SingleCityDataEntity(Long id, long startTime, long endTime, String search_id) {
        this.id = id;
        this.saveStartTime = startTime;
        this.saveEndTime = endTime;
        this.search_id = search_id;
    }
    public SingleCityDataEntity() {
    }

    /**
     * 转化为字符串的方法
     */

    @Override
    public String toString() {
        // Display names are joined with no separator, and an empty list prints "null" just like a
        // missing one.
        String poiListStr = "null";
        if (!CollectionUtil.isEmpty(poiList)) {
            poiListStr = "";
            for (PoiDataBaseEntity listFeedDataEntity : poiList) {
                poiListStr += listFeedDataEntity.displayname;
            }
        }
        return "SingleCityDataEntity{" +
                "id=" + id +
                ", poiList='" + poiListStr + '\'' +
                '}';
    }

    public long getSave_start_time() {
        return saveStartTime;
    }

    public void setSave_start_time(long saveStartTime) {
        this.saveStartTime = saveStartTime;
    }

    public long getSave_end_time() {
        return saveEndTime;
    }

    public void setSave_end_time(long saveEndTime) {
        this.saveEndTime = saveEndTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public String getSearch_id() {
        return this.search_id;
    }
    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }
    /** Used to resolve relations */
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    public transient SingleCityDataEntityDao myDao;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PoiDataBaseEntity> getPoiDataBaseEntityList() {
        // The query runs outside the lock, so two threads may both query, but only the first
        // result is kept. The entity must have been attached via __setDaoSession, and id selects
        // which rows are loaded.
        if (poiList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDataBaseEntityDao targetDao = daoSession.getPoiDataBaseEntityDao();
            List<PoiDataBaseEntity> poiListNew = targetDao._querySingleCityDataEntity_PoiDataBaseEntityList(id);
            synchronized (this) {
                if (poiList == null) {
                    poiList = poiListNew;
                }
            }
        }
        return poiList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoiDataBaseEntityList() {
        // Uses the same monitor as the assignment in the getter, so a reset cannot interleave with
        // it.
        poiList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update all need myDao, which only __setDaoSession assigns. A freshly
        // constructed entity throws until it is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both fields become null and the active-entity methods
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSingleCityDataEntityDao() : null;
    }


}

/*
 * Process-wide facade over a single ThreadInfoDao, and every call forwards to it. Callers get the
 * shared instance through getInstance. Writes (insert, update, delete) are synchronized on the
 * manager so only one runs at a time, while the reads are not synchronized.
 */
package com.didi.speechsynthesizer.download.db;

import android.content.Context;

import java.util.List;

public class DataBaseManager {
    public static DataBaseManager instance;
    public final ThreadInfoDao threadInfoDao;

    public DataBaseManager(Context context) {
        this.threadInfoDao = new ThreadInfoDao(context);
    }

    /**
     * The context passed on the first call is the one the DAO keeps; later calls return the same
     * instance and ignore their context.
     */
    public static DataBaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseManager(context);
        }
        return instance;
    }


    public synchronized void delete(String tag) {
        this.threadInfoDao.delete(tag);
    }

    public boolean exists(String tag, int id) {
        return this.threadInfoDao.exists(tag, id);
    }

    public List<ThreadInfo> getThreadInfos(String tag) {
        return this.threadInfoDao.getThreadInfos(tag);
    }

    public synchronized void insert(ThreadInfo threadInfo) {
        this.threadInfoDao.insert(threadInfo);
    }

    public synchronized void update(String tag, int id, long finished) {
        this.threadInfoDao.update(tag, id, finished);
    }

    public List<ThreadInfo> getThreadInfos() {
        return this.threadInfoDao.getThreadInfos();
    }
}

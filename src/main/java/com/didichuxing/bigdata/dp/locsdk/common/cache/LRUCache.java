/*
 * Size-bounded map kept in access order, where an insertion beyond maxSize evicts the least
 * recently accessed entry, and each put can schedule a timed removal on a single-thread scheduler
 * owned by the instance. A read-write lock guards it: the read lock covers iteration over the
 * whole map, while get, put, remove and the expiry task take the write lock. mPutTokens remembers
 * the newest put for each key, so only that put's timer removes the entry.
 */
package com.didichuxing.bigdata.dp.locsdk.common.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 按访问顺序淘汰、可设置写入后过期的缓存
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    private final ReentrantReadWriteLock mReadWriteLock;
    private final Lock mReadLock;
    private final Lock mWriteLock;
    private final int maxSize;
    private final int expireAfterPut;

    public LRUCache(int maxSize, int expireAfterPut) {
        // The third argument turns on access ordering, so get and put move the entry to the end of
        // iteration order.
        super(maxSize + 1, 1.0f, true);
        mReadWriteLock = new ReentrantReadWriteLock();
        mReadLock = mReadWriteLock.readLock();
        mWriteLock = mReadWriteLock.writeLock();
        this.maxSize = maxSize;
        this.expireAfterPut = expireAfterPut; // 写入后多少秒过期，<= 0 不过期
    }

    @Override
    public V get(Object key) {
        // get takes the write lock rather than the read lock because, in access order, a lookup
        // relinks the entry.
        mWriteLock.lock();
        try {
            return super.get(key);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Returns the value at the tail of iteration order, the most recently put or read entry, by
     * walking the whole entry set.
     */
    public V getLatestValue() {
        mReadLock.lock();
        try {
            if (isEmpty()) return null;
            Map.Entry<K, V> last = null;
            for (Map.Entry<K, V> v : entrySet()) {
                last = v;
            }
            return last != null ? last.getValue() : null;
        } finally {
            mReadLock.unlock();
        }
    }

    public ArrayList<V> getValues() {
        ArrayList<V> values = new ArrayList<>();
        mReadLock.lock();
        try {
            for (Map.Entry<K, V> v : entrySet()) {
                values.add(v.getValue());
            }
        } finally {
            mReadLock.unlock();
        }
        return values;
    }

    /**
     * Each put schedules its own timed remove, and a later put of the same key supersedes the
     * earlier timer. With expireAfterPut 60, a key put at 0s and again at 50s is removed at 110s.
     */
    @Override
    public V put(final K key, V value) {
        mWriteLock.lock();
        try {
            if (expireAfterPut > 0) {
                final Object token = new Object();
                mPutTokens.put(key, token);
                mScheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        mWriteLock.lock();
                        try {
                            if (mPutTokens.get(key) == token) {
                                mPutTokens.remove(key);
                                // This calls the overridden remove, which takes the write lock
                                // again; the write lock of ReentrantReadWriteLock is reentrant, so
                                // the task does not block itself.
                                remove(key);
                            }
                        } finally {
                            mWriteLock.unlock();
                        }
                    }
                }, expireAfterPut, TimeUnit.SECONDS);
            }
            return super.put(key, value);
        } finally {
            mWriteLock.unlock();
        }
    }

    @Override
    public V remove(Object key) {
        mWriteLock.lock();
        try {
            return super.remove(key);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * super.put calls this after inserting; with maxSize 2, putting a and b, reading a and then
     * putting c evicts b.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxSize;
    }

    private final ScheduledExecutorService mScheduledExecutorService
            = Executors.newSingleThreadScheduledExecutor();

    private final HashMap<K, Object> mPutTokens = new HashMap<>();
}

/*
 * Records the times of crashes whose stack trace mentions the AMap packages, and keeps them on
 * disk under one key. The private constructor installs AMapExceptionHandler as the process-wide
 * default handler. On a matching uncaught exception, that handler lazily loads the stored
 * AMapCrashHistory, appends the current time and saves it, then passes the exception on to the
 * handler that was installed before. Loading drops timestamps older than maxAgeMillis and writes
 * the pruned list back, so a freshly loaded history holds only entries at most five days old.
 */
package com.zenvinia.sdk.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.didi.sdk.log.Logger;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.DiskCache;
import com.didi.sdk.store.util.ParcelableUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 高德地图数据存储管理 记录高德地图崩溃时间
 */
public final class MapAssigner extends BaseStore
{
    /**
     * 崩溃记录的存储键
     */
    private final static String KEY = "amap_crash_history";

    /**
     * 5天
     */
    private long maxAgeMillis = 3600L * 24L * 5 * 1000;
    private int maxRecords = 5;


    private volatile Boolean enabled = null;

    /**
     * Context handed to BaseStore's load and putAndSave on each disk access.
     */
    private volatile Context context;

    private MapAssigner()
    {
        super("framework-MapAssigner");
        // This runs during construction, so the chain is bound to whatever default handler existed
        // when this store was created.
        new AMapExceptionHandler().install();
    }


    private volatile AMapCrashHistory crashHistory;

    /**
     * Double-checked lazy init: the volatile read lets callers skip the lock once the field is
     * set, and the recheck inside the lock keeps two threads from both loading from disk.
     */
    private AMapCrashHistory getCrashHistory()
    {
        if (crashHistory != null) return crashHistory;
        synchronized (MapAssigner.class)
        {
            if (crashHistory == null)
            {
                AMapCrashHistory ammHistory = loadCrashHistory();
                // A missing entry and a parse failure both yield null here, so unreadable data is
                // replaced by an empty history instead of being thrown.
                if (ammHistory == null)
                    ammHistory = new AMapCrashHistory();
                // Writing back only when something was removed avoids a disk write on every first
                // access.
                if (pruneExpired(ammHistory))
                    saveCrashHistory(ammHistory);

                crashHistory = ammHistory;
            }
        }
        return crashHistory;
    }


    private AMapCrashHistory loadCrashHistory()
    {
        try
        {
            DiskCache.DEntry entry = load(context, KEY);
            if (entry == null)
                return null;
            return ParcelableUtil.a(entry.a, AMapCrashHistory.CREATOR);
        } catch (Exception e)
        {

        }
        return null;
    }


    private void saveCrashHistory(AMapCrashHistory history)
    {
        putAndSave(context, KEY, history);
    }


    private boolean pruneExpired(AMapCrashHistory history)
    {
        ArrayList<Long> list = history.getTimestamps();
        boolean pruned = false;

        if (list == null || list.isEmpty())
            return false;

        // This loop iterates the copy returned by getTimestamps, so removing from the live list
        // inside it cannot cause a ConcurrentModificationException.
        for (Long iter : list)
        {
            if (isExpired(iter))
            {
                // remove(Object) drops the first equal Long; each duplicate is visited separately
                // in the copy, so every expired duplicate is removed.
                history.removeTimestamp(iter);
                pruned = true;
            }
        }
        return pruned;
    }


    private boolean isExpired(Long timestamp)
    {
        // A null entry always counts as expired and is pruned.
        if (timestamp == null)
            return true;

        // maxAgeMillis is 3600×24×5×1000 = 432,000,000 ms. An entry 6 days old gives 518,400,000 >
        // 432,000,000 and expires; one exactly 5 days old does not, because the comparison is
        // strict.
        return (System.currentTimeMillis() - timestamp) > maxAgeMillis;
    }

    /**
     * Parcelable holder of crash timestamps. Mutating methods and toString lock on the list
     * itself, and getTimestamps hands out a copy so callers never iterate the shared list without
     * the lock.
     */
    static class AMapCrashHistory implements Parcelable
    {
        /**
         * 崩溃记录
         * 每次崩溃的触发时间戳
         */
        public ArrayList<Long> timestamps;

        AMapCrashHistory()
        {
        }

        protected AMapCrashHistory(Parcel in)
        {
            timestamps = in.readArrayList(ArrayList.class.getClassLoader());
        }

        final void removeTimestamp(Long timestamp)
        {
            if (timestamps == null)
                return;

            synchronized (timestamps)
            {
                timestamps.remove(timestamp);
            }
        }

        final ArrayList<Long> getTimestamps()
        {
            if (timestamps == null)
                return null;
            return new ArrayList<Long>(timestamps);
        }

        private void addTimestamp(long timestamp)
        {
            if (timestamps == null)
                timestamps = new ArrayList<Long>();

            synchronized (timestamps)
            {
                timestamps.add(timestamp);
            }
        }

        final void markNow()
        {
            addTimestamp(System.currentTimeMillis());
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Only the list is written, so the Parcel constructor must read exactly this one value
            // back.
            dest.writeList(timestamps);
        }

        public static final Creator<AMapCrashHistory> CREATOR = new Creator<AMapCrashHistory>()
        {
            @Override
            public AMapCrashHistory createFromParcel(Parcel in)
            {
                return new AMapCrashHistory(in);
            }

            @Override
            public AMapCrashHistory[] newArray(int size)
            {
                return new AMapCrashHistory[size];
            }
        };

        @Override
        public String toString()
        {
            // With timestamps [1000, 2000] this builds "AMapCrashHistory [ 1000, 2000,  ]",
            // keeping the trailing separator.
            StringBuilder builder = new StringBuilder();
            builder.append("AMapCrashHistory [ ");
            if (timestamps != null)
            {
                synchronized (timestamps)
                {
                    Iterator<Long> iterator = timestamps.iterator();
                    while (iterator.hasNext())
                    {
                        builder.append(iterator.next() + ", ");
                    }
                }
            }
            builder.append(" ]");
            return builder.toString();
        }
    }

    /**
     * 高德地图 异常捕获
     */
    final class AMapExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        private Thread.UncaughtExceptionHandler previousHandler;

        public AMapExceptionHandler()
        {
        }

        public final void install()
        {
            // The existing handler is captured before being replaced, so crashes still reach it
            // after this handler runs.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public final void uncaughtException(Thread t, Throwable e)
        {
            // Any failure while recording is swallowed, so the exception still reaches the
            // previous handler.
            try
            {
                if (isAMapException(e))
                {
                    reportAMapException();
                }
            } catch (Throwable ignored)
            {
            }

            // If no handler existed before install, the exception stops here once it has been
            // recorded.
            if (previousHandler != null)
                previousHandler.uncaughtException(t, e);
        }

        /**
         * 堆栈中是否包含高德地图相关的包名
         */
        private boolean isAMapException(Throwable e)
        {
            // The string covers the whole trace including causes, so a wrapped AMap exception
            // still matches on its cause frames.
            String stackTraceString = Log.getStackTraceString(e);
            if (stackTraceString == null)
                return false;

            return stackTraceString.contains("com.didi.sdk.map.amap")
                    || stackTraceString.contains("com.amap.api")
                    || stackTraceString.contains("com.autonavi.amap.mapcore");
        }

        /**
         * 记录本次高德地图崩溃的时间戳并保存到本地
         */
        private void reportAMapException()
        {
            Logger.a("MapAssigner", "markAMapException");
            // This runs inside the crash handler, so the first lazy load from disk may happen
            // here.
            AMapCrashHistory ammCrashHistory = getCrashHistory();
            ammCrashHistory.markNow();
            saveCrashHistory(ammCrashHistory);
        }
    }
}

/*
 * A single background thread takes queued events, encrypts each event's JSON and writes it into an
 * MMKV batch file, keyed by the event's sequence number. A batch's name is first kept in a temp
 * key store and moved to the send key store once the batch is closed; the send thread is then
 * woken or called. init must run first. It sets the paths, initializes MMKV, moves names left in
 * the temp store by a previous run into the send store, and starts the thread. Store IDs get a
 * process suffix outside the main process.
 */
package com.didichuxing.omega.sdk.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.didi.security.crypt.CryptManager;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Event 采集线程
 * <p>
 * 从队列取出事件，加密后写入 MMKV 缓存文件，达到预定条数后交给发送线程。
 */
public class EventCollectThread extends Thread {

    /**
     * Count removals since the last trim of the send and temp key stores.
     */
    private static int mSendFileCount = 0;
    private static int mTempFileCount = 0;
    /**
     * Unbounded, so add never blocks and offer always succeeds.
     */
    private static BlockingQueue<Event> eventQueue = new LinkedBlockingQueue<>();
    static String mRecordRootPath;
    static String mRecordDataPath;
    // 保存内存Key信息
    static final String OMEGA_MMKV_KEY_SEND_FILE = "omega_mmkv_key_send_file";
    static final String OMEGA_MMKV_KEY_TEMP_FILE = "omega_mmkv_key_temp_file";


    public static void init(final Context context) {
        // Batches live under <filesDir>/omega/cache and the key stores under <filesDir>/omega.
        mRecordRootPath = context.getFilesDir().getAbsolutePath() + File.separator + "omega";
        mRecordDataPath = mRecordRootPath +  File.separator + "cache";

        // MMKV is initialized only if it has no root directory yet.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(context.getFilesDir().getAbsolutePath()); // 与业务侧统一到 Context 的 FileDir 内
        }

        MMKV kvTemp = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_TEMP_FILE), mRecordRootPath);
        MMKV kvSend = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE), mRecordRootPath);
        // 将temp文件内的key移动到send队列
        String[] list = kvTemp.allKeys();
        // Batches still in the temp store were never closed; moving them to send lets their
        // written events still go out.
        if (list != null && list.length > 0) {
            for (String item : list) {
                kvSend.encode(item, " ");
            }
        }

        kvTemp.clearAll();
        kvSend.trim(); // 整理索引

        // 启动采集线程
        SingletonHolder1.instance.start();
    }

    public static void add(Event event) {
        eventQueue.offer(event);
    }

    // 收集到的Key MMKV单独存放
    private static void addRecordKey(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        MMKV kvSend = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE), mRecordRootPath);
        kvSend.encode(name, " ");
    }

    // 收集到的Key MMKV单独删除
    static void removeMkKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MMKV kv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE), mRecordRootPath);
        kv.removeValueForKey(key);

        // 删除多个才整理一次
        if (mSendFileCount++ >= 30) {
            kv.trim();
            mSendFileCount = 0;
        }
    }

    /**
     * Returns the names of closed batches ready for sending.
     */
    static String[] getAllMkKey() {
        MMKV kv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_SEND_FILE), mRecordRootPath);
        return kv.allKeys();
    }

    private static void addTempRecordKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MMKV kv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_TEMP_FILE), mRecordRootPath);
        kv.encode(key, " ");
    }

    private static void removeTempMkKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MMKV kv = MMKV.mmkvWithID(getPath(OMEGA_MMKV_KEY_TEMP_FILE), mRecordRootPath);
        kv.removeValueForKey(key);

        // 删除多个才整理一次
        if (mTempFileCount++ >= 30) {
            kv.trim();
            mTempFileCount = 0;
        }
    }

    /**
     * The pid goes into batch names so that batches from different processes don't collide.
     */
    static final int mPid = android.os.Process.myPid();

    private EventCollectThread() {
        setName("OmegaSDK.EventCollectThread-" + hashCode());
    }

    /**
     * Lazy holder: the thread is created on first access, which happens in init.
     */
    private static class SingletonHolder1 {
        private static EventCollectThread instance = new EventCollectThread();
    }

    private static final CryptManager cryptManager = new CryptManager(null, null);


    @Override
    public void run() {
        // These persist across iterations. recordCount counts loop iterations written into the
        // current batch, not events, because one debug iteration may write up to 30 events.
        int recordCount = 0;
        MMKV recordK = null;
        String cacheKey = null;
        while (true) {
            try {
                Event event = null;
                final List<Event> events;
                // Debug mode polls up to 30 events without blocking and sleeps 1.5 s when none
                // arrive; otherwise take blocks for one event.
                if (OmegaConfig.DEBUG_MODEL) {
                    events = new ArrayList<>();
                    eventQueue.drainTo(events, 30);
                } else {
                    event = eventQueue.take();
                    events = null;
                }

                if (event == null && (events == null || events.size() == 0)) {
                    if (OmegaConfig.DEBUG_MODEL) {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException ignore) {
                        }
                    }
                    continue;
                }

                // A new batch is opened after every close, and on the very first write.
                if (recordCount == 0 || recordK == null) {
                    cacheKey = "omega_e_cache_" + mPid + "_" + System.currentTimeMillis() + "_" + PersistentInfoCollector.getSeqSafe();
                    // The name is registered as temp before any write, so that if the process dies
                    // mid-batch, init later recovers the batch.
                    addTempRecordKey(cacheKey);
                    recordK = MMKV.mmkvWithID(cacheKey, mRecordDataPath);
                }

                if (event != null) {
                    // Values are keyed by sequence number, so a repeated sequence overwrites the
                    // earlier value in the same batch.
                    recordK.encode(String.valueOf(event.getSeq()), cryptManager.encryptToBase64(event.toJson(), CommonUtil.getKey()));
                }

                if (OmegaConfig.DEBUG_MODEL && events != null && events.size() > 0) {
                    for (Event e : events) {
                        recordK.encode(String.valueOf(e.getSeq()), cryptManager.encryptToBase64(e.toJson(), CommonUtil.getKey()));
                    }
                }

                recordCount++;
                // 满足条件一次发送：达到 EVENT_SEND_QUEUE_MAX_NUMBER 条 或者 在 Debug 模式一条一次
                if (recordCount >= OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER || OmegaConfig.DEBUG_MODEL) {
                    recordK.close();
                    recordK = null;
                    recordCount = 0;
                    // The name is added to send before it leaves temp, so at every moment it sits
                    // in at least one store.
                    addRecordKey(cacheKey);
                    removeTempMkKey(cacheKey);
                    // 唤醒进行发送操作
                    if (!OmegaConfig.DEBUG_MODEL) {
                        RecordFileSendThread.getInstance().wakeup();
                    } else {
                        RecordFileSendThread.sendEvent();
                    }
                }
            } catch (Throwable e) {
                // 忽略异常，继续处理下一条事件
            }
        }
    }

    /**
     * An empty alias yields an empty string.
     */
    static String getPath(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return "";
        }
        // 主进程下采用固定别名
        if (RuntimeCheck.IsMainProcess()) {
            return alias;
        }
        // Other processes append an MD5 of their process name, giving each process separate
        // stores.
        return alias + "_" + RuntimeCheck.getProcessNameInMD5();
    }

    private static class SingletonHolder2 {
        private static EventCollectThread instance = new EventCollectThread();
    }
}

/*
 * Keeps up to 30 background events as encrypted JSON in a per-process MMKV file, under keys
 * bg_event_0 up to bg_event_(count-1), with the count under its own key. init must run first;
 * every entry point except removeOldestEvent and close checks the initialized flag and otherwise
 * does nothing or returns empty. Writes and clearing are queued on one single-thread executor so
 * they run in submission order, while reads run on the caller's thread. close shuts the executor
 * down, and a later init makes a new one.
 */
package com.didichuxing.omega.sdk.corelink.node;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.analysis.Security;
import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.threadpool.NamedThreadFactory;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台事件存储节点
 * 使用 MMKV 加密存储用户进相关事件
 */
public class BackgroundEventStorageNode {

    /**
     * Set only after storage has been opened; a failed init leaves it false.
     */
    public static volatile boolean initialized = false;
    public static MMKV storage;

    /**
     * A single thread so queued writes run one at a time, in the order they were submitted.
     */
    public static volatile ExecutorService writerExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("Omega-BackgroundEventWriter"));

    /**
     * 初始化后台事件存储
     */
    public static void init() {
        if (initialized) {
            return;
        }

        try {
            // 使用专门的 MMKV ID 和存储路径
            String mmkvId = "omega_background_events_" + RuntimeCheck.getProcessNameInMD5();
            String path = EventRecordPathNode.getRecordDataPath();

            storage = MMKV.mmkvWithID(mmkvId, path);
            // Needed after close, which shuts the executor down; a shut executor would reject new
            // tasks.
            if (writerExecutor.isShutdown()) {
                writerExecutor = Executors.newSingleThreadExecutor(
                        new NamedThreadFactory("Omega-BackgroundEventWriter"));
            }
            initialized = true;

            OLog.d("BackgroundEventStorageNode initialized successfully");
        } catch (Throwable e) {
            OLog.e("BackgroundEventStorageNode init failed: " + e.getMessage());
            initialized = false;
        }
    }

    /**
     * 异步存储后台事件
     */
    public static void storeBackgroundEventAsync(final Event event) {
        if (!initialized || event == null) {
            return;
        }

        writerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    storeBackgroundEventSync(event);
                } catch (Throwable e) {
                    OLog.e("Store background event failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 同步存储后台事件
     */
    public static void storeBackgroundEventSync(Event event) {
        if (!initialized || event == null) {
            return;
        }

        // Any failure is logged and the stored count is left as it was read.
        try {
            // 获取当前存储的事件数量
            int currentCount = storage.decodeInt("background_events_count", 0);

            // 检查是否超过限制，如果超过则删除最旧的事件
            if (currentCount >= 30) {
                // At the cap, for example a count of 30, the shift moves bg_event_1..29 down to
                // 0..28. The local count drops to 29, the new event goes to bg_event_29, and the
                // stored count is written back as 30.
                removeOldestEvent();
                currentCount--;
            }

            // 存储新事件
            String eventKey = "bg_event_" + currentCount;
            String eventJson = event.toJson();

            // 加密存储
            String encryptedValue = EventSecurityNode.encryptor
                    .encrypt2(Security.getKey(), eventJson);
            storage.encode(eventKey, encryptedValue);

            // 更新计数
            storage.encode("background_events_count", currentCount + 1);

            OLog.d("Background event stored successfully, count: " + (currentCount + 1));
        } catch (Throwable e) {
            OLog.e("Store background event sync failed: " + e.getMessage());
        }
    }

    /**
     * 批量存储后台事件
     */
    public static void storeBackgroundEventsAsync(final List<Event> events) {
        if (!initialized || events == null || events.isEmpty()) {
            return;
        }

        writerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Event event : events) {
                        storeBackgroundEventSync(event);
                    }
                } catch (Throwable e) {
                    OLog.e("Store background events batch failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 删除最旧的事件
     */
    public static void removeOldestEvent() {
        try {
            // Only shifts keys; the stored count is left for the caller to lower.
            int currentCount = storage.decodeInt("background_events_count", 0);
            if (currentCount > 0) {
                // 删除第一个事件
                storage.removeValueForKey("bg_event_0");

                // 重新排列剩余事件的索引
                for (int i = 1; i < currentCount; i++) {
                    String oldKey = "bg_event_" + i;
                    String newKey = "bg_event_" + (i - 1);
                    String value = storage.decodeString(oldKey);
                    // An empty value is not copied down, so its lower slot stays absent;
                    // getAllBackgroundEvents skips such slots.
                    if (!TextUtils.isEmpty(value)) {
                        storage.encode(newKey, value);
                    }
                    // Removing each old key means the last slot, bg_event_(count-1), is empty when
                    // the loop ends.
                    storage.removeValueForKey(oldKey);
                }
            }
        } catch (Throwable e) {
            OLog.e("Remove oldest event failed: " + e.getMessage());
        }
    }

    /**
     * 获取所有后台事件
     */
    public static List<Event> getAllBackgroundEvents() {
        if (!initialized) {
            return new ArrayList<>();
        }

        List<Event> events = new ArrayList<>();

        try {
            int count = storage.decodeInt("background_events_count", 0);
            // Events come back in storage order, oldest first.
            for (int i = 0; i < count; i++) {
                String eventKey = "bg_event_" + i;
                String encryptedValue = storage.decodeString(eventKey);

                if (!TextUtils.isEmpty(encryptedValue)) {
                    // A bad entry is logged and skipped on its own, so one failed decrypt does not
                    // lose the rest.
                    try {
                        // 解密
                        String decryptedValue = EventSecurityNode.decryptor
                                .decrypt2(Security.getKey(), encryptedValue);

                        if (!TextUtils.isEmpty(decryptedValue)) {
                            // 解析事件
                            Event event = Event.fromJson(decryptedValue);
                            if (event != null) {
                                events.add(event);
                            }
                        }
                    } catch (Throwable e) {
                        OLog.e("Decrypt background event failed: " + e.getMessage());
                    }
                }
            }
        } catch (Throwable e) {
            OLog.e("Get all background events failed: " + e.getMessage());
        }

        return events;
    }

    /**
     * 清空所有后台事件
     */
    public static void clearAllBackgroundEvents() {
        if (!initialized) {
            return;
        }

        writerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // clearAll wipes the whole MMKV file, count key included, so the count reads 0
                    // afterwards.
                    storage.clearAll();
                    OLog.d("All background events cleared");
                } catch (Throwable e) {
                    OLog.e("Clear background events failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取当前存储的事件数量
     */
    public static int getBackgroundEventsCount() {
        if (!initialized) {
            return 0;
        }

        // Reads the stored counter directly, so it may lag behind writes still waiting on the
        // executor.
        return storage.decodeInt("background_events_count", 0);
    }

    /**
     * 关闭存储
     */
    public static void close() {
        // Keyed on storage rather than initialized, so calling close twice or before init does
        // nothing.
        if (storage != null) {
            try {
                storage.close();
                storage = null;
                initialized = false;
                writerExecutor.shutdown();
                OLog.d("BackgroundEventStorageNode closed");
            } catch (Throwable e) {
                OLog.e("Close BackgroundEventStorageNode failed: " + e.getMessage());
            }
        }
    }

}

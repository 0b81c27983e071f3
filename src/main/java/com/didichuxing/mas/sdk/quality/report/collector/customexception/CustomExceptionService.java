/*
 * Records custom exceptions with a per-key cap. Callers must first call init, which sets the cap
 * and creates the key counter map; until then addCustomException drops every report. Each report
 * is counted under its key while holding the instance lock. The record itself is built from the
 * message, throwable and extra map, tagged with its level, and saved to RecordStorage inside a
 * started ThreadTaskObject.
 */
package com.didichuxing.mas.sdk.quality.report.collector.customexception;

import androidx.annotation.NonNull;

import com.didichuxing.mas.sdk.quality.report.record.CustomExceptionRecord;
import com.didichuxing.mas.sdk.quality.report.record.RecordFactory;
import com.didichuxing.mas.sdk.quality.report.record.RecordStorage;
import com.didichuxing.mas.sdk.quality.report.threadpool.ThreadTaskObject;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;

import java.util.HashMap;
import java.util.Map;

public class CustomExceptionService {
    /**
     * Per-key report limit, replaced by init's argument; with 0, no report is ever saved.
     */
    public int MAX_EXCEPTION_NUM = 50;
    public boolean isInit = false;

    public static CustomExceptionService getInstance() {
        return CustomExceptionService.HolderClass.instance;
    }
    /**
     * Maps each key to the zero-based count of reports seen for it; init replaces the map, so
     * calling init again restarts all counts.
     */
    public HashMap customKeyMap;

    synchronized public void addCustomException(final String key, @NonNull final String message, final CustomExceptionLevel level, final Throwable throwable, final Map<String, String> map) {
        if (!isInit) {
            OLog.i("CustomExceptionService is no init");
            return;
        }
        if (customKeyMap == null) {
            OLog.i("CustomExceptionService customKeyMap is null");
            return;
        }
        final String limitedKey = CommonUtil.spiltStringLimit(key, 1024);
        // A null key is counted under the empty-string key, so all null-key reports share one
        // quota.
        final String safeKey = key == null ? "" : limitedKey;
        int keyCount = -1;
        if (customKeyMap != null && safeKey != null) {
            if (customKeyMap.containsKey(safeKey)) {
                // Counts start at 0, so with the default limit of 50 the 50th report for a key
                // gets 49 and is saved, while the 51st gets 50 and is dropped; the count keeps
                // growing after that.
                keyCount = (int) customKeyMap.get(safeKey) + 1;
                customKeyMap.put(safeKey, keyCount);
            } else {
                customKeyMap.put(safeKey, 0);
                keyCount = 0;
            }

        }
        if (keyCount != -1 && keyCount < MAX_EXCEPTION_NUM) {
            new ThreadTaskObject() {
                @Override
                public void run() {
                    String saveMessage = CommonUtil.spiltStringLimit(message, 1024);
                    Throwable finalThrowable = throwable;
                    Map<String, String> finalMap = map;
                    CustomExceptionRecord customExceptionRecord = RecordFactory.createCustomExceptionRecord(safeKey, saveMessage, finalThrowable, finalMap);
                    // The level becomes the record's error line as a lowercase word; the default
                    // branch leaves the error line unset.
                    switch (level) {
                        case CRITICAL:
                            customExceptionRecord.setErrorLine("critical");
                            break;
                        case INFO:
                            customExceptionRecord.setErrorLine("info");
                            break;
                        case ERROR:
                            customExceptionRecord.setErrorLine("error");
                            break;
                        case WARN:
                            customExceptionRecord.setErrorLine("warn");
                            break;
                        default:
                            break;
                    }
                    RecordStorage.save(customExceptionRecord);
                }
            }.start();
        }
    }

    public void init(int maxNumber) {
        this.MAX_EXCEPTION_NUM = maxNumber;
        customKeyMap = new HashMap();
        isInit = true;
    }

    public static class HolderClass {
        public static final CustomExceptionService instance = new CustomExceptionService();
    }
}

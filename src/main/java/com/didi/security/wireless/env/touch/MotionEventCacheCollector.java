/*
 * Buffers recent touch events in memory for later upload as JSON. processMotionEvent turns each
 * MotionEvent into a TouchEventRecord. That record holds one TouchPointerRecord per pointer and a
 * TouchDeviceRecord shared per input device. Each record goes into a bounded queue that drops its
 * oldest entry when full. getMotionEvent drains the queue, so each record is returned once.
 */
package com.didi.security.wireless.env.touch;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * MotionEvent 事件采集器
 */
public final class MotionEventCacheCollector {
    /**
     * Capacity 1000 and static, so one queue is shared by every caller.
     */
    public static final ArrayBlockingQueue<TouchEventRecord> recordQueue = new ArrayBlockingQueue<>(1000);

    /**
     * Cached by device id and never removed, so each device is described once and shared by all
     * its events.
     */
    public static final ConcurrentHashMap<Integer, TouchDeviceRecord> deviceRecords = new ConcurrentHashMap<>();

    /**
     * 处理MotionEvent
     *
     * @param ev   事件
     */
    public static void processMotionEvent(MotionEvent ev, String pageName) {
        if (ev == null || ev.getPointerCount() <= 0) {
            return;
        }

        TouchDeviceRecord deviceRecord;
        InputDevice device = ev.getDevice();
        if (device == null) {
            // Events without a device share the UNKNOWN record, which serializes as an empty
            // object.
            deviceRecord = TouchDeviceRecord.UNKNOWN;
        } else {
            int devId = device.getId();
            deviceRecord = deviceRecords.get(devId);
            if (deviceRecord == null) {
                Boolean isExternal = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isExternal = device.isExternal();
                }
                TouchDeviceRecord newRecord = new TouchDeviceRecord(
                    device.getId(), device.getName(), device.getSources(), device.getDescriptor(), isExternal);

                // putIfAbsent keeps the first record when two threads add the same device at once;
                // the other thread uses that stored record.
                deviceRecord = deviceRecords.putIfAbsent(devId, newRecord);
                if (deviceRecord == null) {
                    deviceRecord = newRecord;
                }
            }
        }

        // 1. 获取整个事件中的所有触控点信息
        int ptrCount = ev.getPointerCount();
        TouchPointerRecord[] operatePointers = new TouchPointerRecord[ptrCount];
        for (int i = 0; i < ptrCount; i++) {
            operatePointers [i] = new TouchPointerRecord(
                ev.getPointerId(i),
                ev.getToolType(i),
                ev.getX(i),
                ev.getY(i),
                ev.getPressure(i),
                ev.getTouchMajor(i),
                ev.getSize(i),
                ev.getTouchMinor(i)
            );
        }

        // 2. 获取本次动作所对应的触控点ID，防异常情况，添加一次检查
        int actionIndex = ev.getActionIndex();
        int ationPtrId = -1;
        // Guards getPointerId; an out-of-range index leaves -1 in the record.
        if (actionIndex >= 0 && actionIndex < ptrCount) {
            // 有效动作索引，且小于全部事件触控点数，才获取对应触控点ID；
            // 若无效则设置不存在触控点ID
            ationPtrId = ev.getPointerId(actionIndex);
        }

        // 3. 记录整个MotionEvent的信息
        TouchEventRecord record = new TouchEventRecord(
            pageName,
            ev.getActionMasked(),
            ationPtrId,
            System.currentTimeMillis(),
            ev.getSource(),
            ptrCount,
            operatePointers,
            deviceRecord
        );

        // Keeps the newest records: with 1000 queued, the poll frees one slot for this record.
        if (!recordQueue.offer(record)) {
            // 放不进去，说明满了, 挤占
            recordQueue.poll();
            recordQueue.offer(record);
        }
    }

    public static void clearRecords() {
        recordQueue.clear();
    }

    public static int getCachedEventCount() {
        return recordQueue.size();
    }

    public static JSONArray getMotionEvent() {
        JSONArray motionEvents = new JSONArray();
        try {
            // 从队列取出，一个一个 push 到 motionEvents 里
            ArrayList<TouchEventRecord> touchRecords = new ArrayList<>();
            // drainTo removes what it copies, so a second call returns only events recorded since.
            recordQueue.drainTo(touchRecords);
            for (TouchEventRecord touchRecord : touchRecords) {
                motionEvents.put(touchRecord.toJson());
            }
        } catch (Exception ignored) {
            // After an error the array holds the records already added, followed by this marker
            // string.
            motionEvents.put("getMotionEvent get data error");
        }
        return motionEvents;
    }
}

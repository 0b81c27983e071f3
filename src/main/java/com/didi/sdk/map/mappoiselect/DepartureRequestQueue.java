/*
 * Decides, for each asynchronous departure request, whether it should go ahead and whether its
 * result may move the map view. The decision uses the operation string held by
 * DepartureLocationStore and the time of the last queued request. addQueue is called when a
 * request starts, and isInQueueLast is checked later with the same task id to see if that request
 * is still the latest one recorded.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.sdk.poibase.L;

import java.util.LinkedList;

public class DepartureRequestQueue {
    /**
     * addQueue removes the last element before each append, so by itself it never keeps more than
     * one request here.
     */
    public final static LinkedList<RequestModel> requestQueue = new LinkedList<>();
    private static final String TAG = "DepartureRequestQueue";
    private static final long INTERVAL_NO_OPERATION_TIME = 1000;

    /**
     * 将请求排序到队列
     * 带有operation的请求替换队列末尾的请求
     * 无operation并且时间间隔（和上一次请求相比）超过1s的请求不插入队列
     * 无operation并且队列为空或时间间隔（和上一次请求相比）在1s以内的不插入队列并且不发起请求
     *
     * @param taskId 异步任务的TaskId
     * @return 当前请求是否操作地图视野
     */
    public synchronized static boolean addQueue(int taskId) {
        String operation = DepartureLocationStore.getInstance().getOperation();
        long time = System.currentTimeMillis();

        if (!TextUtils.isEmpty(operation) && !TextUtils.equals(operation, "unknown")) {
            L.i(TAG, "有操作类型，默认插入队列并丢弃前一个请求的结果 操作类型为：" + operation);
            if (!requestQueue.isEmpty()) {
                requestQueue.removeLast();
            }

            RequestModel requestModel = new RequestModel();
            requestModel.taskId = taskId;
            requestModel.operation = operation;
            requestModel.time = time;
            requestQueue.addLast(requestModel);
            return true;
        } else if (requestQueue.isEmpty() || time - requestQueue.getLast().time < INTERVAL_NO_OPERATION_TIME) {
            L.i(TAG, "没有操作类型，且和上一次请求在1s内，不插入队列且不发请求");
            return false;
        }

        // 表明没有操作类型，且和上一次请求大于1s，此时并不插入队列，但返回最终影响地图的类型（即unknown则控制地图视野，否则不影响）
        return TextUtils.equals(operation, "unknown");
    }

    public static boolean isInQueueLast(int taskId) {
        // An empty queue counts as last, so the result is accepted when nothing was recorded;
        // otherwise only the most recently appended task id matches.
        boolean isLastTask = requestQueue.isEmpty() || (requestQueue.getLast().taskId == taskId);
        if (!isLastTask) {
            L.i(TAG, "isInQueueLast：false");
        }
        return isLastTask;
    }

    public static class RequestModel {
        public String operation;
        public long time;
        public int taskId;

        @Override
        public final String toString() {
            return "{" +
                    "op=" + operation + ", " +
                    "time=" + time + ", " +
                    "taskId=" + taskId + '}';
        }
    }
}

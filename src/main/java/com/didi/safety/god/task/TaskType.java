/*
 * Keeps a static table from numeric task codes to display labels and maps short string type codes
 * to those numeric codes. initLabels must run, with an Activity for string lookups, before
 * getLabel returns anything; toTaskCode needs no setup.
 */
package com.didi.safety.god.task;

import android.app.Activity;
import android.util.SparseArray;

import com.zenvinia.rider.R;

public class TaskType {

    /**
     * Shared by all callers; each initLabels call overwrites the same keys, so calling it again
     * only refreshes the text.
     */
    private static SparseArray<String> labels = new SparseArray<>();

    /**
     * 根据检测项来获取对应的提示文案
     */
    public static String getLabel(int type) {
        // Returns null for codes never registered, such as 0 or 12, and for every code before
        // initLabels runs.
        return labels.get(type);
    }

    private static String currentType;

    private static void setCurrentType(String businessTaskType) {
        TaskType.currentType = businessTaskType;
    }

    private static void putLabel(int taskType, String label) {
        TaskType.labels.put(taskType, label);
    }

    /**
     * businessTaskType is stored before any label is built; a null ctx throws on the first
     * getString.
     */
    public static void initLabels(String businessTaskType, Activity ctx) {

        setCurrentType(businessTaskType);

        //驾驶证正面
        int taskType = 1;
        // Labels for codes 1 to 7 join a document name with a side suffix, except code 4, which
        // uses a single string of its own.
        putLabel(taskType, ctx.getString(R.string.safety_god_driving_lis) + ctx.getString(R.string.safety_god_detection_card_pre1));
        //驾驶证反面
        taskType = 2;
        putLabel(taskType, ctx.getString(R.string.safety_god_driving_lis) + ctx.getString(R.string.safety_god_detection_card_pre2));
        //行驶证正面
        taskType = 3;
        putLabel(taskType, ctx.getString(R.string.safety_god_vehicle_lis) + ctx.getString(R.string.safety_god_detection_card_pre1));
        //行驶证副页
        taskType = 4;
        putLabel(taskType, ctx.getString(R.string.safety_god_vehicle_lis_b));
        //行驶证反面
        taskType = 5;
        putLabel(taskType, ctx.getString(R.string.safety_god_vehicle_lis) + ctx.getString(R.string.safety_god_detection_card_pre2));
        //身份证正面
        taskType = 6;
        putLabel(taskType, ctx.getString(R.string.safety_god_id) + ctx.getString(R.string.safety_god_detection_id_card_pre1));
        //身份证反面
        taskType = 7;
        putLabel(taskType, ctx.getString(R.string.safety_god_id) + ctx.getString(R.string.safety_god_detection_id_card_pre2));
        //车标
        taskType = 8;
        putLabel(taskType, ctx.getString(R.string.safety_god_car));
        //车牌
        taskType = 9;
        putLabel(taskType, ctx.getString(R.string.safety_god_car_plate));
        // toTaskCode maps the plate type to 88, not 9, so both keys get the plate label.
        putLabel(88, ctx.getString(R.string.safety_god_car_plate));
        //五官采集
        taskType = -1;
        putLabel(taskType, ctx.getString(R.string.safety_god_wycj));
        //五官采样
        taskType = -2;
        putLabel(taskType, ctx.getString(R.string.safety_god_wycy));
    }


    public static int toTaskCode(String type) {
        // A switch on a String throws NullPointerException for a null type; unknown strings fall
        // through to 0.
        switch (type) {
            case "J1":
                return 1;
            case "J2":
                return 2;
            case "X1":
                return 3;
            case "X3":
                return 4;
            case "X2":
                return 5;
            case "S1":
                return 6;
            case "S2":
                return 7;
            case "C1":
                return 8;
            case "C2":
                // 88 shares the plate label; 12 has no label entry.
                return 88;
            case "WY1":
                return -2;//五官样本
            case "WJ1":
                return -1;//五官采集
            case "VIN1":
                return 12;
        }
        return 0;
    }
}

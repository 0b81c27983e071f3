/*
 * Records touch gestures per page and turns them into risk tags that point to automated input.
 * When the Apollo toggle selects "new" mode, processEvent hands each event to
 * MotionEventCacheCollector. Otherwise, for pointer id 0 only and under a shared lock, it builds a
 * TouchStroke from down, through moves, to up or cancel. Finished strokes go into a list capped at
 * the latest 200, each classified as click, long press or swipe and flagged with device, speed and
 * pressure traits. getAndResetData drains that list as JSON with aggregated risk tags,
 * getAndResetRawData drains it grouped by page with the screen size, and clean just empties it.
 */
package com.didi.security.wireless;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.didi.security.LogUtils;
import com.didi.security.utils.ApolloUtils;
import com.didi.security.wireless.env.touch.MotionEventCacheCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTouchMonitor {
    public static class SingletonHolder {
        /**
         * Holder idiom: class loading builds the instance once, on the first getInstance call.
         */
        public static final PageTouchMonitor instance = new PageTouchMonitor();
    }

    public static PageTouchMonitor getInstance() {
        return SingletonHolder.instance;
    }

    // 数据结构：记录单次完整的触摸轨迹 (Stroke)
    public static class TouchStroke {
        public String pageName;
        public long startTime;
        public long endTime;
        public float startX, startY;
        public float endX, endY;
        public StringBuilder traceData; // 格式: "eventAction,x,y,pressure,size,timeOffset|..."
        public int pointCount;
        public String actionType; // "click"(点击), "swipe"(滑动), "long_press"

        public String deviceInfo;

        /**
         * Set by onTouchUp when more than two points all kept the first pressure within 0.001.
         */
        public boolean isConstPressureOrSize;
        public boolean isMachineSpeed;
        public boolean isNonFinger;
        public boolean isInjectFlag;
        public boolean isBadSource;
        public boolean isBadDeviceId;
        /**
         * Milliseconds from the previous stored stroke's end to this stroke's start, set by
         * addStroke and floored at 0; stays 0 when the list was empty.
         */
        public long intervalFromLast;

        /**
         * -1 means no point has been recorded yet; appendPoint replaces it with the first sample's
         * pressure.
         */
        public float firstPressure = -1;
        public boolean pressureChanged = false;

        // 记录轨迹的原始坐标
        public List<Float> rawPointsX;
        public List<Float> rawPointsY;

        public TouchStroke() {
            traceData = new StringBuilder();
            pointCount = 0;
            actionType = "unknown";
            isConstPressureOrSize = false;
            isMachineSpeed = false;
            isNonFinger = false;
            isInjectFlag = false;
            isBadSource = false;
            isBadDeviceId = false;
            intervalFromLast = 0;
            // Raw coordinates are kept beside the trace string for getAndResetRawData callers;
            // toJson does not emit them.
            rawPointsX = new LinkedList<>();
            rawPointsY = new LinkedList<>();
        }

        public final void appendPoint(MotionEvent event) {
            // Each call adds one sample; for example, a down followed by an up gives
            // "0,x,y,p,s,0|1,x,y,p,s,d", where d is the milliseconds since the down.
            if (pointCount > 0) {
                traceData.append("|");
            }

            float pressure = event.getPressure();
            float size = event.getSize();

            // 记录第一点用于对比
            if (firstPressure == -1) {
                firstPressure = pressure;
            }
            // 允许微小误差，只要变化超过 0.001 就算动了
            if (Math.abs(pressure - firstPressure) > 0.001) {
                // Sticky: once any sample differs from the first, the stroke never counts as
                // constant pressure.
                pressureChanged = true;
            }

            // 记录原始坐标
            rawPointsX.add(event.getRawX());
            rawPointsY.add(event.getRawY());

            // 格式: Action,X,Y,Pressure,Size,TimeOffset(相对于Down时间的毫秒)
            // 使用RawX/Y获取物理屏幕坐标
            traceData.append(event.getActionMasked()).append(",")
                    .append((int) event.getRawX()).append(",")
                    .append((int) event.getRawY()).append(",")
                    .append(String.format(Locale.US, "%.2f", pressure)).append(",")
                    .append(String.format(Locale.US, "%.2f", size)).append(",")
                    .append(event.getEventTime() - event.getDownTime());

            pointCount++;
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject obj = new JSONObject();
            // The page and dev keys are left out when null or empty, so consumers must treat them
            // as optional.
            if (!TextUtils.isEmpty(pageName)) obj.put("page", pageName);
            obj.put("type", actionType);
            obj.put("st", startTime); // 开始时间
            obj.put("du", endTime - startTime); // 持续时间
            obj.put("pts", pointCount); // 采样点数

            if (!TextUtils.isEmpty(deviceInfo)) obj.put("dev", deviceInfo);


            // 轨迹数据
            obj.put("t", traceData.toString());

            obj.put("intv", intervalFromLast);
            return obj;
        }
    }

    /**
     * Guards strokes and currentStroke. onTouchDown, onTouchUp and addStroke do not lock
     * themselves, so the lock must be held whenever they are called.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedList<TouchStroke> strokes = new LinkedList<>();

    public final String apolloToggleName = "WSGTouchCollectorOpenApollo";

    public TouchStroke currentStroke; // 当前正在进行的手势
    /**
     * Read once from the system display metrics at construction; stays 0 if that fails and is not
     * refreshed afterwards.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    public PageTouchMonitor() {
        try {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } catch (Exception e) {

        }
    }

    public static class StrokeResult {
        public Map<String, List<TouchStroke>> groupedData;
        public int width;
        public int height;

        public StrokeResult(Map<String, List<TouchStroke>> groupedData, int width, int height) {
            this.groupedData = groupedData;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 核心处理入口
     */
    public void processEvent(MotionEvent event, String pageName) {
        if (event == null) {
            return;
        }

        // The toggle is checked on every event; in "new" mode nothing is recorded here and the
        // lock is never taken.
        if (ApolloUtils.getApollo(apolloToggleName, false) && TextUtils.equals("new", ApolloUtils.getString(apolloToggleName, "mode", "old"))) {
            // 命中新的采集方案
            LogUtils.logInfo("执行新的touch采集方案");
            MotionEventCacheCollector.processMotionEvent(event, pageName);
            return;
        }

        int action = event.getActionMasked();
        // 忽略多点触控的第二根手指，只关注主指 (idx=0)
        int pointerId = event.getPointerId(event.getActionIndex());
        // Only events whose acting pointer has id 0 pass; ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP fall through the switch unhandled.
        if (pointerId != 0) return;

        lock.lock();
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event, pageName);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 单次手势采样点达到 200 后不再记录
                    if (currentStroke != null && currentStroke.pointCount < 200) {
                        currentStroke.appendPoint(event);
                    }
                    break;
                // UP and CANCEL are handled alike, so a cancelled gesture is still classified and
                // stored.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp(event);
                    break;
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }
    }

    public final void onTouchDown(MotionEvent event, String pageName) {
        // 如果有上一个没结束的（漏判），结束它
        if (currentStroke != null) {
            // A stroke left open with no UP is stored with the current time as its end. It keeps
            // actionType "unknown", end coordinates of 0 and no trait analysis.
            currentStroke.endTime = System.currentTimeMillis();
            addStroke(currentStroke);
        }

        currentStroke = new TouchStroke();
        currentStroke.pageName = pageName;
        currentStroke.startTime = System.currentTimeMillis();

        InputDevice device = event.getDevice();
        // Records the device name and source bitmask, or the text "null" when the event has no
        // device.
        currentStroke.deviceInfo = (device == null ? "null" : (device.getName() + "_" + device.getSources()));

        currentStroke.startX = event.getRawX();
        currentStroke.startY = event.getRawY();

        // Only the tool type of pointer index 0 is checked.
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) currentStroke.isNonFinger = true;
        boolean injected = (event.getFlags() & MotionEvent.FLAG_IS_GENERATED_GESTURE) != 0;
        if (injected) currentStroke.isInjectFlag = true;

        // Every bit of SOURCE_TOUCHSCREEN must be present in the event source; a source with only
        // some of those bits is marked bad.
        int invalidSource = event.getSource() & InputDevice.SOURCE_TOUCHSCREEN;
        if (invalidSource != InputDevice.SOURCE_TOUCHSCREEN) currentStroke.isBadSource = true;

        int deviceId = event.getDeviceId();
        // Device ids of 0 or below are flagged.
        if (deviceId <= 0) currentStroke.isBadDeviceId = true;

        currentStroke.appendPoint(event);
    }

    public final void onTouchUp(MotionEvent event) {
        if (currentStroke == null) return;

        currentStroke.appendPoint(event);
        // Duration uses the wall clock at down and up handling, not event timestamps, so it
        // includes dispatch delay.
        currentStroke.endTime = System.currentTimeMillis();
        currentStroke.endX = event.getRawX();
        currentStroke.endY = event.getRawY();

        long duration = currentStroke.endTime - currentStroke.startTime;
        double distance = Math.sqrt(Math.pow(currentStroke.endX - currentStroke.startX, 2) +
                Math.pow(currentStroke.endY - currentStroke.startY, 2));

        // 判定动作类型
        // 阈值：位移 < 20px 视为点击/长按，否则为滑动
        if (distance < 20) {
            // For example, moving 10 px over 600 ms gives long_press and over 300 ms gives click,
            // while moving 25 px gives swipe at any duration.
            if (duration > 500) {
                currentStroke.actionType = "long_press";
            } else {
                currentStroke.actionType = "click";
            }
        } else {
            currentStroke.actionType = "swipe";
        }

        // 特征分析
        long duration2 = currentStroke.endTime - currentStroke.startTime;
        // Less than 10 ms between down and up handling counts as machine speed; duration2 has the
        // same value as duration.
        if (duration2 < 10) {
            currentStroke.isMachineSpeed = true;
        }

        // At least three points are needed, so a plain down-up tap with two points is never
        // flagged.
        if (currentStroke.pointCount > 2 && !currentStroke.pressureChanged) {
            // 如果 pressure 全程没有变化，标记为常量异常
            currentStroke.isConstPressureOrSize = true;
        }

        // 存入结果
        addStroke(currentStroke);
        // Cleared so the next DOWN does not treat this stroke as unfinished and store it a second
        // time.
        currentStroke = null;
    }

    public final void addStroke(TouchStroke stroke) {
        // 计算间隔
        if (!strokes.isEmpty()) {
            TouchStroke last = strokes.getLast();
            // Example: if the last stroke ended at 1000 and this one started at 1300, the interval
            // is 300.
            stroke.intervalFromLast = stroke.startTime - last.endTime;
            // 间隔不能为负
            if (stroke.intervalFromLast < 0) stroke.intervalFromLast = 0;
        }

        strokes.add(stroke);
        // 最多保留 200 条
        if (strokes.size() > 200) {
            // Drops the oldest entry, so the list never holds more than 200 strokes.
            strokes.removeFirst();
        }
    }

    public void clean() {
        lock.lock();
        try {
            // Drops stored strokes only; an in-progress currentStroke survives and is stored at
            // its UP.
            this.strokes.clear();
        } catch (Throwable e) {
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlike getAndResetData, this returns the TouchStroke objects themselves, with rawPointsX/Y,
     * and no risk tags. Strokes with no page go under "Unknown_Page", and each page list keeps
     * recording order.
     */
    public StrokeResult getAndResetRawData() {
        lock.lock();
        try {
            Map<String, List<TouchStroke>> grouped = new HashMap<>();
            for (TouchStroke stroke : strokes) {
                String key = stroke.pageName != null ? stroke.pageName : "Unknown_Page";
                if (!grouped.containsKey(key)) grouped.put(key, new ArrayList<>());
                grouped.get(key).add(stroke);
            }

            strokes.clear();
            return new StrokeResult(grouped, screenWidth, screenHeight);
        } finally {
            lock.unlock();
        }
    }

    // 获取数据并清空
    public String getAndResetData() {
        ArrayList<TouchStroke> snapshot = null;

        lock.lock();
        try {
            if (strokes.isEmpty()) return null;
            // The copy is taken under the lock and the JSON is built outside it, so touch handling
            // is not blocked during serialization; returns null when nothing was recorded.
            snapshot = new ArrayList<>(strokes);
            strokes.clear();
        } finally {
            lock.unlock();
        }

        JSONObject ret = new JSONObject();
        try {
            JSONArray riskTags = buildRiskTags(snapshot);
            if (riskTags.length() > 0) {
                ret.put("risk", riskTags);
            }

            JSONArray arr = new JSONArray();

            for (TouchStroke s : snapshot) {
                arr.put(s.toJson());
            }

            ret.put("strokes", arr);
            ret.put("ts", System.currentTimeMillis());
        } catch (Throwable e) {
            // On any JSON error the drained strokes are lost, because the list was already
            // cleared.
            return null;
        }

        return ret.toString();
    }

    /**
     * Aggregates per-stroke flags so that each tag appears at most once. Tag order comes from
     * HashSet iteration and is not fixed.
     */
    public static JSONArray buildRiskTags(ArrayList<TouchStroke> snapshot) {
        JSONArray riskTags = new JSONArray();
        if (snapshot.isEmpty()) {
            return riskTags;
        }

        final HashSet<String> risks = new HashSet<String>();
        final HashSet<String> dataSet = new HashSet<String>();

        boolean replay = false;
        boolean pressure = false;
        boolean speed = false;
        boolean nonFinger = false;
        boolean injectFlag = false;
        boolean badSource = false;
        boolean badDeviceId = false;

        int repeatCount = 0;
        float lastX = -1, lastY = -1;

        for (TouchStroke s : snapshot) {
            if (s.isConstPressureOrSize) pressure = true;
            if (s.isMachineSpeed) speed = true;
            if (s.isNonFinger) nonFinger = true;
            if (s.isInjectFlag) injectFlag = true;
            if (s.isBadSource) badSource = true;
            if (s.isBadDeviceId) badDeviceId = true;

            // 坐标重复检测
            if (Math.abs(s.startX - lastX) < 0.1 && Math.abs(s.startY - lastY) < 0.1) {
                repeatCount++;
            } else {
                repeatCount = 0;
            }
            if (repeatCount >= 3) {
                risks.add("exact_pos_repeat");
            }
            lastX = s.startX;
            lastY = s.startY;

            // 轨迹回放
            String key = s.traceData.toString();
            if (dataSet.contains(key)) {
                replay = true;
            } else {
                dataSet.add(key);
            }
        }

        if (replay) risks.add("trace_replay");
        if (pressure) risks.add("const_pressure");
        if (speed) risks.add("machine_speed");
        if (nonFinger) risks.add("non_finger");
        if (injectFlag) risks.add("inject_flag");
        if (badSource) risks.add("bad_source");
        if (badDeviceId) risks.add("bad_device_id");

        for (String tag : risks) {
            riskTags.put(tag);
        }

        return riskTags;
    }
}

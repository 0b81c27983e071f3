/*
 * Decides whether an event is too large to keep. filterBySize checks a feature switch, a null
 * event and debug mode, then asks estimateSize for a byte count. estimateSize first builds a rough
 * character count from the event id and each attribute via estimateValueSize, and serializes the
 * event to UTF-8 JSON only when that rough count reaches half the threshold. Oversized events are
 * reported through Tracker under a separate event id with attribute statistics from
 * recordAttrStats, and filterBySize returns true so the caller drops them. Each method catches
 * every Throwable and falls back to 0, false or no report.
 */
package com.didichuxing.omega.sdk.corelink.node;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 事件体积预判拦截器
 * 估算事件JSON大小，超出阈值的事件被过滤
 */
public class EventSizeFilterNode {

    // 61440 = 60 * 1024（60KB）
    private static final int SIZE_THRESHOLD = 61440;

    /**
     * 估算事件序列化后的字节数
     * 先做粗估，粗估未达阈值一半时直接返回，否则序列化后计算实际字节数
     */
    public static int estimateSize(Event ev) {
        try {
            // 快速粗估
            int rough = 0;
            String eventId = ev.getEventId();
            // The +2 counts the quotes around the id; a null id adds nothing.
            if (eventId != null) rough += eventId.length() + 2;
            // 有属性时粗估值不含这 80 的基础开销
            int size = rough + 80;

            Map<String, Object> attrs = ev.getAllAttrs();
            if (attrs != null && !attrs.isEmpty()) {
                // Example: id "a" (3) with one attribute "k" -> "v" gives 3 + 90 + 3 + (3 + 3) =
                // 102, which is returned as is because it is below 30720.
                rough += 90;
                for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    if (k != null) rough += k.length() + 2;
                    if (v != null) rough += estimateValueSize(v) + 3;
                }
                size = rough;
            }

            // 只有粗估达到阈值50%时才做精确估算
            if (size < SIZE_THRESHOLD * 0.5) {
                // Below 30720 the rough value is trusted without serializing; at or above it, the
                // real JSON length decides.
                return size;
            }

            // 精确估算
            String json = ev.toJson();
            if (TextUtils.isEmpty(json)) return 0;
            // Counts UTF-8 bytes, so non-ASCII text weighs more than its character count; an empty
            // JSON string yields 0 and the event is kept.
            return json.getBytes("UTF-8").length;
        } catch (Throwable ignore) {
            return 0;
        }
    }

    /**
     * Approximates one value's JSON length from its string form: strings and unknown types add 2
     * for quotes, while booleans and numbers add none.
     */
    public static int estimateValueSize(Object value) {
        if (value instanceof String) {
            String s = (String) value;
            // 加上两侧引号
            return s.length() + 2;
        } else if (value instanceof Boolean) {
            return value.toString().length();
        } else if (value instanceof Integer || value instanceof Long) {
            return value.toString().length();
        } else if (value instanceof Float || value instanceof Double) {
            return value.toString().length();
        } else {
            return String.valueOf(value).length() + 2;
        }
    }

    /**
     * 统计最大属性及属性总体积，写入上报参数
     */
    public static void recordAttrStats(Map attrs, HashMap postParams) {
        try {
            int totalSize = 0;
            int largestSize = 0;
            Map.Entry largestEntry = null;
            for (Iterator it = attrs.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String k = (String) entry.getKey();
                Object v = entry.getValue();
                if (k != null && v != null) {
                    // Sizes here are key plus value character counts, not JSON bytes; entries with
                    // a null key or value are skipped, and on ties the first largest entry seen
                    // wins.
                    int entrySize = k.length() + String.valueOf(v).length();
                    totalSize += entrySize;
                    if (entrySize > largestSize) {
                        largestSize = entrySize;
                        largestEntry = entry;
                    }
                }
            }
            if (largestEntry != null) {
                postParams.put("largest_attr_key", (String) largestEntry.getKey());
                postParams.put("largest_attr_size", largestSize);
            }
            // Written even when no entry was counted, in which case it is 0 and no
            // largest-attribute keys are added.
            postParams.put("total_attrs_size", totalSize);
        } catch (Throwable ignore) {
        }
    }

    // 上报超大事件归档
    public static void reportOversized(Event ev, int estimatedSize) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("original_event_id", ev.getEventId());
            params.put("event_size", estimatedSize);
            params.put("size_threshold", SIZE_THRESHOLD);
            // Two-decimal ratio, e.g. 92160 bytes gives "1.50".
            params.put("size_ratio", String.format("%.2f", (double) estimatedSize / SIZE_THRESHOLD));
            params.put("original_timestamp", ev.getTime());

            // 归档主要字段的体积分布
            Map<String, Object> attrs = ev.getAllAttrs();
            if (attrs != null) {
                params.put("original_attrs_count", attrs.size());
                recordAttrStats(attrs, params);
            }

            // 使用独立事件ID上报
            Tracker.trackEvent("pub_event_size_bt", "", params);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 主入口：返回 true 表示事件超大应被过滤
     * 容错：异常时返回 false，不影响正常采集
     */
    public static boolean filterBySize(Event ev) {
        if (!CommonUtil.allow("omega_event_size_filter_android")) return false;
        if (ev == null) return false;
        if (OmegaConfig.isDebugModel()) return false;
        try {
            int size = estimateSize(ev);
            // Only sizes strictly above 61440 are filtered; an event of exactly 61440 passes.
            if (size > SIZE_THRESHOLD) {
                reportOversized(ev, size);
                return true;
            }
            return false;
        } catch (Throwable ignore) {
            return false;
        }
    }
}

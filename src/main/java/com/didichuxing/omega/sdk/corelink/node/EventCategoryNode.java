/*
 * Routes tracking events to collection nodes by category and triggers their uploads.
 * dispatchEvents first sorts a batch into a default list and a standby list. Then, for each node
 * whose category is blank (default) or standby, it opens or reuses the node's MMKV record and
 * writes the single event encrypted under its sequence number. Under the node's lock it also
 * decides whether the node should send now. identifyStandby adds debug-mode copies of some default
 * events to the standby route.
 */
package com.didichuxing.omega.sdk.corelink.node;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.analysis.Security;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.didichuxing.omega.sdk.common.utils.Constants;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 事件分色走线节点
 */
public class EventCategoryNode {

    /**
     * 按照端内事件、端外事件的分类线程处理
     */
    public static void dispatchEvents(ArrayList<EventCollectNode> nodes,
                                      ArrayList<Event> events, Event event) {
        HashMap<String, List<Event>> map = null;
        if (events != null && !events.isEmpty()) {
            map = new HashMap<>();
            //按端内（default）与端外（standby）分类
            for (Event e : events) {
                if (Constants.isStandby(e)) {
                    addEventToCategory(map, "standby", e);
                } else {
                    addEventToCategory(map, "default", e);
                }
                if (identifyStandby(e)) {
                    addEventToCategory(map, "standby", e);
                }
            }
        }

        for (EventCollectNode node : nodes) {
            Event tmpEvent = null;
            List<Event> tmpEvents = null;
            if (TextUtils.isEmpty(node.category)) {
                if (event != null && !Constants.isStandby(event)) {
                    tmpEvent = event;
                }
                if (map != null) {
                    tmpEvents = map.get("default");
                }
            } else if ("standby".equals(node.category)) {
                if (event != null && (Constants.isStandby(event) || identifyStandby(event))) {
                    tmpEvent = event;
                }
                if (map != null) {
                    tmpEvents = map.get("standby");
                }
            } else {
                // Nodes with any other category are never fed here.
                continue;
            }

            if (tmpEvent != null || (tmpEvents != null)) {
                synchronized (node) {
                    // A new record file is started when nothing is pending for the node or no
                    // storage is open yet. Its name is also written, with a blank value, into the
                    // temp-file MMKV index under the root path.
                    if (node.pendingCount == 0 || node.storage == null) {
                        String category = EventRecordNameNode.createRecordName(node.category);
                        node.recordName = category;
                        if (!TextUtils.isEmpty(category)) {
                            MMKV.mmkvWithID(EventRecordPathNode.getRecordFileId("omega_mmkv_key_temp_file"),
                                    EventRecordPathNode.recordRootPath).encode(category,
                                    " ");//保存所有创建文件名
                        }
                        node.storage = MMKV.mmkvWithID(node.recordName, EventRecordPathNode.getRecordDataPath());
                    }
                    if (tmpEvent != null) {
                        // The event's sequence number is the key, so a later event with the same
                        // seq overwrites the stored one.
                        node.storage.encode(String.valueOf(tmpEvent.getSeq()),
                                EventSecurityNode.encryptor.encrypt2(
                                        Security.getKey(), tmpEvent.toJson()));
                    }

                    //debug模式支持页面内互动事件的实时上报
                    if (OmegaConfig.isDebugModel()) {
                        if (tmpEvents != null && tmpEvents.size() > 0) {
                            for (Event e : tmpEvents) {
                                node.storage.encode(String.valueOf(e.getSeq()),
                                        EventSecurityNode.encryptor.encrypt2(
                                                Security.getKey(), e.toJson()));
                            }
                        }
                    }

                    boolean isTerminatingEvent = false;
                    if (tmpEvent != null) {
                        //退后台事件触发立即发送
                        isTerminatingEvent = "OMGEnterBackground"
                                .equals(tmpEvent.getEventId());
                    }
                    boolean isEventPackage = CommonUtil.isEventPackage(tmpEvent);
                    Constants.isStandby(tmpEvent);

                    // 新老逻辑判断
                    if (CommonUtil.allow("omega_event_process_control_android")) {
                        // 新逻辑
                        node.sendConfig.setSendQueueCount();
                        int newNumber = node.sendConfig.getCurrentSendQueueCount();
                        // pendingCount grows by one per dispatch, not per batch event. For
                        // example, with a send queue count of 5 the fifth call sends, while debug
                        // mode, OMGEnterBackground or an event package send at once.
                        if (++node.pendingCount >= newNumber || OmegaConfig.isDebugModel() || isTerminatingEvent || isEventPackage) {
                            // The current upload interval is saved into the record before sending.
                            node.storage.encode("uploadInterval", String.valueOf(node.sendConfig.getUploadInterval()));
                            node.sendEvent(isTerminatingEvent);
                        }
                    } else {
                        // 旧逻辑
                        if (++node.pendingCount >= OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER || OmegaConfig.isDebugModel() || isTerminatingEvent || isEventPackage) {
                            node.sendEvent(isTerminatingEvent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理列表中事件
     */
    public static void addEventToCategory(HashMap<String, List<Event>> map, String category, Event event) {
        List<Event> events = map.get(category);
        if (events == null) {
            events = new ArrayList<>();
            map.put(category, events);
        }
        events.add(event);
    }

    /**
     * 识别待机时长
     */
    public static boolean identifyStandby(Event event) {
        // When the remote switch is allowed, no event is rerouted to standby; otherwise only debug
        // mode reroutes OMGInit, and OMGUI while getFirstDebug is true.
        if (CommonUtil.allow("omega_sofi_channel_close_android")) {
            return false;
        } else {
            // Debug状态，OMGInit、OMGUI特殊处理
            return OmegaConfig.isDebugModel() && (("OMGInit".equals(event.getEventId())) ||
                    ("OMGUI".equals(event.getEventId()) && OmegaConfig.getFirstDebug()));
        }
    }
}

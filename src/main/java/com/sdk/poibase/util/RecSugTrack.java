/*
 * Collects timing for one search page and reports it as a single Omega event. Each rec or sug
 * request appends a timestamped entry to requestList. When results are rendered, that list and the
 * render time close the current process, which then moves into processList. report sends the page
 * creation time, the first input time and all closed processes, then resets the state so the same
 * instance can track the next visit.
 */
package com.sdk.poibase.util;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecSugTrack {

    public String brand;
    public long pageCreateTime;
    public long firstInputTime;
    public final ArrayList processList;
    public JSONObject currentProcess;
    public ArrayList requestList;
    public boolean viewStackEnabled;

    /**
     * The page creation time is stamped as soon as the instance is created.
     */
    public static RecSugTrack createAndRecordPageCreateTime(boolean viewStackEnabled) {
        RecSugTrack recSugTrack = new RecSugTrack();
        recSugTrack.recordPageCreateTime();
        recSugTrack.viewStackEnabled = viewStackEnabled;
        return recSugTrack;
    }

    public RecSugTrack() {
        brand = WsgSecInfo.brand();
        pageCreateTime = 0L;
        firstInputTime = 0L;
        processList = new ArrayList();
        currentProcess = new JSONObject();
        requestList = new ArrayList();
    }

    public void recordStartReqTime(boolean isRec) {
        // Exceptions here and in the other record methods are swallowed, so tracking does not
        // interrupt the search flow.
        try {
            JSONObject reqJsonObj = new JSONObject();
            if (isRec) {
                reqJsonObj.put("search_type", "rec");
            } else {
                reqJsonObj.put("search_type", "sug");
            }

            reqJsonObj.put("request_ts", System.currentTimeMillis());
            requestList.add(reqJsonObj);
        } catch (Exception e) {
        }
    }


    public void recordRenderingCompletionTime() {
        try {
            currentProcess.put("request_list", requestList);
            currentProcess.put("result_sw_ts", System.currentTimeMillis());
            processList.add(currentProcess);
            currentProcess = new JSONObject();
            // requestList is replaced rather than cleared, so the list already stored in the
            // closed process keeps its entries.
            requestList = new ArrayList();
        } catch (Exception e) {

        }

    }

    public void recordPageCreateTime() {
        // Zero means not yet recorded. Later calls keep the first timestamp until report resets it
        // to zero.
        if (pageCreateTime == 0) {
            pageCreateTime = System.currentTimeMillis();
        }
    }

    public void recordFirstInputTime() {
        if (firstInputTime == 0) {
            firstInputTime = System.currentTimeMillis();
        }
    }

    public void report (String pageId, int poiType) {
        ArrayList reportList = processList;
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page_id", pageId);

        // poiType values 1 to 5 map to fixed labels, and any other value maps to a catch-all
        // label.
        if (1 == poiType) {
            eventMap.put("object_type", "起点");
        } else if (2 == poiType) {
            eventMap.put("object_type", "终点");
        } else if (3 == poiType) {
           eventMap.put("object_type", "家");
        } else if (4 == poiType) {
            eventMap.put("object_type", "公司");
        } else if (5 == poiType) {
            eventMap.put("object_type", "途经点");
        } else {
            eventMap.put("object_type", "其他");
        }

        eventMap.put("os_version", WsgSecInfo.osVersion());

        if (viewStackEnabled) {
            eventMap.put("view_stack", 1);
        } else {
            eventMap.put("view_stack", 0);
        }

        JSONObject optionTimeJsnoObj = new JSONObject();
        try {
            // If brand came back empty at construction, it is fetched again before reporting.
            if (TextUtils.isEmpty(brand)) {
                brand = WsgSecInfo.brand();
            }
            optionTimeJsnoObj.put("brand", brand);
            optionTimeJsnoObj.put("page_create_time", pageCreateTime);
            // first_input_time is left out when no input was recorded.
            if (firstInputTime > 0) {
                optionTimeJsnoObj.put("first_input_time", firstInputTime);
            }

            if (!CollectionUtil.isEmpty(reportList)) {
                optionTimeJsnoObj.put("search_process_list", reportList);
            }

            // The options are serialized to a string here, so clearing the lists after sending
            // does not change what was reported.
            eventMap.put("option_time", optionTimeJsnoObj.toString());

        } catch (Exception e) {

        }
        PoiBaseLog.i("map_mp_fe_search_process_sw","map_mp_fe_search_process_sw report: "+eventMap);
        Omega.trackEvent("map_mp_fe_search_process_sw", eventMap);

        currentProcess = new JSONObject();
        // Clearing requestList drops any requests that no render has closed yet.
        requestList.clear();
        // reportList is the same list as processList, so this empties the processes that were just
        // reported.
        reportList.clear();
        // Resetting to zero lets recordPageCreateTime and recordFirstInputTime stamp fresh times
        // for the next visit.
        pageCreateTime = 0;
        firstInputTime = 0;
    }


}

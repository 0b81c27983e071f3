/*
 * Reference-counted session that records recent search queries and a set of AI search queries
 * under one trace id. start and stop are marked for the UI thread; the first start creates the
 * trace id, and the stop that brings the count to zero clears both collections and the id, as
 * forceStop does at once. Queries are accepted only while a session is open and are kept newest
 * first, capped at 100. getQueryData discards entries older than five minutes before listing the
 * rest.
 */
package com.sdk.poibase.util;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class AiSearchHelper {
    public final ArrayDeque<QueryData> queryQueue = new ArrayDeque<>();
    public final HashSet<String> aiSearchQuerySet = new HashSet<>();
    /**
     * Number of open sessions; it is a plain int, which is why start and stop are marked for the
     * UI thread.
     */
    public int refCount = 0;
    public String traceId;

    public static class InHolder {
        public static final AiSearchHelper instance = new AiSearchHelper();
    }

    public class QueryData {
        public String query;
        public long timestamp;
    }

    public void addAiSearchQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            aiSearchQuerySet.add(query);
        }
    }

    public void addQuery(String query) {
        PoiBaseLog.i("AiSearchHelper", "addQuery :" + query + "data.size:" + queryQueue.size());
        if (refCount > 0 && !TextUtils.isEmpty(query)) {
            // New entries go to the head, so the tail holds the oldest; at 100 entries the tail is
            // dropped first.
            if (queryQueue.size() >= 100) {
                queryQueue.pollLast();
            }
            long currMills = System.currentTimeMillis();
            QueryData queryData = new QueryData();
            queryData.query = query;
            queryData.timestamp = currMills;
            queryQueue.offerFirst(queryData);
        }
    }

    @UiThread
    public void start() {
        PoiBaseLog.i("AiSearchHelper", "start :" + refCount);
        if (refCount == 0) {
            // A trace id is generated only when the first session opens; nested starts reuse it.
            traceId = IdGenerator.generate(null);
        }
        refCount++;
    }

    @UiThread
    public void stop() {
        PoiBaseLog.i("AiSearchHelper", "stop :" + refCount);
        refCount--;
        // Only the stop that closes the last session clears the queries, the AI set and the trace
        // id.
        if (refCount == 0) {
            queryQueue.clear();
            aiSearchQuerySet.clear();
            traceId = "";
        }
    }

    public void forceStop() {
        refCount = 0;
        queryQueue.clear();
        aiSearchQuerySet.clear();
        traceId = "";
    }

    public static AiSearchHelper getInstance() {
        return InHolder.instance;
    }

    public ArrayList<String> getQueryData() {
        ArrayList<String> list = new ArrayList<>();
        if (refCount > 0) {
            // 丢弃超过 5 分钟的旧查询
            while (!queryQueue.isEmpty()) {
                QueryData queryData = queryQueue.peekLast();
                if (queryData != null && System.currentTimeMillis() - queryData.timestamp <= 5 * 60 * 1000) {
                    break;
                }
                queryQueue.pollLast();
            }
            Deque<QueryData> tempDeque = queryQueue;
            // Iteration runs head to tail, so the list is newest first; the AI query set is not
            // filtered by age.
            for (QueryData queryData : tempDeque) {
                if (queryData != null && !TextUtils.isEmpty(queryData.query)) {
                    String query = queryData.query;
                    list.add(query);
                }
            }
        }
        return list;
    }

    public Set<String> getAiSearchQuery() {
        // Returns the live set, so callers see later additions and the clear on stop.
        return aiSearchQuerySet;
    }

    public String getTraceID() {
        return traceId;
    }
}

/*
 * Builds a one-line network debug summary from a request's statistics, but only for requests whose
 * URL contains one of a fixed set of route path fragments. For those, it lists the request's
 * overall timings followed by per-call timing details. Every other case yields an empty string.
 */
package com.didi.hawaii.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import fensalia.ServerCallItem;
import fensalia.StatisticalContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class HWNetAssistant {

    @NonNull
    public static final ArrayList<String> routeKeywords = new ArrayList<String>() {
        {
            add("/orderroute/");
            add("/didiroute/");
            add("/selfdriving");
        }
    };

    /**
     * Returns "" when the context is null, when the URL matches no keyword, or when any getter
     * throws, because the catch turns every exception into "".
     */
    public static String buildNetDebugInfo(StatisticalContext context) {
        if (context == null) return "";

        try {
            boolean isRoute = false;

            // The output label "transTime" is filled from getTransAckCost, and "waitTime" is
            // filled from getWaitTimeCost.
            String url = context.getRequest().url().toString();
            int retryCount = context.getRetryCount();
            long totalPathTime = context.getTotalTimeCost();
            long realTransTime = context.getWaitTimeCost();
            long ackCost = context.getTransAckCost();
            int linkState = context.getLonglinkState();

            // An empty or null URL skips the keyword scan, so the request counts as non-route and
            // the method returns "".
            if (!TextUtils.isEmpty(url)) {
                isRoute = false;
                for (String keyword : routeKeywords) {
                    if (url.contains(keyword)) {
                        isRoute = true;
                        break;
                    }
                }
            }

            if (isRoute) {
                Collection<ServerCallItem> callItems = context.getServerCallDatas();
                String detail = "";
                // With no server call items, detail stays "", and the summary still prints, ending
                // in "detail:".
                if (!CollectionsUtils.isEmpty(callItems)) {
                    StringBuilder info = new StringBuilder(detail);
                    for (ServerCallItem item : callItems) {
                        // Each call item adds one segment: total cost, then duration plus start
                        // and end for each of DNS lookup, connect, SSL handshake, request send and
                        // response receive.
                        info.append(" cost:" + item.getTotalCostTime() + "st:" + item.getStartTime() + " et:" + item.getEndTime()
                                + " dnsTime:" + item.getDnsLookupTime() + " st:" + item.getDnsLookupStartTime() + " et:" + item.getDnsLookupEndTime()
                                + " connectTime:" + item.getConnectTime() + " st:" + item.getConnectStartTime() + " et:" + item.getConnectEndTime()
                                + " HandShake:" + item.getHandShakeTime() + " st:" + item.getSslHandShakeStartTime() + " et:" + item.getSslHandShakeEndTime()
                                + " requestTime: " + item.getRequestSendTime() + " st:" + item.getRequestSendStartTime() + " et:" + item.getRequestSendEndTime()
                                + " receiveTime:" + item.getResponseReceiveTime() + " st:" + item.getResponseReceiveStartTime() + " et:" + item.getResponseReceiveEndTime());
                    }
                    detail = info.toString();
                }
                // For example, a route request with cost 120, ack cost 30, wait cost 80, link
                // state 1 and retry 0 gives "url:… cost:120 transTime:30 waitTime:80 state:1
                // retry:0 detail:…".
                return "url:" + url + " cost:" + totalPathTime + " transTime:" + ackCost + " waitTime:" + realTransTime + " state:" + linkState + " retry:" + retryCount + " detail:" + detail;
            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }
}

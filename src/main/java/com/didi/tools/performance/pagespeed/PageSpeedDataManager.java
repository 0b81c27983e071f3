/*
 * Holds the collector's three maps and reports finished sessions. runtimeSessions holds automatic
 * sessions keyed by page and create time. sessionsByPage holds manual sessions by page name.
 * pageConfigs holds each page's configured APIs. reportSession builds an event map, sends it
 * through Omega.trackEvent, then removes the session's entries.
 */
package com.didi.tools.performance.pagespeed;

import com.didi.tools.performance.scheme.utils.JsonUtils;
import com.didi.tools.performance.scheme.utils.Logger;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PageSpeedDataManager {

    /**
     * A ConcurrentHashMap, so removeSessions can remove keys while iterating its key set without a
     * ConcurrentModificationException.
     */
    public final ConcurrentHashMap<PageSpeedSession.PageSpeedRuntimeKey, PageSpeedSession> runtimeSessions = new ConcurrentHashMap<>();
    public final HashMap<String, PageSpeedSession> sessionsByPage = new HashMap<>();
    public final HashMap<String, PageSpeedConfig> pageConfigs = new HashMap<>();

    /**
     * Removes every runtime key that matches the page name and create time, plus any manual
     * session for the page name.
     */
    public final void removeSessions(long targetCreateTime, String pageName) {
        for (PageSpeedSession.PageSpeedRuntimeKey pageSpeedKey : runtimeSessions.keySet()) {
            if (pageSpeedKey.isMatch(pageName, targetCreateTime)) {
                if (pageSpeedKey.getPageRequestFinishCallBack() != null) {
                    // Clears the callback before removal, so the key stops referencing it even if
                    // the key object is still held elsewhere.
                    pageSpeedKey.setPageRequestFinishCallBack(null);
                }
                runtimeSessions.remove(pageSpeedKey);
            }
        }

        // Removes the manual entry only when it is present with a non-null value.
        if ((sessionsByPage.containsKey(pageName) ? sessionsByPage.get(pageName) : null) != null) {
            sessionsByPage.remove(pageName);
        }
    }

    public final void reportSession(PageSpeedSession session) {
        Logger.get().info("runtime-page ", "pageSpeed 上报页面加载时长 " + session.toString());

        String page = session.getPageName();

        Map<String, Object> map = new HashMap<>();
        map.put("name", session.getPageName());
        // The full time, first time and API cost come straight from the session, in the units the
        // session stores.
        map.put("entire_load_cost", session.getFullDrawFinishTime());
        map.put("first_load_cost", session.getFirstDrawFinishTime());
        map.put("api_total_cost", session.getNetCostTime());
        map.put("type", session.getType());

        Map<String, String> basics = new HashMap<>();
        basics.put("bs1", "android");
        basics.put("bs2", WsgSecInfo.osVersion());
        basics.put("bs5", WsgSecInfo.appName());
        basics.put("bs6", WsgSecInfo.appVersionName());
        basics.put("bs7", WsgSecInfo.model());
        basics.put("bs8", WsgSecInfo.brand());
        // The device basics travel as one JSON string field.
        map.put("basics", JsonUtils.jsonToString(basics));
        // If serialising the API list fails, the "apis" entry is left out and the event is still
        // sent.
        try {
            map.put("apis", JsonUtils.jsonToString(session.getDrawNetworks()));
        } catch (Exception ignore) {
        }

        Omega.trackEvent("tech_dagger_page", map);

        // 清除缓存
        removeSessions(session.getPageCreateTime(), page);
    }
}

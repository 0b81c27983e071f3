/*
 * Turns the JSON in SafetyMode.netConfig into a per-page list of API URLs, then tracks page-load
 * sessions in a shared data manager. In the automatic path, pageCreateStart registers a session
 * whose key holds the page's callback. pageRequestFinishAuto marks matching API entries finished;
 * once every configured API has returned, it sums their costs and fires netWorkFinish.
 * pageDrawFinish then records the first-draw and full-draw times and reports. In the manual path,
 * pageRequestFinishManual creates or updates a session by page name, and pageDrawFinishManual sets
 * the full-draw time and reports it. Reporting removes the session.
 */
package com.didi.tools.performance.pagespeed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.tools.performance.safety.SafetyMode;
import com.didi.tools.performance.scheme.utils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class PageSpeedCollector implements PageSpeedCollectorEvent {

    /**
     * Handles create and draw events. It is an inner instance, so it reads this collector's
     * dataManager.
     */
    public final PageSpeedPageSpeedEvent event;

    /**
     * Holds all session and config state that the outer and inner classes share.
     */
    public final PageSpeedDataManager dataManager = new PageSpeedDataManager();

    public PageSpeedCollector() {
        String pageConfig = SafetyMode.netConfig;
        // Any parse failure, such as malformed JSON or a missing page list, is only logged. Pages
        // added before the failure stay in pageConfigs.
        try {
            if (!TextUtils.isEmpty(pageConfig)) {
                NetConfigBean configBean = new Gson().fromJson(pageConfig, NetConfigBean.class);
                for (NetConfigBean.PageNetworkInfo pageNetworkInfo : configBean.getPage_list()) {
                    PageSpeedConfig config = new PageSpeedConfig();
                    config.setPageName(pageNetworkInfo.getPage());

                    List<PageSpeedConfig.PageSpeedNetConfig> pageSpeedNetConfigs = new ArrayList<>();
                    // The list is attached before it is filled. Because it is the same reference,
                    // the entries added below appear in the config.
                    config.setPathList(pageSpeedNetConfigs);

                    for (String api : pageNetworkInfo.getApi()) {
                        pageSpeedNetConfigs.add(new PageSpeedConfig.PageSpeedNetConfig(api));
                    }
                    // A repeated page name replaces the earlier config for that page.
                    dataManager.pageConfigs.put(pageNetworkInfo.getPage(), config);
                }
            }
        } catch (Exception e) {
            Logger.get().error("runtime-page", "pageConfigJsonToBeanError " + pageConfig);
        }

        event = new PageSpeedPageSpeedEvent();
    }

    @Override
    public final void pageRequestFinishAuto(String url, long time) {
        Logger.get().info("runtime-page", "pageSpeed 接口返回 " + url + " cost " + time);

        // Each runtime key is checked against the URL with a create time of 0. Several sessions
        // can match, and each one is updated.
        for (PageSpeedSession.PageSpeedRuntimeKey pageSpeedKey : dataManager.runtimeSessions.keySet()) {
            if (pageSpeedKey.isMatch(url, 0)) {
                Logger.get().info("runtime-page", "pageSpeed pageSpeedRuntimeKey " + url + " " + pageSpeedKey.getPageName());
                PageSpeedSession session = dataManager.runtimeSessions.get(pageSpeedKey);
                if (session != null) {
                    // Once a session is flagged for upload, later responses are only logged and no
                    // longer change its costs.
                    if (session.isPrepareUpload()) {
                        Logger.get().info("runtime-page", "pageSpeed 拦截上报" + url + " " + session.getPageName());
                    }
                    if (!session.isPrepareUpload()) {
                        long networkCost = 0;
                        boolean isNetFinish = true;
                        // 如果该页面有此接口的采集，那么直接存储采集耗时
                        for (PageSpeedSession.PageNetworkRuntime runtime : session.getDrawNetworks()) {
                            if (runtime.getUrl().equals(url)) {
                                runtime.setCostTime(time);
                                runtime.setFinish(true);
                                networkCost += time;
                            } else if (!runtime.isFinish()) {
                                isNetFinish = false;
                            } else {
                                networkCost += runtime.getCostTime();
                            }
                        }

                        // 如果该页面所有接口都已返回，就认为页面首屏接口采集完毕，可以完成首屏渲染监听并进行上报
                        if (isNetFinish) {
                            Logger.get().info("runtime-page", "pageSpeed " + session.getPageName() + " 页面接口全部返回耗时" + networkCost + " ms 触发上报接口 " + url);
                            session.setPrepareUpload(true);
                            session.setNetCostTime(networkCost);

                            // Clearing the callback after firing means netWorkFinish fires at most
                            // once per key, and the key no longer holds the callback.
                            if (pageSpeedKey.getPageRequestFinishCallBack() != null) {
                                pageSpeedKey.getPageRequestFinishCallBack().netWorkFinish();
                                // 清除引用
                                pageSpeedKey.setPageRequestFinishCallBack(null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void pageRequestFinishManual(String pageName, long networkCostTime) {
        // An existing manual session only gets its network cost overwritten. Otherwise a new
        // manual session is stored under the page name.
        if (dataManager.sessionsByPage.containsKey(pageName)) {
            PageSpeedSession pageSpeedSession = dataManager.sessionsByPage.get(pageName);
            if (pageSpeedSession != null) {
                pageSpeedSession.setNetCostTime(networkCostTime);
            }
        } else {
            dataManager.sessionsByPage.put(pageName, PageSpeedSession.createPageSpeedSessionManual(pageName, networkCostTime));
        }
    }

    @Override
    public final void pageDestroy(final String name, final long pageCreateTime) {
        // Drops both the runtime session matching name and create time and any manual session for
        // the name.
        dataManager.removeSessions(pageCreateTime, name);
    }

    /**
     * The three page-event methods below hand off to the inner event object.
     */
    @Override
    public final void pageCreateStart(String pageName, long createTime, @NonNull PageRequestFinishCallBack pageRequestFinishCallBack) {
        event.pageCreateStart(pageName, createTime, pageRequestFinishCallBack);
    }

    @Override
    public final void pageDrawFinish(String pageName, long uptimeMillis, long createTime, boolean fullDraw) {
        event.pageDrawFinish(pageName, uptimeMillis, createTime, fullDraw);
    }

    @Override
    public final void pageDrawFinishManual(String pageName, long fullDrawFinishTime) {
        event.pageDrawFinishManual(pageName, fullDrawFinishTime);
    }

    /**
     * Holder class: the JVM initialises it on first access to instance, so the config parse runs
     * once, at first use.
     */
    public static class Inner {

        public static final PageSpeedCollector instance = new PageSpeedCollector();
    }

    public class PageSpeedPageSpeedEvent implements PageSpeedEvent {

        @Override
        public final void pageCreateStart(String pageName, long createTime, @NonNull PageRequestFinishCallBack pageRequestFinishCallBack) {
            PageSpeedSession session = PageSpeedSession.createPageSpeedSessionAuto(pageName, createTime);
            List<PageSpeedSession.PageNetworkRuntime> pageDrawNetworks;
            PageSpeedDataManager dataManager = PageSpeedCollector.this.dataManager;
            // A page with no config keeps the session's default network list.
            if (!dataManager.pageConfigs.isEmpty() && dataManager.pageConfigs.containsKey(session.getPageName())) {
                PageSpeedConfig pageSpeedConfig = dataManager.pageConfigs.get(session.getPageName());
                pageDrawNetworks = new ArrayList<>();
                if (pageSpeedConfig != null && pageSpeedConfig.getPathList() != null) {
                    for (PageSpeedConfig.PageSpeedNetConfig speedNetConfig : pageSpeedConfig.getPathList()) {
                        pageDrawNetworks.add(new PageSpeedSession.PageNetworkRuntime(speedNetConfig.getUrl()));
                        // Called on every iteration with the same list, so the session ends up
                        // holding the full list. It is only called when the page has at least one
                        // configured API.
                        session.setDrawNetworks(pageDrawNetworks);
                    }
                }
            }

            // True only when at least one API is configured for the page.
            boolean hasNetworkInterface = session.getDrawNetworks() != null && session.getDrawNetworks().size() != 0;
            // The callback learns about the configuration synchronously, before the session is
            // registered.
            pageRequestFinishCallBack.hasNetworkConfiguration(hasNetworkInterface);

            // 仅在配置了网络接口时保留回调
            dataManager.runtimeSessions.put(new PageSpeedSession.PageSpeedRuntimeKey(session, hasNetworkInterface ? pageRequestFinishCallBack : null), session);
        }

        @Override
        public final void pageDrawFinish(String pageName, long uptimeMillis, long createTime, boolean fullDraw) {
            PageSpeedDataManager dataManager = PageSpeedCollector.this.dataManager;
            PageSpeedSession speedSession = null;
            // Only the first key matching the page name and create time is used.
            for (PageSpeedSession.PageSpeedRuntimeKey pageSpeedKey : dataManager.runtimeSessions.keySet()) {
                if (pageSpeedKey.isMatch(pageName, createTime)) {
                    speedSession = dataManager.runtimeSessions.get(pageSpeedKey);
                    break;
                }
            }
            if (speedSession != null) {
                // -1 means no first draw has been recorded yet. Example: createTime 1000 and
                // uptimeMillis 1450 give a first draw of 450 ms.
                if (speedSession.getFirstDrawFinishTime() == -1) {
                    speedSession.setFirstDrawFinishTime(uptimeMillis - createTime);
                    Logger.get().info("runtime-page", "pageSpeed 初次渲染时间：" + pageName + " " + speedSession.getFirstDrawFinishTime() + "ms");

                    // A page that expects a full draw does not report here; it waits for the later
                    // fullDraw call.
                    if (!fullDraw) {
                        dataManager.reportSession(speedSession);
                    }
                } else if (fullDraw) {
                    speedSession.setFullDrawFinishTime(uptimeMillis - createTime);
                    dataManager.reportSession(speedSession);
                }
            }
        }

        @Override
        public final void pageDrawFinishManual(String pageName, long fullDrawFinishTime) {
            PageSpeedDataManager dataManager = PageSpeedCollector.this.dataManager;
            // Needs a session created earlier by pageRequestFinishManual; otherwise the hint below
            // is logged and nothing is reported.
            PageSpeedSession speedSession = dataManager.sessionsByPage.containsKey(pageName) ? dataManager.sessionsByPage.get(pageName) : null;
            if (speedSession != null) {
                speedSession.setFullDrawFinishTime(fullDrawFinishTime);
                dataManager.reportSession(speedSession);
            } else {
                Logger.get().info("runtime-page", "请先上报网络请求时间");
            }
        }
    }

    /**
     * hasNetworkConfiguration is called once, inside pageCreateStart. netWorkFinish fires when all
     * of the page's configured APIs have returned.
     */
    public interface PageRequestFinishCallBack {

        void netWorkFinish();

        void hasNetworkConfiguration(boolean hasNetworkInterface);
    }
}

package com.didi.tools.performance.pagespeed;

import java.util.List;

/**
 * The load measures of one page instance: when it was created, its first and full draw (ms after
 * creation, -1 until known), and the time its configured APIs took.
 */
public class PageSpeedSession {
    private final String pageName;
    private final long pageCreateTime;
    private final String type;
    private long firstDrawFinishTime = -1;
    private long fullDrawFinishTime = -1;
    private long netCostTime;
    private boolean prepareUpload;
    private List<PageNetworkRuntime> drawNetworks;

    private PageSpeedSession(String pageName, long pageCreateTime, String type) {
        this.pageName = pageName;
        this.pageCreateTime = pageCreateTime;
        this.type = type;
    }

    /** A page that reports its own API time and full draw. */
    public static PageSpeedSession createPageSpeedSessionManual(String pageName, long networkCostTime) {
        PageSpeedSession session = new PageSpeedSession(pageName, 0, "manual");
        session.netCostTime = networkCostTime;
        return session;
    }

    /** A page measured from its creation by the monitor itself. */
    public static PageSpeedSession createPageSpeedSessionAuto(String pageName, long createTime) {
        return new PageSpeedSession(pageName, createTime, "auto");
    }

    public String getPageName() { return pageName; }
    public long getPageCreateTime() { return pageCreateTime; }
    public String getType() { return type; }
    public long getFirstDrawFinishTime() { return firstDrawFinishTime; }
    public void setFirstDrawFinishTime(long t) { firstDrawFinishTime = t; }
    public long getFullDrawFinishTime() { return fullDrawFinishTime; }
    public void setFullDrawFinishTime(long t) { fullDrawFinishTime = t; }
    public long getNetCostTime() { return netCostTime; }
    public void setNetCostTime(long t) { netCostTime = t; }
    public boolean isPrepareUpload() { return prepareUpload; }
    public void setPrepareUpload(boolean prepareUpload) { this.prepareUpload = prepareUpload; }
    public List<PageNetworkRuntime> getDrawNetworks() { return drawNetworks; }
    public void setDrawNetworks(List<PageNetworkRuntime> drawNetworks) { this.drawNetworks = drawNetworks; }

    @Override
    public String toString() {
        return "PageSpeedSession{page=" + pageName + ", type=" + type + ", firstDraw=" + firstDrawFinishTime
                + ", fullDraw=" + fullDrawFinishTime + ", net=" + netCostTime + "}";
    }

    /** One API a page waits for: its URL, whether it answered, and how long it took. */
    public static class PageNetworkRuntime {
        private final String url;
        private long costTime;
        private boolean finish;

        public PageNetworkRuntime(String url) {
            this.url = url;
        }

        public String getUrl() { return url; }
        public long getCostTime() { return costTime; }
        public void setCostTime(long costTime) { this.costTime = costTime; }
        public boolean isFinish() { return finish; }
        public void setFinish(boolean finish) { this.finish = finish; }
    }

    /** Finds a running session by page (name and creation time) or by one of its API URLs. */
    public static class PageSpeedRuntimeKey {
        private final PageSpeedSession session;
        private PageSpeedCollector.PageRequestFinishCallBack pageRequestFinishCallBack;

        public PageSpeedRuntimeKey(PageSpeedSession session, PageSpeedCollector.PageRequestFinishCallBack callBack) {
            this.session = session;
            this.pageRequestFinishCallBack = callBack;
        }

        public String getPageName() {
            return session.getPageName();
        }

        /**
         * With createTime 0 the key is an API URL: true when the session waits for it. Otherwise
         * true for the same page created at that time.
         */
        public boolean isMatch(String key, long createTime) {
            if (key == null) {
                return false;
            }
            if (createTime == 0) {
                List<PageNetworkRuntime> networks = session.getDrawNetworks();
                if (networks != null) {
                    for (PageNetworkRuntime runtime : networks) {
                        if (key.equals(runtime.getUrl())) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return key.equals(session.getPageName()) && createTime == session.getPageCreateTime();
        }

        public PageSpeedCollector.PageRequestFinishCallBack getPageRequestFinishCallBack() {
            return pageRequestFinishCallBack;
        }

        public void setPageRequestFinishCallBack(PageSpeedCollector.PageRequestFinishCallBack callBack) {
            this.pageRequestFinishCallBack = callBack;
        }
    }
}

/*
 * Mutable holder for one page's name and the API URLs whose responses count toward its network
 * time. The collector fills it from the parsed network config.
 */
package com.didi.tools.performance.pagespeed;

import java.util.List;

public class PageSpeedConfig {

    public String pageName;
    public List<PageSpeedNetConfig> pathList;

    public String getPageName() {
        return pageName;
    }

    public List<PageSpeedNetConfig> getPathList() {
        return pathList;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPathList(List<PageSpeedNetConfig> pathList) {
        this.pathList = pathList;
    }

    /**
     * Holds one API URL. When a page starts, the collector turns each one into a runtime network
     * entry for the session.
     */
    public static class PageSpeedNetConfig {

        public String url;

        public PageSpeedNetConfig(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

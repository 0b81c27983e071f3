package com.didi.tools.performance.pagespeed;

import java.util.List;

/**
 * The page-speed configuration from the toggle: for each page, the APIs whose answers complete its
 * first screen.
 */
public class NetConfigBean {
    private List<PageNetworkInfo> page_list;

    public List<PageNetworkInfo> getPage_list() {
        return page_list;
    }

    public static class PageNetworkInfo {
        private String page;
        private List<String> api;

        public String getPage() {
            return page;
        }

        public List<String> getApi() {
            return api;
        }
    }
}

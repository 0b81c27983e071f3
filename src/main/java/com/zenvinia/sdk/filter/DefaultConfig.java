/*
 * Supplies built-in fallbacks for the filter package: a keyword list and a URL whitelist that
 * WordsFilterManager uses when its remote toggle is off, and the domain list that
 * HostFilterInterceptor blocks.
 */
package com.zenvinia.sdk.filter;

import java.util.ArrayList;

class DefaultConfig {
    static String[] defaultKeywords() {
        // Each call produces a fresh array by splitting one comma-separated literal, so callers
        // may change it freely.
        return "云途,云图,星程,果园,小云,小果,云姐,同时呼叫,车生活,神访,桔视,磐石,盘古奖,组织化,驾管,优享,口碑值,贡献分,服务分,对公司机,黑金会员,车服,拼成乐,unione,关怀宝".split(",");
    }

    static ArrayList<WhiteUrl> defaultWhiteUrls() {
        ArrayList<WhiteUrl> urls = new ArrayList<>();
        addWhiteUrl(urls, "lion.rideapp.example", "/broker/");
        // A null path whitelists every path on that host; a set path must match exactly.
        addWhiteUrl(urls, "map-trafficrenderapi.rideapp.example", null);
        addWhiteUrl(urls, "map-poi.rideapp.example", null);

        addWhiteUrl(urls, "map-api.rideapp.example", null);

        addWhiteUrl(urls, "api.rideapp.example", "/gulfstream/passenger/v2/core/pOrderDetail");
        addWhiteUrl(urls, "api.rideapp.example", "/gulfstream/passenger/v2/core/pMultiEstimatePrice");
        addWhiteUrl(urls, "api.rideapp.example", "/gulfstream/passenger/v2/other/pGetOrderMatchInfo");

        addWhiteUrl(urls, "api.rideapp.example", "/gulfstream/pre-sale/v1/other/pGetIndexInfo");

        addWhiteUrl(urls, "common.rideapp.example", "/passenger/history");
        addWhiteUrl(urls, "common.rideapp.example", "/passenger/orderrecover");

        return urls;
    }

    private static void addWhiteUrl(ArrayList<WhiteUrl> urls, String host, String path) {
        WhiteUrl url = new WhiteUrl();
        url.host = host;
        url.path = path;
        urls.add(url);
    }

    /**
     * Matched by substring against request hosts, so subdomains of these entries are caught too.
     */
    static String[] hostDomains = new String[] {"partner-taxi.example", "partner-car.example", "partner-cab.example", "partner-tech.example",
            "partner-lift.example", "partner-travel.example", "partner-global.example"};
}

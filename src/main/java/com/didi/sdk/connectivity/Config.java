/*
 * Holds the probe settings read from an experiment's parameters. parse copies each scalar
 * parameter with a default of 0, or -1 for the ping count and traceroute TTL and null for
 * strategy. It then turns the items JSON text into Item objects. Fields are public and mutable, so
 * whoever holds a Config can change it after parsing, and toString renders the values for
 * inspection.
 */
package com.didi.sdk.connectivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import didinet.ApolloAPI;

/**
 * Settings of the connectivity probe: timeouts and intervals, the ping / traceroute limits, the
 * strategy, and the hosts (items) to probe. Filled from the "net-connectivity" experiment.
 */
class Config {
    public int version;
    public int confVersion;
    public int timeout;
    public int delay;
    public int interval;
    public int count;
    public double reportRate;
    public int minInterval;
    /**
     * -1 marks the ping count as unset, the same default parse falls back to when the parameter is
     * missing.
     */
    public int pingCnt = -1;
    public int trMaxTTL = -1;
    public int trTimeout;
    public String strategy;
    /** The hosts to probe; empty until set. */
    public List<Item> items = Collections.emptyList();

    public Config() {
    }

    /**
     * Reads the experiment's parameters; items is a JSON array of {host, ip, port, timeout,
     * ping_cnt, tr_max_ttl, tr_timeout}. A malformed items list throws.
     */
    static Config parse(ApolloAPI.Experiment experiment) throws Exception {
        Config config = new Config();
        config.version = experiment.getParam("version", 0);
        config.confVersion = experiment.getParam("conf_version", 0);
        config.timeout = experiment.getParam("timeout", 0);
        config.delay = experiment.getParam("delay", 0);
        config.interval = experiment.getParam("interval", 0);
        config.count = experiment.getParam("count", 0);
        config.reportRate = experiment.getParam("report_rate", 0.0);
        config.minInterval = experiment.getParam("min_interval", 0);
        config.pingCnt = experiment.getParam("ping_cnt", -1);
        config.trMaxTTL = experiment.getParam("tr_max_ttl", -1);
        config.trTimeout = experiment.getParam("tr_timeout", 0);
        config.strategy = experiment.getParam("strategy", null);
        // A missing items parameter yields the empty fallback, which skips the array and leaves
        // items as the shared immutable empty list.
        String itemsJson = experiment.getParam("items", "");
        if (itemsJson != null && !itemsJson.isEmpty()) {
            JSONArray array = new JSONArray(itemsJson);
            List<Item> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, and parse
                // passes it on to its caller.
                JSONObject o = array.getJSONObject(i);
                // Per-item numbers use optInt, so a missing or non-numeric field becomes 0, not
                // the -1 used by the top-level limits; a missing host stays null.
                Item item = new Item(o.optString("host", null), o.optInt("port"), o.optInt("timeout"),
                        o.optInt("ping_cnt"), o.optInt("tr_max_ttl"), o.optInt("tr_timeout"));
                // ip is not a constructor argument, so it is filled in after construction and
                // stays null when absent.
                item.ip = o.optString("ip", null);
                list.add(item);
            }
            // The parsed list replaces the immutable default only when items text was present; an
            // empty JSON array gives an empty but mutable list.
            config.items = list;
        }
        return config;
    }

    @Override
    public final String toString() {
        return "Config{version=" + version + ", confVersion=" + confVersion + ", timeout=" + timeout
                + ", reportRate=" + reportRate + ", minInterval=" + minInterval + ", pingCnt=" + pingCnt
                + ", trMaxTTL=" + trMaxTTL + ", trTimeout=" + trTimeout + ", strategy=" + strategy
                + ", items=" + items + '}';
    }

    /**
     * One probe target with its own timeout and ping and traceroute limits; ip is optional.
     */
    public static class Item {
        public String host;
        public String ip;
        public int port;
        public int timeout;
        public int pingCnt;
        public int trMaxTTL;
        public int trTimeout;

        public Item(String host, int port, int timeout, int pingCnt, int trMaxTTL, int trTimeout) {
            this.host = host;
            this.port = port;
            this.timeout = timeout;
            this.pingCnt = pingCnt;
            this.trMaxTTL = trMaxTTL;
            this.trTimeout = trTimeout;
        }

        @Override
        public final String toString() {
            return "Item{host='" + host + "', ip='" + ip + "', port=" + port + ", timeout=" + timeout
                    + ", pingCnt=" + pingCnt + ", trMaxTTL=" + trMaxTTL + ", trTimeout=" + trTimeout + '}';
        }
    }
}

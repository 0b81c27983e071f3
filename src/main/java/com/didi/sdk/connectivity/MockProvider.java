/*
 * Supplies a fixed in-memory configuration instead of a fetched one. Each get call builds a new
 * Config with set timing values and twelve host items.
 */
package com.didi.sdk.connectivity;

import java.util.ArrayList;
import java.util.List;

class MockProvider implements ConfigProvider {
    /**
     * A fresh Config on every call means a caller's changes never leak into later calls.
     */
    @Override
    public final Object get() {
        return buildDefaultConfig();
    }

    private Config buildDefaultConfig() {
        Config config = new Config();
        config.timeout = 2;
        config.delay = 0;
        config.interval = 10;
        config.count = 3;
        // All entries share identical numeric settings and differ only in host string and port.
        List<Config.Item> list = new ArrayList<>();
        list.add(new Config.Item("203.0.113.1", 25443, 3, 2, 0, 0));
        list.add(new Config.Item("203.0.113.2", 25269, 3, 2, 0, 0));
        list.add(new Config.Item("203.0.113.3", 443, 3, 2, 0, 0));
        list.add(new Config.Item("203.0.113.4", 443, 3, 2, 0, 0));
        list.add(new Config.Item("115.239.211.112", 443, 3, 2, 0, 0));
        list.add(new Config.Item("115.239.210.27", 443, 3, 2, 0, 0));
        list.add(new Config.Item("203.0.113.5", 443, 3, 2, 0, 0));
        list.add(new Config.Item("203.0.113.6", 443, 3, 2, 0, 0));
        list.add(new Config.Item("23.76.73.196", 443, 3, 2, 0, 0));
        list.add(new Config.Item("58.250.137.36", 443, 3, 2, 0, 0));
        // These two hosts are URL strings rather than bare addresses, yet use the same port form.
        list.add(new Config.Item("http://www.baidu.com", 443, 3, 2, 0, 0));
        list.add(new Config.Item("http://www.qq.com", 443, 3, 2, 0, 0));
        config.items = list;
        return config;
    }
}

/*
 * Lazily created singleton holding a ScanClassConfig and a HookConfig, both loaded in the
 * constructor through reloadAll. The scan config is loaded by reflection from one key and field,
 * and the hook config through a dedicated parser. Both fields are volatile, so values from a later
 * reloadAll are seen on other threads.
 */
package com.didi.security.wireless.apollo.json;

import com.didi.security.wireless.apollo.json.bean.HookConfig;
import com.didi.security.wireless.apollo.json.bean.ScanClassConfig;
import com.didi.security.wireless.apollo.json.parser.ApolloConfigLoader;
import com.didi.security.wireless.apollo.json.parser.HookApolloConfigParser;

public final class ApolloConfigCenter {

    public static volatile ApolloConfigCenter instance;

    public static ApolloConfigCenter getInstance() {
        if (instance == null) {
            synchronized (ApolloConfigCenter.class) {
                if (instance == null) {
                    instance = new ApolloConfigCenter();
                }
            }
        }
        return instance;
    }

    /**
     * These initial values are replaced right away by the constructor's reloadAll.
     */
    public volatile ScanClassConfig scanClassConfig = new ScanClassConfig();
    public volatile HookConfig hookConfig = HookConfig.defaultConfig();

    public ApolloConfigCenter() {
        reloadAll();
    }

    public HookConfig getHookConfig() {
        return hookConfig;
    }

    public ScanClassConfig getScanClassConfig() {
        return scanClassConfig;
    }

    public void reloadAll() {
        this.scanClassConfig =
                ApolloConfigLoader.loadByReflection("wsg_scan_class_config", "config", ScanClassConfig.class);

        HookConfig hc = ApolloConfigLoader.loadByParser("wsg_check_method_info", "NL", new HookApolloConfigParser());

        // hc is assigned exactly as the loader returned it, replacing the defaultConfig value from
        // the field initializer.
        this.hookConfig = hc;
    }
}

/*
 * Maps a remotely configured version string to a pair: an AoE model version and a TCN engine
 * version. selectConfig scans a ";"-separated list and takes the first entry with a known key.
 * Otherwise it falls back to the config stored under "501".
 */
package com.didi.vdr;

import com.didi.aoe.didivdr.AoeSDK;

import java.util.LinkedHashMap;
import java.util.Map;

public class TCNVersionSelector {

    public static class TCNConfig {
        private AoeSDK.Version aoeVersion;
        private int tcnEngineVersion = -1;

        public TCNConfig(AoeSDK.Version version, int tcnEngineVersion) {
            this.aoeVersion = version;
            this.tcnEngineVersion = tcnEngineVersion;
        }

        public final AoeSDK.Version getAoeVersion() {
            return aoeVersion;
        }

        public final int getTcnEngineVersion() {
            return tcnEngineVersion;
        }

        /**
         * Flags a config that lacks a model version or still holds the -1 engine default.
         */
        public final boolean isInvalid() {
            return aoeVersion == null || tcnEngineVersion == -1;
        }

        @Override
        public String toString() {
            return "TCNConfig{" +
                    "aoeVersion=" + aoeVersion +
                    ", tcnEngineVersion=" + tcnEngineVersion +
                    '}';
        }
    }

    /**
     * Public and mutable. LinkedHashMap keeps insertion order, which getDefaultConfig relies on
     * when "501" is absent.
     */
    public static Map<String, TCNConfig> configs = new LinkedHashMap<>();

    static {
        configs.put("501", new TCNConfig(AoeSDK.Version.NINTH_MODEL, 3));
        configs.put("502", new TCNConfig(AoeSDK.Version.TENTH_MODEL, 4));
    }

    /**
     * For "600;502;501", the unknown "600" is skipped and the "502" config (TENTH_MODEL, engine 4)
     * is returned. Null, an empty string (split gives [""]) or a list with no known key all fall
     * back to the default.
     */
    public static TCNConfig selectConfig(String values) {
        if (values == null) {
            return getDefaultConfig();
        }

        try {
            String[] items = values.split(";");
            if (items != null && items.length > 0) {
                for (String item : items) {
                    TCNConfig tcnConfig = configs.get(item);
                    if (tcnConfig != null) {
                        return tcnConfig;
                    }
                }
            }

        } catch (Exception ex) {
            LogHelper.getInstance().warn("解析apollo Tcn 配置异常：" + ex.getMessage());
        }
        return getDefaultConfig();
    }

    /**
     * Prefers "501", then the first entry in insertion order, and returns null only when the map
     * is empty.
     */
    private static TCNConfig getDefaultConfig() {
        LogHelper.getInstance().warn("use default tcn config !!!");
        TCNConfig tcnConfig = configs.get("501");
        if (tcnConfig != null) {
            return tcnConfig;
        }

        for (Map.Entry<String, TCNConfig> entry : configs.entrySet()) {
            return entry.getValue();
        }
        return null;
    }

}

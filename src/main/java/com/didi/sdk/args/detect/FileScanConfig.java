/*
 * Plain bean for one file-scan setting: a depth, a limit, and a map from string keys to integers,
 * with a toString for logging.
 */
package com.didi.sdk.args.detect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Map;

@Keep
public class FileScanConfig {
    private  int depth;
    private  int limit;
    /**
     * Null until setConfig is called, and toString then prints config=null. depth and limit
     * default to 0.
     */
    private Map<String,Integer> config;

    public Map<String, Integer> getConfig() {
        return config;
    }

    public int getDepth() {
        return depth;
    }

    public int getLimit() {
        return limit;
    }

    public void setConfig(Map<String, Integer> config) {
        this.config = config;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @NonNull
    @Override
    public String toString() {
        return "FileScanConfig{" +
                "depth=" + depth +
                ", limit=" + limit +
                ", config=" + config +
                '}';
    }
}

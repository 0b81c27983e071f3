/*
 * Holds cache switches whose defaults are all on except the overall enabled flag; only the disk
 * flag can be read, and the Builder just creates a config with these defaults.
 */
package com.didi.onehybrid.resource;

public class FusionCacheConfig
{

    private boolean enabled = false;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean networkCacheEnabled = true;

    public static class Builder {

        private FusionCacheConfig config;

        public Builder() {
            config = new FusionCacheConfig();
        }

    }

    public final boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

}

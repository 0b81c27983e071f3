/* Stand-in for the Tencent location SDK (com.tencent.map.geolocation): the settings of a location request. */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10000;
    private boolean allowCache = true;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public TencentLocationRequest setAllowCache(boolean allowCache) { this.allowCache = allowCache; return this; }
    public boolean isAllowCache() { return allowCache; }
    public TencentLocationRequest setRequestLevel(int level) { this.requestLevel = level; return this; }
    public int getRequestLevel() { return requestLevel; }
}

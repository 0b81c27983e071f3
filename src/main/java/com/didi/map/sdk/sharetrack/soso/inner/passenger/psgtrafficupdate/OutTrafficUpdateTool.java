/*
 * Declares two empty nested interfaces and has no fields or methods of its own.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

/**
 * 描述:负责定时更新路况。
 */
public class OutTrafficUpdateTool {

    public interface ITrafficRequestInfoProvider {
    }

    public interface ITrafficResponseGetter {
    }
}

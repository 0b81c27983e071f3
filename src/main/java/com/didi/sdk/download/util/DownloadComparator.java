package com.didi.sdk.download.util;

/**
 * Marker interface with no methods of its own.
 */
public interface DownloadComparator {
}

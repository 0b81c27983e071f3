/*
 * Marker interface with no methods that serves as the element type of DownloadManager's listener
 * list.
 */
package com.zenvinia.sdk.sidebar.setup.manager;

public interface IDownloadListener {
}

/*
 * Factory contract for download engines; it declares no methods itself.
 */
package com.didichuxing.download.engine;

public interface DownloadEngineFactory {

}

/*
 * Receives downloaded navigation bytes and supplies the driver route request parameters.
 */
package com.didi.navi.outer.json;

public interface OnNavigationDataDownloaderJson {
	public void onDataDownloaded(byte[] bytes) throws Exception;
	public DriverRouteParamReq getParamReq();
}

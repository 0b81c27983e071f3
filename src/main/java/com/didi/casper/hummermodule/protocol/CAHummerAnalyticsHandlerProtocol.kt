/*
 * Host hook that enables analytics reporting and supplies a tracker adapter per app id and
 * version.
 */
package com.didi.casper.hummermodule.protocol

import com.didi.hummer.adapter.tracker.ITrackerAdapter

interface CAHummerAnalyticsHandlerProtocol {

    fun enableReport(): Boolean

    fun getTrackAdapter(appId: String, appVersion: String): ITrackerAdapter?
}

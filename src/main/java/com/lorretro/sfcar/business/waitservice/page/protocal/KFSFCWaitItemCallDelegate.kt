/*
 * Callback to request a match-info refresh; the source defaults to "time_loop".
 */
package com.lorretro.sfcar.business.waitservice.page.protocal

interface KFSFCWaitItemCallDelegate {
    fun refreshMatchInfo(sourceFrom: String = "time_loop")
}

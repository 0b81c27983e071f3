/*
 * Starting point of one start-up run. The Genealogy extension records wall-clock and uptime start
 * marks in InitTrack, then builds a Shuffer for the application and runs the caller's dependency
 * block on it. The named variant only forwards to it.
 */
package com.didi.sdk.app.initialize.config

import android.app.Application
import android.os.SystemClock
import com.didi.sdk.app.initialize.shuffler.Shuffer
import com.didi.sdk.app.initialize.track.InitTrack

/**
 * 每次初始化执行的入口地方
 */
 fun IDAGInitContainer.Genealogy(application : Application, dependency: (Shuffer.() -> Unit)) {

    InitTrack.initTime.startTime = System.currentTimeMillis()
    // 记录启动时的 uptime
    InitTrack.initTime.startUptimeMillis= SystemClock.uptimeMillis()
    val shuffler = Shuffer(application)
    shuffler.dependency()
}

/** The same entry, with the container and the application named. */
@JvmName("GenealogyNamed")
fun Genealogy(atContainer: IDAGInitContainer, onApplication: Application, dependency: (Shuffer.() -> Unit)) {
    atContainer.Genealogy(onApplication, dependency)
}

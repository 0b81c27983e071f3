/*
 * Declares the startup task graph for the application. start hands this container and the
 * application to Genealogy, whose lambda registers every task under a single root keyed by
 * TheOneTask. Each task gets a thread mode of IO or UI and an optional dependsOn list of other
 * task keys. Entries name their dependencies by companion key, so declaration order is not
 * execution order: OtherTask names LocationTask, which is declared later. BasicTask and SwarmTask
 * form the main chain, since SwarmTask waits on BasicTask and most later tasks wait on SwarmTask.
 */
package com.didi.sdk.app.initialize.stage

import android.app.Application
import com.didi.sdk.app.initialize.config.Genealogy
import com.didi.sdk.app.initialize.config.IDAGInitContainer
import com.didi.sdk.app.initialize.shuffler.Shuffer
import com.didi.sdk.app.initialize.task.ApmTask
import com.didi.sdk.app.initialize.task.BasicTask
import com.didi.sdk.app.initialize.task.BasicUtilTask
import com.didi.sdk.app.initialize.task.LocationTask
import com.didi.sdk.app.initialize.task.LoginTask
import com.didi.sdk.app.initialize.task.MasTask
import com.didi.sdk.app.initialize.task.NetworkTask
import com.didi.sdk.app.initialize.task.OtherTask
import com.didi.sdk.app.initialize.task.PreLoadSoTask
import com.didi.sdk.app.initialize.task.PreLoadTask
import com.didi.sdk.app.initialize.task.SplashTask
import com.didi.sdk.app.initialize.task.SplitTask
import com.didi.sdk.app.initialize.task.StoreTask
import com.didi.sdk.app.initialize.task.SwarmTask
import com.didi.sdk.app.initialize.task.TheOneTask
import com.didi.sdk.app.initialize.task.UnifyBridgeTask
import com.didi.sdk.app.initialize.task.temp.CombineTask
import com.didi.sdk.app.initialize.task.temp.HighPriorityIOTask
import com.didi.sdk.app.initialize.task.temp.LowPriorityIOTask
import com.didi.sdk.app.initialize.task.temp.PushAndIMTask

class StageEnvConfig : IDAGInitContainer {

    override fun start(application: Application) {
        Genealogy(atContainer = this,
            onApplication = application) {

            Root(atKey = TheOneTask) {
                Task(BasicUtilTask, Shuffer.ThreadMode.IO)
                // Waits for BasicUtilTask, the task that gives LoginStore its context.
                Task(LoginTask, Shuffer.ThreadMode.IO, dependsOn = *arrayOf(BasicUtilTask))
                Task(PreLoadSoTask, Shuffer.ThreadMode.IO)

                // Depends on LocationTask, which itself waits on SwarmTask, so the chain runs
                // BasicTask, SwarmTask, LocationTask, OtherTask.
                Task(OtherTask, Shuffer.ThreadMode.IO, dependsOn = *arrayOf(LocationTask))
                Task(PreLoadTask, Shuffer.ThreadMode.IO, dependsOn = *arrayOf(BasicTask))

                Task(SwarmTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(BasicTask))
                Task(SplitTask, Shuffer.ThreadMode.IO, dependsOn = *arrayOf(SwarmTask))
                Task(StoreTask, Shuffer.ThreadMode.IO, dependsOn = *arrayOf(SwarmTask))

                Task(BasicTask, Shuffer.ThreadMode.UI)
                Task(MasTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(SwarmTask))
                Task(LocationTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(SwarmTask))
                Task(NetworkTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(SwarmTask))
                Task(HighPriorityIOTask, Shuffer.ThreadMode.IO, dependsOn = *arrayOf(SwarmTask))
                // This is the only entry with a third positional argument, -2, and it lists no
                // dependencies.
                Task(CombineTask, Shuffer.ThreadMode.UI, -2)

                Task(PushAndIMTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(SwarmTask))
                // Waits on NetworkTask rather than on SwarmTask directly, which puts it one step
                // further down the chain.
                Task(LowPriorityIOTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(NetworkTask))

                Task(ApmTask, Shuffer.ThreadMode.UI)
                Task(UnifyBridgeTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(LocationTask))
                Task(SplashTask, Shuffer.ThreadMode.UI, dependsOn = *arrayOf(SwarmTask))
            }
        }
    }

}

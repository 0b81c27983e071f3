/*
 * Queues download tasks and, once the network reports connected but unvalidated while a HEAD
 * request to the check URL still succeeds, drains that queue itself through
 * FileDownloader.download on the IO dispatcher. Tasks flow from downloadIfNeed into an unbounded
 * channel, then to the consumer started by startWorkaroundDownload. Failures collect in
 * failedTasks, guarded by its own monitor, and are retried on later connected states. init must
 * run first, since it sets the lateinit check URL and registers the listener.
 */
package com.didi.tools.ultron.loader.download

import _COROUTINE.a_2
import android.content.Context
import androidx.annotation.RestrictTo
import androidx.work.WorkManager
import com.tools.ultron.soloader_library.Logger
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

@RestrictTo(RestrictTo.Scope.LIBRARY)
object WorkManagerWorkaround : NetworkStateTracker.StateListener<NetworkStateTracker.NetworkState> {
    /**
     * Capacity Int.MAX_VALUE makes the channel unbounded, so send never suspends, and tasks sent
     * before the consumer starts wait here.
     */
    private val pendingTaskQueue = Channel<FileDownloader.TaskInfo>(capacity = Int.MAX_VALUE)
    private val failedTasks: MutableList<FileDownloader.TaskInfo> = a_2.v()
    private lateinit var networkCheckUrl: String
    private val TAG = Logger.tagWithPrefix("WorkManagerWorkaround")

    // Set once the network reports connected but unvalidated while the check URL is reachable
    private var useWorkaround: Boolean = false
    /**
     * Sending on a new coroutine lets callers return at once while keeping the order of tasks.
     */
    fun downloadIfNeed(tasks: List<FileDownloader.TaskInfo>) = GlobalScope.launch {
        tasks.forEach { pendingTaskQueue.send(it) }
    }

    internal fun init(context: Context, workManager: WorkManager, networkCheckUrl: String) {
        WorkManagerWorkaround.networkCheckUrl = networkCheckUrl
        try {
            // Network changes reach onStateChanged only through this listener, and a tracker
            // failure is swallowed here.
            NetworkStateTracker(context).addListener(this)
        } catch (e: Exception) {
        }
    }

    override fun onStateChanged(state: NetworkStateTracker.NetworkState?) {
        if (state == null) {
            return
        }
        GlobalScope.launch {
            // Only this state can start the consumer, and the flag stops later such states from
            // launching another.
            if (state.isConnected && !state.isValidated) {
                val validated = withContext(Dispatchers.IO) { recheckNetworkValidated() }
                if (validated) {
                    if (!useWorkaround) {
                        useWorkaround = true
                        startWorkaroundDownload()
                    }
                }
            }
            if (!state.isConnected) {
                return@launch
            }
            if (synchronized(failedTasks) { failedTasks.isEmpty() }) {
                return@launch
            }
            // This check runs again even if one just ran above, and a retry happens only when it
            // succeeds.
            val validated = withContext(Dispatchers.IO) { recheckNetworkValidated() }
            if (validated) {
                retryFailedTasks()
            }
        }
    }

    /**
     * Returns true whenever connect completes within the 15 s limits, whatever the HTTP status,
     * and false on any exception such as a bad URL or a timeout.
     */
    private fun recheckNetworkValidated(): Boolean {
        try {
            val url = URL(networkCheckUrl)
            val conn = url.openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 15000
                conn.readTimeout = 15000
                conn.requestMethod = "HEAD"
                conn.connect()
            } finally {
                conn.disconnect()
            }
            Logger.get().info(TAG, "Recheck network state validated=true")
            return true
        } catch (e: Exception) {
            Logger.get().info(TAG, "Recheck network state validated=false")
            return false
        }
    }

    private fun retryFailedTasks() = GlobalScope.launch {
        Logger.get().info(TAG, "Retry failed tasks")
        val retryTasks: ArrayList<FileDownloader.TaskInfo>
        // Copying and then clearing under the lock means failures in this pass are added back for
        // the next retry instead of being iterated now.
        synchronized(failedTasks) {
            retryTasks = ArrayList(failedTasks)
            failedTasks.clear()
        }
        retryTasks.forEach { task ->
            withContext(Dispatchers.IO) {
                val result = FileDownloader.download(task)
                if (result.isFailure) {
                    synchronized(failedTasks) { failedTasks.add(task) }
                }
            }
        }
    }

    // Consumes the pending queue forever, downloading each task directly
    private fun startWorkaroundDownload() = GlobalScope.launch {
        Logger.get().info(TAG, "Start workaround download")
        while (true) {
            // receive suspends while the queue is empty, so the loop waits instead of spinning.
            val task = pendingTaskQueue.receive()
            withContext(Dispatchers.IO) {
                val result = FileDownloader.download(task)
                if (result.isFailure) {
                    synchronized(failedTasks) { failedTasks.add(task) }
                }
            }
        }
    }
}

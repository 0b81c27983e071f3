/*
 * A Handler on the main looper schedules offline package update requests. Message 100 runs one
 * fetch tagged with its trigger label, and message 101 fetches and then posts itself again after
 * the poll delay. Every fetch goes to DownloadService.instance.getUpdates with the message's
 * string. stop clears all pending messages, which ends the poll loop.
 */
package com.didichuxing.pkg.download.core

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.didichuxing.pkg.download.log.LogUtils

class DownloadHandler : Handler(Looper.getMainLooper()) {
    companion object {
        /**
         * 10 秒，单位毫秒
         */
        const val TEN_SECONDS = 10000L

        /**
         * 拉取某端的离线包信息
         */
        private fun updateConfig(terminal: String) {
            LogUtils.log("DownloadHandler $terminal updateConfig")
            // The terminal argument is the trigger label taken from msg.obj.
            DownloadService.instance.getUpdates(terminal)
        }
    }

    internal fun initPull() {
        val msg = obtainMessage()
        msg.what = 100
        msg.obj = "init"
        sendMessage(msg)
    }

    /**
     * 外部调用，触发拉取某端的离线包信息
     */
    internal fun externalCallPull() {
        val msg = obtainMessage()
        msg.what = 100
        msg.obj = "external_call_update"
        sendMessage(msg)
    }


    internal fun bgToFrontPull() {
        val msg = obtainMessage()
        msg.what = 100
        msg.obj = "front_end_switch"
        sendMessage(msg)
    }

    /**
     * 轮询
     */
    internal fun pollPull() {
        val msg = obtainMessage()
        msg.what = 101
        msg.obj = "poll"
        // 未配置轮询时间则使用默认的180000ms；大于0按配置的秒数轮询；-1不轮询；其余使用默认值

        val pollInterval = DownloadMgr.pkgConfig.pollInterval
        if (pollInterval == null) {
            sendMessageDelayed(msg, 1000 * 60 * 3)
        } else {
            if (pollInterval > 0) {
                sendMessageDelayed(msg, pollInterval * 1000L)
            } else if (pollInterval == -1) {
                // 不轮询
            } else {
                sendMessageDelayed(msg, 1000 * 60 * 3)
            }
        }

    }

    /**
     * A message whose obj is not a String is dropped without fetching.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            100 -> {
                (msg.obj as? String)?.let {
                    updateConfig(it)
                }
            }

            101 -> {
                (msg.obj as? String)?.let {
                    updateConfig(it)
                    // Scheduling again only after each fetch keeps the loop going one delay at a
                    // time.
                    pollPull()
                }
            }

        }
    }

    internal fun stop() {
        // A null token removes every pending message and callback, including the delayed poll.
        removeCallbacksAndMessages(null)
    }
}

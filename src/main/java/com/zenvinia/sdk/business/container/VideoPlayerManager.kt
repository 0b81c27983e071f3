/*
 * Plays a muted promotional video over the given SurfaceView at most once per calendar day.
 * playPromotionalVideo checks the remote toggle and the last play time stored in private
 * preferences, then registers a surface callback. The player is built only in surfaceCreated; its
 * prepared, error and completion listeners drive the rest, using the surface size recorded by
 * surfaceChanged.
 */
package com.zenvinia.sdk.business.container

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.common.task.TaskScheduler

import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class VideoPlayerManager(private val context: Context, private val surfaceView: SurfaceView) {
    private val logger: Logger = LoggerFactory.a("VideoPlayerManager")
    private lateinit var mediaPlayer: MediaPlayer
    var surfaceWidth = 0
    var surfaceHeight = 0
    /**
     * Once true, a later surfaceCreated ends playback instead of building a new player.
     */
    var surfaceDestroyed = false
    private lateinit var preferences: SharedPreferences

    fun playPromotionalVideo() {
        val toggle = Apollo.a("kf_activity_show_launchvideo")
        if (!toggle.b()) {
            logMessage("apollo not allow")
            return
        }

        // preferences is lateinit and is used by hasPlayedToday and prepareMediaPlayer, so it is
        // assigned here before either runs.
        preferences = SystemUtils.a(context, "promotional_video", Context.MODE_PRIVATE)
        if (hasPlayedToday()) {
            logMessage("video has played")
            return
        }

        setupSurfaceCallback()
    }

    private fun hasPlayedToday(): Boolean {
        val playedTime = preferences.getLong("played_time", 0L)
        if (playedTime != 0L) {
            val currentTime = System.currentTimeMillis()
            // Both tests are needed. 23:00 on the 5th and 01:00 on the 6th are under 24 hours
            // apart but fall on different days, so the video plays again. The same day of month in
            // two different months is always more than 24 hours apart.
            if (getDayOfMonth(playedTime) == getDayOfMonth(currentTime) && Math.abs(currentTime - playedTime) < 86400000L) {
                return true
            }
        }
        return false
    }

    private fun setupSurfaceCallback() {
        surfaceView.visibility = View.VISIBLE
        surfaceView.setZOrderOnTop(true)

        val surfaceHolder = surfaceView.holder
        surfaceHolder.setKeepScreenOn(true)

        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(surfaceHolder: SurfaceHolder?, format: Int, width: Int, height: Int) {
                logger.a("surfaceChanged $format, $width, $height")
                surfaceWidth = width
                surfaceHeight = height
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder?) {
                logger.a("surfaceDestroyed")
                try {
                    // An IllegalStateException from a player whose state forbids these calls is
                    // logged and ignored, and the flag is still set.
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.stop()
                    }
                } catch (e: IllegalStateException) {
                    logger.a("player already released")
                }
                surfaceDestroyed = true
            }

            override fun surfaceCreated(surfaceHolder: SurfaceHolder?) {
                logger.a("surfaceCreated")
                if (surfaceDestroyed) {
                    finishPlayback()
                    return
                }
                prepareMediaPlayer(surfaceHolder)
            }
        })
    }

    private fun prepareMediaPlayer(surfaceHolder: SurfaceHolder?) {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.apply {
                reset()
                setVolume(0.0f, 0.0f)
                setDisplay(surfaceHolder)
                setDataSource(context, Uri.parse("android.resource://${WsgSecInfo.b()}/2131296282"))
                prepareAsync()
                // The time is saved as soon as asynchronous preparation starts, so a play that
                // later fails still counts for today.
                preferences.edit().putLong("played_time", System.currentTimeMillis()).apply()
            }
        } catch (e: IOException) {
            finishPlayback()
            e.printStackTrace()
        }

        mediaPlayer.setOnPreparedListener { mp ->
            val videoWidth = mp.videoWidth
            val videoHeight = mp.videoHeight
            logger.a("onPrepared: $videoWidth , $videoHeight")

            // The 0.1 here and the 10 below cancel, leaving the larger of the two surface-to-video
            // ratios. The view therefore covers the surface size on both axes and exceeds it on
            // one. For example, a 1080x1920 surface and a 1280x720 video give ratios of 0.84375
            // and about 2.667, so the view becomes about 3413x1920.
            val scaleFactor = Math.max(
                surfaceWidth * 0.1 / videoWidth,
                surfaceHeight * 0.1 / videoHeight
            )

            (surfaceView.layoutParams as FrameLayout.LayoutParams).apply {
                width = (scaleFactor * 10 * videoWidth).toInt()
                height = (scaleFactor * 10 * videoHeight).toInt()
                surfaceView.layoutParams = this
            }

            if (!mp.isPlaying) {
                mp.start()
            }
        }

        mediaPlayer.setOnErrorListener { _, _, _ ->
            logger.a("OnError")
            finishPlayback()
            // Returning true marks the error as handled, so the completion listener is not also
            // called.
            true
        }

        mediaPlayer.setOnCompletionListener {
            logger.a("onCompletion")
            finishPlayback()
        }
    }

    /**
     * Reached from completion, from an error, from an IOException during setup and from
     * surfaceCreated after a destroy. Together with logMessage, these are the exits that set the
     * TaskScheduler pool size to 16.
     */
    private fun finishPlayback() {
        surfaceView.visibility = View.GONE
        TaskScheduler.getInstance().setPoolSize(16)
        mediaPlayer.release()
    }

    private fun logMessage(message: String) {
        logger.a(message)
        TaskScheduler.getInstance().setPoolSize(16)
    }

    private fun getDayOfMonth(timestamp: Long): Int {
        return GregorianCalendar().apply {
            time = Date(timestamp)
        }.get(Calendar.DAY_OF_MONTH)
    }
}

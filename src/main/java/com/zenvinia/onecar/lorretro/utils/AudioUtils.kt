package com.zenvinia.onecar.lorretro.utils

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.text.TextUtils

/**
 * Stands in for the missing onecar audio helper: plays one sound from a URL at a time (a new
 * sound stops the one playing).
 */
object AudioUtils {
    private var player: MediaPlayer? = null

    @JvmStatic
    fun play(url: String?) {
        if (TextUtils.isEmpty(url)) return
        stop()
        val mp = MediaPlayer()
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
            mp.setDataSource(url)
            mp.setOnPreparedListener { it.start() }
            mp.setOnCompletionListener { if (player === it) stop() else it.release() }
            mp.setOnErrorListener { p, _, _ -> if (player === p) stop() else p.release(); true }
            player = mp
            mp.prepareAsync()
        } catch (e: Exception) {
            mp.release()
            if (player === mp) player = null
        }
    }

    @JvmStatic
    fun stop() {
        player?.let {
            player = null
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // not started yet
            }
            it.release()
        }
    }
}

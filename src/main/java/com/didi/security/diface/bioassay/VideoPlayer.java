/*
 * Plays a raw resource through a caller-supplied MediaPlayer. playRawResource resets the player,
 * points it at the resource's slice of the package file, and starts playback only once
 * asynchronous preparation reports ready.
 */
package com.didi.security.diface.bioassay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.didichuxing.dfbasesdk.utils.DebugUtils;

class VideoPlayer {

    public MediaPlayer player;
    public Context context;

    /**
     * player and context must both be set before calling. With a null player nothing happens; any
     * failure while opening or preparing is caught, so nothing plays.
     */
    public final void playRawResource(int id) {
        if (player == null) {
            return;
        }
        player.reset();
        try {
            // 通过openRawResourceFd方法打开 一个AssetFileDescriptor
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(id);
            // 为MediaPlayer设置播放源
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Closing right after setDataSource is allowed because MediaPlayer keeps its own
            // reference to the descriptor.
            fd.close();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer mp) {
                    try {
                        player.start();
                    } catch (IllegalStateException e) {
                        DebugUtils.logError();
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception ignored) {
        }
    }

    public VideoPlayer() {
    }
}

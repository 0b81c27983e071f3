/*
 * Plays prompt clips from raw resources on a shared MediaPlayer. Each call resets the player,
 * loads the resource's descriptor range, and starts playback from the prepared callback, because
 * prepareAsync returns before the player is ready.
 */
package com.didi.security.diface.fpp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.didichuxing.dfbasesdk.utils.DebugUtils;

public class IMediaPlayer {

    public MediaPlayer player;

    public Context context;

    /**
     * player and context must be assigned by the caller first. A null player is ignored, and any
     * exception, such as an unknown id, is swallowed after the reset.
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
            // start() may only run after preparation completes, so it lives in the listener set
            // above.
            player.prepareAsync();
        } catch (Exception ignored) {
        }
    }
}

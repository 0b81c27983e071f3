/*
 * Wraps a MediaMuxer so it starts only once every added track has reported it started, and stops
 * and releases it when the started count falls back to zero. Tracks must be added with addTrack
 * before start, and each encoder then calls onTrackStarted and later onTrackStopped. All methods
 * synchronize on the wrapper, and onTrackStarted wakes any waiters with notifyAll once the muxer
 * starts.
 */
package com.didichuxing.diface.biz.bioassay.video_capture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

/**
 * 代理MediaMuxer, to control the timing to start muxer
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MediaMuxerWrapper {

    private MediaMuxer muxer;

    /**
     * true: muxer started
     */
    private boolean started;

    /**
     * 编码器的数量
     */
    private int trackCount;

    /**
     * 开始的编码数量
     */
    private int startedCount;

    /**
     * @return true if muxer is started
     */
    public final synchronized boolean isStarted() {
        return started;
    }

    /**
     * 编码器开始时调用，全部开始后启动muxer
     */
    final synchronized boolean onTrackStarted() {
        startedCount++;
        // With two tracks added, the first call makes startedCount 1 and returns false, and the
        // second makes it 2, starts the muxer and returns true; with no tracks added nothing
        // starts.
        if ((trackCount > 0) && (startedCount == trackCount)) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    /**
     * 全部结束了就释放掉
     */
    final synchronized void onTrackStopped() {
        startedCount--;
        // Uses <= 0, so the muxer is stopped and released when the count reaches zero.
        if ((trackCount > 0) && (startedCount <= 0)) {
            muxer.stop();
            muxer.release();
            started = false;
        }
    }

    final synchronized int addTrack(final MediaFormat format) {
        // MediaMuxer accepts new tracks only before start, so late tracks are rejected here.
        if (started) {
            throw new IllegalStateException("muxer already started");
        }
        final int trackIx = muxer.addTrack(format);
        trackCount++;
        return trackIx;
    }

    final synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        if (startedCount > 0) {
            muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }

}

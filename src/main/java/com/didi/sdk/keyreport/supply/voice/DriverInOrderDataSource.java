/*
 * Collects 16 kHz PCM chunks from the shared AudioRecordManager into a queue, so a recording
 * session can be read out after it stops. The outer class is a null-safe wrapper that forwards
 * each IRecorderDataSource call to a RecordDataBuffer. The buffer registers itself as a PCM
 * consumer in start(), appends each fed chunk to its queue, unregisters in stop(), and hands out
 * the collected chunks through pollCache(). An instance exists only if AudioRecordManager reported
 * recording when create() ran, or in local-test mode.
 */
package com.didi.sdk.keyreport.supply.voice;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.keyreport.supply.SupplyTextVoicePicView;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * PCM16K 数据池
 */
public class DriverInOrderDataSource implements IRecorderDataSource {


    public RecordDataBuffer recordDataBuffer;

    /**
     * 返回基于PCM的接口
     */
    @Nullable
    public static DriverInOrderDataSource create() {
        // A null buffer makes the whole source null, so callers must check the result of create().
        RecordDataBuffer buffer = RecordDataBuffer.create();
        if (buffer == null) {
            return null;
        }
        DriverInOrderDataSource result = new DriverInOrderDataSource();
        result.recordDataBuffer = buffer;
        return result;
    }

    @Override
    public void clear() {
        if (recordDataBuffer != null) {
            recordDataBuffer.clear();
        }
    }

    @Override
    public BlockingQueue<byte[]> fetchPcm16kData() {
        // Returns a fresh queue with everything fed since the last start or drain; a second call
        // with no new data yields an empty queue.
        if (recordDataBuffer == null) {
            return null;
        }
        return recordDataBuffer.pollCache();
    }

    @Override
    public boolean isRecording() {
        return recordDataBuffer != null && recordDataBuffer.isRecording();
    }

    @Override
    public void start() {
        if (recordDataBuffer != null) {
            recordDataBuffer.start();
        }
    }

    @Override
    public void stop() {
        if (recordDataBuffer != null) {
            recordDataBuffer.stop();
        }
    }

    /**
     * Consumer registered with AudioRecordManager; mStartedFlag guards start() and stop(), so
     * repeated calls register or unregister only once.
     */
    @Keep
    public static final class RecordDataBuffer implements Supporter.Pcm16kConsumer {

        private volatile boolean mStartedFlag;
        /**
         * Unbounded queue; chunks build up from start() until they are drained or cleared.
         */
        private final BlockingQueue<byte[]> mPcm16kCache = new LinkedBlockingDeque<>();

        private RecordDataBuffer() {
        }

        @Nullable
        public static RecordDataBuffer create() {
            // Local-test mode skips the recording check.
            if (SupplyTextVoicePicView.IS_LOCAL_TEST) {
                return new RecordDataBuffer();
            }

            // 仅在 AudioRecordManager 录音中时可用
            if (isAudioRecordManagerRecording()) {
                return new RecordDataBuffer();
            }

            return null;
        }

        private static boolean isAudioRecordManagerRecording() {
            // Any exception from AudioRecordManager is logged and treated as not recording, so
            // create() returns null instead of throwing.
            try {
                // 检查是否在录音
                boolean isRecording = AudioRecordManager.get().isRecording();
                PoiBaseBamaiLog.i("DriverInOrderDataSource", "isAudioRecordManagerRecording "
                        + " recording: " + isRecording);
                return isRecording;
            } catch (Exception err) {
                PoiBaseBamaiLog.i("DriverInOrderDataSource", "isAudioRecordManagerRecording "
                        + " err: " + err);
                return false;
            }
        }

        private boolean isRecording() {
            return mStartedFlag;
        }

        private static void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
            // Exceptions here are logged and not rethrown, so start() and stop() still finish and
            // the flag still changes.
            try {
                AudioRecordManager.get().register16kPcmConsumer(consumer);
            } catch (Exception err) {
                PoiBaseBamaiLog.i("DriverInOrderDataSource", "register16kPcmConsumer "
                        + " err: " + err);
            }
        }

        private static void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
            try {
                AudioRecordManager.get().unregister16kPcmConsumer(consumer);
            } catch (Exception err) {
                PoiBaseBamaiLog.i("DriverInOrderDataSource", "unregister16kPcmConsumer "
                        + " err: " + err);
            }
        }

        public void clear() {
            PoiBaseBamaiLog.i("DriverInOrderDataSource", "clear "
                    + " startedFlag:" + mStartedFlag);
            mPcm16kCache.clear();
        }

        @Override
        public void setPcm16kProvider(Supporter.Pcm16kProvider provider) {

        }

        @Override
        public void onPcm16kFeed(byte[] data, int length) {
            // Runs on whatever thread AudioRecordManager feeds from; the blocking queue lets that
            // thread add chunks while another thread drains them.
            mPcm16kCache.add(data);
        }

        public BlockingQueue<byte[]> pollCache() {
            BlockingQueue<byte[]> queue = new LinkedBlockingDeque<>();
            // drainTo moves the chunks out, so only one call returns each chunk and the internal
            // cache is left empty.
            mPcm16kCache.drainTo(queue);
            return queue;
        }

        public void start() {
            PoiBaseBamaiLog.i("DriverInOrderDataSource", "start "
                    + " startedFlag:" + mStartedFlag);
            if (!mStartedFlag) {
                mStartedFlag = true;
                // The cache is cleared on each fresh start, so data from an earlier session never
                // mixes in.
                mPcm16kCache.clear();
                register16kPcmConsumer(this);
            }
        }

        public void stop() {
            PoiBaseBamaiLog.i("DriverInOrderDataSource", "stop "
                    + " startedFlag:" + mStartedFlag);
            if (mStartedFlag) {
                mStartedFlag = false;
                // The cache is not cleared on stop, so chunks recorded up to this point stay
                // available for the next pollCache.
                unregister16kPcmConsumer(this);
            }
        }
    }
}

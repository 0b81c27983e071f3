/*
 * Streams 16-bit mono PCM at 16 kHz from a SpeechDataOrganizer into a streaming AudioTrack on its
 * own HandlerThread. play() builds the track, registers a marker listener and starts the thread.
 * Once its looper is ready, the thread's handler works through PLAYER_EVENT_STREAMING messages.
 * Each message retries leftover bytes, writes the next package, waits 20 ms for one, or, when all
 * data has been fetched, sets a notification marker at the last written frame. Reaching that
 * marker calls finish(), which stops the thread, releases the track and reports onFinish. The lock
 * array guards audioTrack across the play thread, finish() and pause(), while the flags inherited
 * from SpeechPlayer carry the session state between them.
 */
package com.didi.speechsynthesizer.player;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.didi.sdk.apm.SystemUtils;
import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

/**
 * pcm data player
 */
public class PcmDataPlayer extends SpeechPlayer {
    /**
     * Created by createAudioTrack() inside play() and set to null by finish() under lock, so code
     * that can run after finish() checks it for null first.
     */
    public AudioTrack audioTrack;
    /**
     * With 16-bit mono samples each frame is 2 bytes, so one second of audio is 32000 bytes.
     */
    public final int sampleRate = 16000;
    /**
     * minimum buffer size
     */
    public final int bufferSize;

    /**
     * Total length of the packages taken from the organizer since play(). It
     * counts a whole package even when only part of it was written. Halved, it becomes the frame
     * position for the end-of-playback marker.
     */
    public int writtenBytes = 0;
    /**
     * play runnable thread
     */
    public AudioTrackPlayThread playThread;

    /**
     * Tail of the last chunk that AudioTrack did not accept, or the whole chunk if it arrived
     * while paused; the next streaming message writes it before taking any new package, and null
     * means nothing is pending.
     */
    public byte[] remainingData;

    /**
     * Bound to playThread's looper; it is null until onLooperPrepared runs and again after
     * finish(), and requestStreaming() does nothing while it is null.
     */
    public Handler handler;
    /**
     * Zero-length array used only as a monitor for audioTrack access.
     */
    public final byte[] lock = new byte[0];


    /**
     * Only stores dependencies and queries the minimum buffer size; no track exists until play().
     * getMinBufferSize returns a negative error code for an unsupported format, which
     * createAudioTrack() later rejects.
     */
    public PcmDataPlayer(SpeechDataOrganizer dataOrganizer, SpeechSynthesizerConfig config,
                            SpeechPlayerListener listener) {
        //  base
        this.mDataOrganizer = dataOrganizer;
        this.mConfig=config;
        this.mListener = listener;
        //初始化缓冲区
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        SpeechLogger.logD("min buffer size = " + bufferSize);
        SpeechLogger.logV("buffer size = " + bufferSize);
    }

    /**
     * play data audio thread
     */
    public class AudioTrackPlayThread extends HandlerThread {


        public AudioTrackPlayThread() {
            super("AudioTrackPlayThread");
        }

        /**
         * Runs on the new thread before its loop starts, so the handler created here is bound to
         * this thread's looper; the requestStreaming() at the end posts the first message of the
         * pull loop.
         */
        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            //设置线程执行优先级
            SystemUtils.setProcessThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            // Each streaming message takes one branch; the branches that write or wait post the
            // next message themselves, while the two end-of-data branches do not, so the loop
            // stops there.
            handler = new Handler(getLooper()) {
                @SuppressLint("NewApi")
                @Override
                public final void handleMessage(Message msg) {

                    switch (msg.what) {
                        case SpeechPlayer.PLAYER_EVENT_STREAMING:
                            //  user paused
                            if (mIsUserPaused) {
                                // Returning here drops the message; play() posts a new one on
                                // resume.
                                return;
                            }
                            // Leftover bytes go first so audio stays in order; a copy is passed
                            // because writeAudio reassigns remainingData.
                            if (remainingData != null) {
                                byte[] clone = remainingData.clone();
                                writeAudio(clone);
                            } else if (isPlayerFinished && audioTrack != null) {
                                //  7. write an empty thing just to make notification mark work
                                SpeechLogger.logV("write empty: " + bufferSize);
                                try {
                                    audioTrack.write(new byte[bufferSize], 0, bufferSize);
                                } catch (Exception e) {
                                    //  ignore
                                }
                                // Clearing the queue without posting ends the streaming loop,
                                // leaving only the marker callback to move playback on to
                                // finish().
                                removeCallbacksAndMessages(null);
                            } else if (mDataOrganizer.isAllDataFetchedByPlayer()) {
                                SpeechLogger.logD("no more data, will stop");
                                // Once this is set, any later streaming message, such as one
                                // posted by resume, takes the silence branch above.
                                isPlayerFinished = true;
                                try {
                                    //  5. make notification mark work
                                    if (writtenBytes == 0) {
                                        // With nothing written there is no end frame to mark, so
                                        // the track is started with a marker at frame 1 and fed
                                        // silence, and onMarkerReached still fires.
                                        primeWithSilence();
                                    } else {
                                        synchronized (lock) {
                                            // The marker is in frames: writtenBytes / 2, since
                                            // each frame is 2 bytes; for example 64000 bytes gives
                                            // frame 32000, one second at 16 kHz.
                                            if (audioTrack != null) {
                                                //  设置AudioTrack播放到该标记时，回调onMarkerReached()
                                                //  参数是帧数。
                                                audioTrack.setNotificationMarkerPosition(writtenBytes / 2);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    //  ignore
                                }
                            } else if (!mDataOrganizer.hasNewPackage()) {


                                try {
                                    // Blocks this thread for 20 ms, then re-posts, so waiting for
                                    // the organizer costs one message per 20 ms.
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    SpeechLogger.logD("cancel wait package");
                                }


                                requestStreaming();
                            } else if (!mIsUserPaused) {
                                try {
                                    // startPlayback() sends onStartPlaying only for the first
                                    // package of a session and restarts the track if it is not
                                    // playing.
                                    startPlayback();
                                    SpeechPackage speechPackage = mDataOrganizer.getAvailablePackage();
                                    // The whole package is counted before the write; a partly
                                    // written package still counts in full, and its tail, retried
                                    // through remainingData, is not counted again.
                                    writtenBytes += speechPackage.audioData.length;
                                    writeAudio(speechPackage.audioData);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                /**
                 * 启动播放并写入一段静音数据，使通知标记生效
                 */
                public final void primeWithSilence() {
                    // play(), then the marker, then bufferSize zero bytes: the head has to move
                    // past frame 1 for onMarkerReached to fire.
                    synchronized (lock) {
                        if (audioTrack != null) {
                            audioTrack.play();
                            //  设置AudioTrack播放到该标记时，回调onMarkerReached()
                            //  参数是帧数。每帧2byte
                            audioTrack.setNotificationMarkerPosition(1);
                            audioTrack.write(new byte[bufferSize], 0, bufferSize);
                        }
                    }
                }

                /**
                 * 写入音频数据，未写完的部分保存到remainingData
                 */
                public final void writeAudio(byte[] bytes) {
                    // While paused the whole chunk is kept and nothing is posted, so the loop
                    // idles until resume writes it first.
                    if (mIsUserPaused) {
                        remainingData = bytes;
                        SpeechLogger.logE("track paused");
                        return;
                    }
                    //  1. write real data
                    try {
                        // On a streaming track, write returns the number of bytes accepted or a
                        // negative error code.
                        int writeBytes = audioTrack.write(bytes, 0, bytes.length);
                        SpeechLogger.logD("audioTrackManager--==" + bytes.length
                                + "the write data==" + writeBytes
                                + "==play==" + getPlayer().audioTrack.getPlaybackHeadPosition());

                        // The listener gets the raw result, before a negative value is clamped
                        // below.
                        getPlayer().mListener.onProgressChange(getPlayer(), bytes, writeBytes);

                        // Partial write: for example 3200 bytes with 2000 accepted leaves a
                        // 1200-byte remainingData copied from offset 2000; a negative result
                        // counts as 0, so the whole chunk is kept.
                        if (writeBytes < bytes.length) {
                            if (writeBytes < 0) {
                                SpeechLogger.logW("track.write ret < 0(" + writeBytes);
                                writeBytes = 0;
                            }
                            remainingData = new byte[bytes.length - writeBytes];
                            System.arraycopy(bytes, writeBytes, remainingData, 0, bytes.length - writeBytes);
                            SpeechLogger.logE("not write all, remain: " + remainingData.length);
                        } else {
                            remainingData = null;
                        }
                        SpeechLogger.logD("onNewDataArrive-----==" + bytes.length);
                        //  2. request more
                        requestStreaming();
                    } catch (Exception e) {
                        //  ignore
                    }
                }
            };

            requestStreaming();
        }

        /**
         * Gives the anonymous handler access to the outer player.
         */
        final PcmDataPlayer getPlayer() {
            return PcmDataPlayer.this;
        }
    }

    /**
     * Posts one streaming message to the play thread; it does nothing once finish() has set
     * isStopped or before the handler exists.
     */
    public final void requestStreaming() {
        if (isStopped || handler == null) {
            return;
        }
        handler.sendEmptyMessage(PLAYER_EVENT_STREAMING);
    }

    /**
     * isStartedPlay is cleared only in finish(), so onStartPlaying fires once per session; the
     * track is started under lock, only when initialized and not already playing.
     */
    public final void startPlayback() {
        if (!isStartedPlay) {
            isStartedPlay = true;
            mListener.onStartPlaying(this);
        }
        synchronized (lock) {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play();
                    SpeechLogger.logD(" mAudioTrack.play()---");
                }
            }
        }
    }

    /**
     * Builds a streaming mono 16-bit track at sampleRate with the config's stream type and a
     * buffer of bufferSize; a bufferSize of 0 or less, the error case from getMinBufferSize,
     * throws, and play() lets that propagate.
     */
    public void createAudioTrack() throws IllegalStateException {

        if (bufferSize <= 0) {
            throw new IllegalStateException("AudioTrack is not available "
                    + bufferSize);
        }
        audioTrack = new AudioTrack.Builder().
                setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(mConfig.getStreamType())
                                .build())
                .setAudioFormat(
                        new AudioFormat
                                .Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(sampleRate)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .build()
                )
                //设置缓冲区大小
                .setBufferSizeInBytes(
                        bufferSize
                ) .setTransferMode(AudioTrack.MODE_STREAM)
                .build();

    }

    /**
     * Runs once per session because of isStopped. It clears the handler queue, quits and joins the
     * play thread, then mutes, waits 20 ms, pauses, flushes and releases the track under lock.
     * onFinish fires only if a session was started and finished is true: the marker callback
     * passes true, while stop() and the rebuild in play() pass false.
     */
    @SuppressLint("NewApi")
    @Override
    public void finish(boolean immediatelyRelease, boolean finished) {

        SpeechLogger.logD("player will stop");

        if (isStopped) {
            SpeechLogger.logV("player has stopped, return");
            return;
        }
        // Set before the thread is stopped so requestStreaming() posts nothing more in the
        // meantime.
        isStopped = true;
        isPlayerFinished = true;
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            playThread.quit();
            SpeechLogger.logV("audioPlayThread quit");
            playThread.join();
        } catch (Exception e) {
            //  ignore
        }
        SpeechLogger.logV("audioPlayThread joined");
        synchronized (lock) {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.setStereoVolume(0.0f, 0.0f);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    //  ignore
                }
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.release();
                audioTrack = null;
            }
        }
        isStartedPlay = false;
        SpeechLogger.logV("track released");
        if (isStarted) {
            isStarted = false;
            if (finished) {
                mListener.onFinish(this);
            }
        }
        playThread = null;
        handler = null;
        System.gc();
    }

    /**
     * Only flags a change; the next play() finishes the current track and builds a new one,
     * reading the stream type from mConfig rather than from this argument.
     */
    @Override
    public void setAudioStreamType(int streamType) {
        super.setAudioStreamType(streamType);
        if (oldScreamType != streamType) {
            isChangeStreamType = true;
        }
        oldScreamType =streamType;
    }

    /**
     * The track is freed in finish().
     */
    @Override
    public void release() {
        //Pcm 暂无需要release
    }

    /**
     * The flag is set even when there is no usable track, so a later writeAudio keeps its chunk.
     * pause(false) pauses the track but clears the flag, so the streaming loop keeps running;
     * onPause fires only for true with an initialized track.
     */
    @Override
    public void pause(boolean immediatelyPaused) {
        synchronized (lock) {
            mIsUserPaused = immediatelyPaused;
            if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                return;
            }
            audioTrack.pause();
        }
        if (immediatelyPaused) {
            mListener.onPause(this);
        }
    }

    /**
     * On the first call, or after a stream type change, it rebuilds the track and starts a fresh
     * play thread with counters reset; otherwise it resumes by clearing the pause flag, restarting
     * the track and posting a message to wake the loop.
     */
    @SuppressLint("NewApi")
    @Override
    public void play() {
        if (!isStarted || isChangeStreamType) {
            if (isStarted) {
                finish(true, false);
            }
            //  1. prepare
            int streamType = mConfig.getStreamType();

            //  2. create
            createAudioTrack();
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                    //  audioTrack播放完毕了
                    isPlayerFinished = true;
                    // The head has passed the marker frame, so finish(false, true) releases
                    // everything and reports onFinish.
                    finish(false, true);
                    SpeechLogger.logD("player stopped");
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                    if (isPlayerFinished) {
                        return;
                    }
                    SpeechLogger.logV("keep running");
                }
            });

            //  3. start
            writtenBytes = 0;
            // Counting starts at zero for each new track so the end marker matches that track's
            // frames.
            remainingData = null;
            playThread = new AudioTrackPlayThread();
            // The thread raises itself to audio priority in onLooperPrepared once running.
            SystemUtils.setThreadPriority(playThread, Process.THREAD_PRIORITY_BACKGROUND);
            playThread.start();
            isStarted = true;
            isStopped = false;
            isPlayerFinished = false;
            isChangeStreamType =false;
        } else {
            mListener.onResume(this);
            mIsUserPaused = false;
            startPlayback();
            // Resume keeps the byte count, as the playback head keeps its position.
            requestStreaming();
        }
    }

}

/*
 * Plays synthesized speech chunks one at a time through an Android MediaPlayer. play, or a chunk
 * that has finished playing, queues a PlayerTask on a single-thread executor. The task polls the
 * data organizer until a package is ready, writes the package's bytes to a file and starts the
 * player on that file. When a chunk completes, its file is deleted and either the next task is
 * queued or, once the organizer reports all data fetched, finish releases the player and notifies
 * the listener. The polling task reads playStatus to know when to stop waiting, and lock keeps
 * finish and playAudio from driving the player at the same time.
 */
package com.didi.speechsynthesizer.player.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.download.util.FileUtils;
import com.didi.speechsynthesizer.player.SpeechPlayer;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OnlinePlayer extends SpeechPlayer {

    /**
     * Has a single worker thread, so queued PlayerTasks run one after another and never in
     * parallel.
     */
    public ExecutorService executor;
    public MediaPlayer mediaPlayer;
    /**
     * 1 is set by play and startPlayerTask, 2 by pause, 3 by stop and 4 by release. PlayerTask's
     * wait loop ends on 2, 3 or 4.
     */
    public int playStatus;
    /**
     * A zero-length array used only as a monitor, so the stop in finish cannot interleave with the
     * reset, prepare and start in playAudio.
     */
    public final byte[] lock;
    /**
     * Written by playAudio on the executor thread and read by the completion listener, which
     * deletes the chunk that was just played.
     */
    public File audioFile;
    public final Context context;

    public OnlinePlayer(Context context, SpeechDataOrganizer dataOrganizer, SpeechSynthesizerConfig config,
                        SpeechPlayerListener listener) {
        super();
        this.playStatus = 0;
        this.lock = new byte[0];
        this.context = context;
        this.mDataOrganizer = dataOrganizer;
        this.mConfig = config;
        this.mListener = listener;
        // init must run here because startPlayerTask submits to executor without creating it.
        init();
    }

    public void changePlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void executeTask() {
        this.startPlayerTask(true);
    }

    @Override
    public void finish(boolean callByUser, boolean noErrorCallback) {
        SpeechLogger.logI("player will stop");
        if (!isStartedPlay && noErrorCallback && !callByUser && isStarted) {
            mListener.onError(this, 4001);
        }
        synchronized (lock) {
            if (isStartedPlay) {
                isStartedPlay = false;
                mediaPlayer.stop();
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        SpeechLogger.logV(" player released");
        if (noErrorCallback && mListener != null) {
            mListener.onFinish(this);
        }
    }

    /**
     * needReset is true when called from play, which rewinds the organizer, and false when called
     * from the completion listener, which continues with the next package. The status is set to 1
     * before the task is queued so the new task does not see an earlier pause or stop and return
     * at once.
     */
    public final void startPlayerTask(boolean needReset) {
        if (needReset && mDataOrganizer != null) {
            mDataOrganizer.reset();
        }
        changePlayStatus(1);
        executor.execute(new PlayerTask());
    }

    public void init() {
        executor = Executors.newSingleThreadExecutor();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs when a chunk finishes. The played file is removed before the next task
                // writes a new one at the same path.
                if (audioFile != null && audioFile.exists()) {
                    audioFile.delete();
                    SpeechLogger.logD(audioFile.getName() + " deleted");
                }
                if (mDataOrganizer.isAllDataFetchedByPlayer()) {
                    finish(false, true);
                } else {
                    startPlayerTask(false);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SpeechLogger.logE("MediaPlayer  is error==" + what);
                finish(false, true);
                // Returning false means MediaPlayer also calls the completion listener after this
                // one.
                return false;
            }
        });

    }

    @Override
    public void pause() {
        // Status 2 makes a waiting PlayerTask return without playing. Any exception from isPlaying
        // or pause, for instance on a player in an invalid state, is ignored so the listener is
        // still told.
        changePlayStatus(2);
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
        if (mListener != null) {
            mListener.onPause(this);
        }
    }

    @Override
    public void play() {
        SpeechLogger.logI("  play  ");
        if (mListener != null) {
            mListener.onStartPlaying(this);
            mListener.onResume(this);
        }
        changePlayStatus(1);
        executeTask();
    }

    @Override
    public void release() {
        SpeechLogger.logI("  release  ");
        // Status 4 ends a waiting task's loop. shutdown lets already queued tasks finish but
        // rejects new ones, so a later startPlayerTask would be refused by the executor.
        changePlayStatus(4);
        if (executor != null) {
            executor.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    @Override
    public void stop() {
        // Only sets status 3 and stops the player. Unlike finish, it neither releases the player
        // nor calls the listener.
        changePlayStatus(3);
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {

        }
    }

    public class PlayerTask implements Runnable {
        @Override
        public void run() {
            synchronized (this) {
                if (mDataOrganizer == null) return;
                // wait for the next package unless paused, stopped or released
                while (!mDataOrganizer.hasNewPackage()) {
                    if (playStatus == 2 || playStatus == 3 || playStatus == 4) break;
                    SystemClock.sleep(20L);
                }
                // Only a pause returns here. After a stop or release, the task still takes a
                // package if the organizer has one.
                if (playStatus == 2) return;
                SpeechPackage speechPackage = mDataOrganizer.getAvailablePackage();
                if (speechPackage != null) {
                    SpeechLogger.logD("  PlayerTask  availablePackage =  " + speechPackage.index);
                    playAudio(speechPackage.audioData);
                }
            }

        }

        private void onPlayFailed() {
            // finish sets mediaPlayer to null, so this check keeps a failure after finish from
            // calling finish a second time.
            if (mediaPlayer != null) {
                finish(false, true);
            }
        }

        public final void playAudio(byte[] audioData) {
            FileOutputStream fos = null;
            FileInputStream fis = null;
            try {
                // Every chunk is written to the same file name in the tts record directory,
                // overwriting the previous chunk.
                audioFile = new File(FileUtils.getRecordDir(context, "tts"),
                        "didi_tts");
                audioFile.deleteOnExit();
                fos = new FileOutputStream(audioFile);
                fos.write(audioData);
                fos.close();
                synchronized (lock) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    fis = new FileInputStream(audioFile);
                    // setDataSource(FileDescriptor) leaves closing the descriptor to the caller
                    // once it returns, so fis is closed before prepare.
                    mediaPlayer.setDataSource(fis.getFD());
                    fis.close();
                    SpeechLogger.logI("the play---type---->>>" + mConfig.getStreamType());
                    // The stream type has to be set before prepare for it to take effect.
                    mediaPlayer.setAudioStreamType(mConfig.getStreamType());

                    // prepare blocks the executor thread until the data is ready to play.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Set only after start returns. Any exception above ends playback through
                    // finish.
                    isStartedPlay = true;
                }

            } catch (IOException e) {
                onPlayFailed();
            } catch (IllegalStateException e) {
                onPlayFailed();
            } catch (IllegalArgumentException e) {
                onPlayFailed();
            } catch (Exception e) {
                onPlayFailed();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

}

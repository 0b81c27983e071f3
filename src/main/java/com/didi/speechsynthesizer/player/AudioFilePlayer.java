/*
 * Plays synthesized audio packages one at a time by writing each to a temp file in the cache
 * directory and playing it with MediaPlayer. play() starts a HandlerThread whose handler runs a
 * loop. Message 0 polls the data organizer every 20 ms until a package is ready. Message 2 takes
 * that package and plays it as mp3 when aue is "3", or as wav after adding a header. The
 * completion listener then sends 2 again, or calls finish() once all data has been fetched. Flags
 * from SpeechPlayer are shared between the player thread, MediaPlayer callbacks and callers of
 * pause, play and finish, and lock orders a stop against a clip being started.
 */
package com.didi.speechsynthesizer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.publicutility.ServerCommonUtility;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A speech player for downloaded audio data. It will transfer audio
 * data to temp audio file and use {@link MediaPlayer} to play.
 */
public class AudioFilePlayer extends SpeechPlayer {

    public final Context context;

    /**
     * Created once in the constructor and set to null by finish().
     */
    public MediaPlayer mediaPlayer;

    /**
     * Refers only to the most recent clip's file, which is deleted on completion, on failure or by
     * finish().
     */
    public File tempFile;

    /**
     * True only between a successful prepare() and completion, error, failure or finish; pause()
     * and play() use it to decide whether the MediaPlayer can be paused or restarted directly.
     */
    public boolean isPrepared = false;

    /**
     * Created by the first play() and quit by finish().
     */
    public MediaPlayerThread playerThread;

    /**
     * Assigned on the player thread once its looper is ready, so sendMSG drops any event sent
     * before that.
     */
    public Handler handler;

    /**
     * A zero-length array used only as the monitor that playAudioData and finish() share.
     */
    public final byte[] lock;

    public class MediaPlayerThread extends HandlerThread {

        public MediaPlayerThread() {
            super("MediaPlayerThread");
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();
            // Built on the player thread's looper, so polling, package handling and playback start
            // all run one at a time on that thread.
            Handler handler = new Handler(getLooper()) {
                // 0: check for new data, 2: play the next package
                @Override
                public final void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // When a package is ready and the player is neither stopped nor paused
                            // by the user, a pause caused by missing data is ended with onResume
                            // before message 2 plays the package.
                            if (getPlayer().mDataOrganizer.hasNewPackage()) {
                                if (!getPlayer().isStopped && !getPlayer().mIsUserPaused) {
                                    if (getPlayer().isLackDataPaused) {
                                        getPlayer().mListener.onResume(getPlayer());
                                        getPlayer().isLackDataPaused = false;
                                    }
                                    getPlayer().sendMSG(2);
                                }
                            } else if (getPlayer().mDataOrganizer.isAllDataFetchedByPlayer()) {
                                SpeechLogger.logD("no more data");
                                if (!isStartedPlay && isStarted) {
                                    finish(true, true);
                                }
                            } else {
                                // The sleep blocks the player thread, and re-posting 0 below makes
                                // the loop poll about every 20 ms.
                                try {
                                    Thread.sleep(20L);
                                } catch (InterruptedException ex) {
                                    SpeechLogger.logD("cancel wait package");
                                }
                                // After playback has begun, the first empty poll reports onPause
                                // once; isLackDataPaused stops later polls from repeating it.
                                if (isStartedPlay) {
                                    if (!isLackDataPaused) {
                                        isLackDataPaused = true;
                                        mListener.onPause(getPlayer());
                                    }
                                }

                                SpeechLogger.logV("wait for new data...");
                                getPlayer().sendMSG(0);
                            }
                            break;
                        case 2:
                            // While the user has paused, message 2 is dropped; play() sends 2
                            // again to continue.
                            if (getPlayer().mIsUserPaused) {
                                break;
                            }
                            if (getPlayer().mDataOrganizer.hasNewPackage()) {
                                SpeechPackage speechPackage = getPlayer().mDataOrganizer.getAvailablePackage();
                                byte[] audioData = speechPackage.audioData;
                                if (getPlayer().mDataOrganizer.isAllDataFetchedByPlayer()) {
                                    SpeechLogger.logD("all data enqueued");
                                    if (audioData.length == 0) {
                                        finish(false, true);
                                    }
                                }

                                if (audioData.length > 0) {
                                    String audioEncode = getPlayer().mConfig.getServerConfig().get("aue");
                                    // aue "3" is played as mp3, while any other value gets a
                                    // header from addCAFHeaderForPCMData and a .wav suffix.
                                    if (audioEncode.equals("3")) {
                                        getPlayer().playAudioData("mp3", audioData);

                                    } else {
                                        byte[] amrData = ServerCommonUtility.addCAFHeaderForPCMData(audioData);
                                        getPlayer().playAudioData("wav", amrData);
                                    }

                                    SpeechLogger.logD("player playing");
                                }

                            } else {
                                // No package is ready yet, so the loop returns to polling.
                                getPlayer().sendMSG(0);
                            }
                            break;
                    }

                    super.handleMessage(msg);
                }

            };
            AudioFilePlayer.this.handler = handler;

            // Starts the first poll once the handler exists.
            getPlayer().sendMSG(0);
        }

        final AudioFilePlayer getPlayer() {
            return AudioFilePlayer.this;
        }

    }

    /**
     * constructor to create a audio file player
     *
     * @param context      the android context
     * @param dataOrganizer     the data organizer that fetch the speech data for the player
     * @param config       the speech config
     * @param playerListener the listener for statues callback of the player
     */
    public AudioFilePlayer(Context context, SpeechDataOrganizer dataOrganizer,
                           SpeechSynthesizerConfig config, SpeechPlayerListener playerListener) {
        // Only the application context is kept; it is used for the cache directory.
        this.context = context.getApplicationContext();

        this.mDataOrganizer = dataOrganizer;
        this.mConfig = config;
        this.mListener = playerListener;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs after each clip: the clip's file is deleted, then the next package is
                // requested or, when all data has been fetched, the player finishes.
                isPrepared = false;
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                    SpeechLogger.logV(tempFile.getName() + " deleted");
                }
                if (mDataOrganizer.isAllDataFetchedByPlayer()) {
                    finish(false, true);
                    SpeechLogger.logD("player stopped");
                } else {
                    sendMSG(2);
                }

            }

        });

        // Returning false makes MediaPlayer call the completion listener too, so an error also
        // moves on to the next clip or to finish.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SpeechLogger.logE("mediaPaly  is error==" + what);
                isPrepared = false;
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepare() is synchronous; playback is started right after it returns
            }
        });

        this.lock = new byte[0];

    }

    /**
     * Writes one clip to a new temp file, then prepares and starts it synchronously on the calling
     * thread; any failure is handed to skipFailedClip so the queue keeps moving.
     */
    public final void playAudioData(String fileSuffix, byte[] audioData) {

        File tempOutputFile;
        try {
            tempOutputFile = File.createTempFile("didi_speech",
                    fileSuffix, context.getCacheDir());
            this.tempFile = tempOutputFile;
            tempOutputFile.deleteOnExit();

            FileOutputStream fos = new FileOutputStream(tempOutputFile);
            try {
                fos.write(audioData);
                fos.close();
                // isStartedPlay is set only after the first start(), so onStartPlaying fires
                // before the first clip plays.
                if (!isStartedPlay) {
                    mListener.onStartPlaying(this);
                }
                // Holding lock means finish() either sets isStopped first, so this clip is deleted
                // unplayed, or runs after start() and stops it.
                synchronized (lock) {
                    if (isStopped) {
                        SpeechLogger.logD("player has stopped by user");
                        tempOutputFile.delete();
                        return;
                    }
                    mediaPlayer.reset();
                    FileInputStream fis = new FileInputStream(tempOutputFile);
                    try {
                        // The MediaPlayer works from the file descriptor, so the stream is closed
                        // right after setDataSource.
                        mediaPlayer.setDataSource(fis.getFD());
                        fis.close();
                        mediaPlayer.setAudioStreamType(mConfig.getStreamType());
                        mediaPlayer.prepare();
                        isPrepared = true;
                        mediaPlayer.start();
                        if (!isStartedPlay) {
                            isStartedPlay = true;
                        }
                    } finally {
                        fis.close();
                    }
                }
            } finally {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            // a failed clip is skipped
            skipFailedClip();
        } catch (IllegalStateException e) {
            skipFailedClip();
        } catch (IllegalArgumentException e) {
            skipFailedClip();
        } catch (Exception e) {
            skipFailedClip();
        }
    }

    /**
     * Deletes the failed clip's file; unless the player is stopped, it requests the next package
     * or finishes when all data has been fetched.
     */
    private void skipFailedClip() {
        isPrepared = false;
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (isStopped) {
            return;
        }
        if (mDataOrganizer.isAllDataFetchedByPlayer()) {
            finish(false, true);
        } else {
            sendMSG(2);
        }
    }

    @Override
    public void finish(boolean fromInternet, boolean needCallback) {
        SpeechLogger.logD("player will stop");
        // not started speaking
        if (!isStartedPlay && needCallback && !fromInternet && isStarted) {
            mListener.onError(this, 4001);
        }
        // Taken under lock so it pairs with the check and start in playAudioData.
        synchronized (lock) {
            isStopped = true;
            isPrepared = false;
            mIsUserPaused = false;
            isLackDataPaused = false;
            if (isStartedPlay) {
                isStartedPlay = false;
                mediaPlayer.stop();
            }
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A clip stopped before its completion is not deleted by the completion listener.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }

        SpeechLogger.logV(" player released");

        try {
            // Quitting the looper and removing pending messages stops any further poll or play
            // event after the player is released.
            if (playerThread != null) {
                playerThread.quit();
                playerThread = null;

            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {

        }

        // isStarted makes onFinish fire once even if finish() is called again.
        if (isStarted) {
            isStarted = false;
            if (needCallback) {
                mListener.onFinish(this);
            }
        }

    }

    @Override
    public void pause(boolean userPaused) {

        // Before a clip is prepared, only mIsUserPaused is set and the listener is notified.
        mIsUserPaused = userPaused;
        if (isPrepared) {
            mediaPlayer.pause();
        }
        mListener.onPause(this);
    }

    @Override
    public void play() {
        // The first call starts the player thread and its polling; later calls resume a prepared
        // clip in place or ask the loop for the next package.
        if (!isStarted) {
            playerThread = new MediaPlayerThread();
            playerThread.start();
            this.isStopped = false;
            isStarted = true;
        } else {
            mIsUserPaused = false;
            if (isPrepared) {
                mediaPlayer.start();
            } else {

                sendMSG(2);
            }
        }
        mListener.onResume(this);
    }

    /**
     * Does nothing until the player thread has created its handler, and after finish() it posts to
     * a handler whose messages were cleared.
     */
    public void sendMSG(int event) {
        if (null != handler) {
            handler.sendEmptyMessage(event);
        }
    }

    @Override
    public void release() {

    }

}

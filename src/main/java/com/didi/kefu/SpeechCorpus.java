package com.didi.kefu;

import android.content.Context;
import android.media.MediaPlayer;
import java.io.File;

/**
 * Stands in for the missing store of recorded voice clips: c(id) plays the clip saved under that
 * id in the app's files ("speech/<id>.amr"), when there is one.
 */
public class SpeechCorpus {
    private static MediaPlayer current;
    private final Context context;
    private final String dir;

    public SpeechCorpus(Context context, String dir) {
        this.context = context;
        this.dir = dir;
    }

    File clipFile(String id) {
        File base = dir != null ? new File(dir) : new File(context.getFilesDir(), "speech");
        return new File(base, id + ".amr");
    }

    /** Plays the clip with this id; returns false when there is none. */
    public boolean c(String id) {
        if (context == null || id == null) {
            return false;
        }
        File f = clipFile(id);
        if (!f.exists()) {
            return false;
        }
        stopPlaying();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(f.getAbsolutePath());
            player.setOnCompletionListener(mp -> {
                synchronized (SpeechCorpus.class) {
                    if (current == mp) {
                        current = null;
                    }
                }
                mp.release();
            });
            player.prepare();
            player.start();
            synchronized (SpeechCorpus.class) {
                current = player;
            }
            return true;
        } catch (Exception e) {
            player.release();
            return false;
        }
    }

    /** Stops the clip that plays, if any. */
    public static synchronized void stopPlaying() {
        if (current != null) {
            try {
                current.stop();
            } catch (IllegalStateException ignored) {
            }
            current.release();
            current = null;
        }
    }
}

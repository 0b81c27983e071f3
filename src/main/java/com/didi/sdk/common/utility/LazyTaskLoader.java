package com.didi.sdk.common.utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.didi.sdk.common.DDThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Work put off until the first screen is up: execute() runs the queued tasks once in the
 * background; a task queued after that runs at once. It queues the loading of short sounds
 * (raw resources) into a shared SoundPool, whose sound ids it then gives by resource id.
 */
public final class LazyTaskLoader {

    private static volatile LazyTaskLoader instance;

    private final Context context;
    private final List<Runnable> tasks = new ArrayList<>();
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private SoundPool soundPool;
    private boolean executed;

    private LazyTaskLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LazyTaskLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (LazyTaskLoader.class) {
                if (instance == null) {
                    instance = new LazyTaskLoader(context);
                }
            }
        }
        return instance;
    }

    /** Same as getInstance. */
    public static LazyTaskLoader a(Context context) {
        return getInstance(context);
    }

    /** Runs the queued tasks in the background (at once on this thread when sync). */
    public void execute(boolean sync) {
        final List<Runnable> pending;
        synchronized (this) {
            executed = true;
            pending = new ArrayList<>(tasks);
            tasks.clear();
        }
        Runnable all = new Runnable() {
            @Override
            public void run() {
                for (Runnable task : pending) {
                    task.run();
                }
            }
        };
        if (sync) {
            all.run();
        } else {
            DDThreadPool.getInstance().execute(all);
        }
    }

    public void addTask(Runnable task) {
        boolean runNow;
        synchronized (this) {
            runNow = executed;
            if (!runNow) {
                tasks.add(task);
            }
        }
        if (runNow) {
            DDThreadPool.getInstance().execute(task);
        }
    }

    /** Queues the loading of these raw sound resources. */
    public LazyTaskLoader c(final List<Integer> rawSoundIds) {
        if (rawSoundIds == null || rawSoundIds.isEmpty()) {
            return this;
        }
        final List<Integer> ids = new ArrayList<>(rawSoundIds);
        addTask(new Runnable() {
            @Override
            public void run() {
                loadSounds(ids);
            }
        });
        return this;
    }

    private synchronized void loadSounds(List<Integer> ids) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()).build();
        }
        for (Integer id : ids) {
            if (id != null && !soundIds.containsKey(id)) {
                soundIds.put(id, soundPool.load(context, id, 1));
            }
        }
    }

    /** Plays a loaded sound by its raw resource id; false when it is not loaded. */
    public synchronized boolean playSound(int rawId) {
        Integer soundId = soundIds.get(rawId);
        if (soundPool == null || soundId == null) {
            return false;
        }
        return soundPool.play(soundId, 1f, 1f, 1, 0, 1f) != 0;
    }
}

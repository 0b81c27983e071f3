/*
 * Runs keyword wake-up detection on recorded audio and reports each hit to the registered
 * listeners as an event. send parses a command and its JSON. wp.start attaches this object to the
 * shared recorder and starts the read loop on a single worker thread, wp.stop detaches it, and
 * wp.release also frees the detector on that thread. The recorder pushes PCM into an in-memory
 * pipe through onPcmFeed, and run drains the pipe in fixed chunks into WakeUpJni. Each event is
 * posted to the main thread once per listener.
 */
package com.weltetor.didispeech.wake;

import android.os.Handler;
import android.os.Looper;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.AudioInputOutputBuffer;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There are three threads thread 1:input <br>
 * thread 2:recorder<br>
 * thread 3:listener to handler events<br>
 * <p>
 * A. on "wp.start" stopped is changed to false and this runnable is submitted to the work thread to read recorded data<br>
 */
public class EventManagerWake implements EventManager, Supporter.PcmConsumer, Runnable {
    /**
     * Guarded by its own monitor in register, unregister and dispatch. Because it is a set, the
     * same listener is held only once.
     */
    public final HashSet<EventListener> listeners = new HashSet<EventListener>();

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while idle. It is written under the class lock but read without that lock by the read
     * loop, which is why it is volatile.
     */
    public volatile boolean stopped;

    public AudioRecordMode recordMode;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final OutputStream pipeOut;
    public final InputStream pipeIn;
    /**
     * 33 * 160 = 5280 bytes per read and per detector call.
     */
    public final byte[] buffer = new byte[33 * 160];

    public EventManagerWake() {
        // Created with 20 * 1600 = 32000. The recorder thread writes into this pipe and the wake
        // thread reads from it.
        final AudioInputOutputBuffer audioPipe = new AudioInputOutputBuffer(20 * 1600);
        audioPipe.clean();
        pipeOut = audioPipe.asOutputStream();
        pipeIn = audioPipe.asInputStream();
        stopped = true;
    }

    public final void dispatchEvent(final String event, JSONObject json) {
        // A null payload becomes EMPTY_JSON. The lock covers only the posting. Listeners run later
        // on the main thread, where params.toString() is evaluated once per listener.
        final JSONObject params = json != null ? json : EMPTY_JSON;
        synchronized (listeners) {
            for (final EventListener listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(event, params.toString(), null, 0, 0);
                    }
                });
            }
        }
    }

    public final void handleCommand(String action, JSONObject param) throws JSONException {
        if ("wp.start".equals(action)) {
            // The value is discarded. If sample is missing, JSONException is thrown, send logs it,
            // and nothing starts.
            param.getInt("sample");
            // Double-checked on the class monitor, which all instances share, so two wp.start
            // calls cannot both attach and start a loop.
            if (stopped) {
                synchronized (EventManagerWake.class) {
                    if (stopped) {
                        // useMic defaults to true when it is absent.
                        boolean useMic = param.optBoolean("useMic", true);
                        recordMode = AudioRecordMode.getInstance();
                        recordMode.addPcmConsumer(this);
                        try {
                            // On IOException, stopped stays true and this consumer is
                            // removed from the recorder.
                            recordMode.startRecord(useMic);
                            recordMode.getAudioSessionId();
                            dispatchEvent("wp.ready", null);
                            WakeUpJni.startKwApi();
                            // stopped must become false before the submit, or run would find it
                            // true and return at once.
                            stopped = false;
                            executor.submit(this);
                        } catch (IOException e) {
                            recordMode.stopRecord(this, false);
                            JSONObject json = new JSONObject();
                            json.put("error","1001#recording  permission is forbidden");
                            dispatchEvent("wp.error",json);
                        }
                    }
                }
            }
        }
        if ("wp.stop".equals(action)) {
            stopRecording();
        }
        if ("wp.release".equals(action)) {
            stopRecording();
            // Runs on the wake thread, after the read loop has finished its current chunk.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    WakeUpJni.release();
                }
            });
        }
    }

    public final void stopRecording() {
        synchronized (EventManagerWake.class) {
            if (!stopped) {
                // Acts only after a successful start, so repeated wp.stop calls do nothing.
                recordMode.stopRecord(this,false);
                stopped = true;
            }
        }
    }


    @Override
    public void send(String action, String params, byte[] arg2, int arg3, int arg4) {
        try {
            // Null params become EMPTY_JSON. A malformed string, or any exception thrown by the
            // command, is logged and dropped.
            handleCommand(action, params == null ? EMPTY_JSON : new JSONObject(params));
        } catch (Exception e) {
            SpeechLogger.logE("EventManagerWake---->sendOnWorkThread is error==" + e.getMessage());
        }
    }


    @Override
    public void onPcmFeed(byte[] data, int length) {
        try {
            // Runs on the recorder's thread. If the write fails, the chunk is lost after being
            // logged.
            pipeOut.write(data, 0, length);
        } catch (IOException e) {
            SpeechLogger.logE("EventManagerWake---->write data is error==" + e.getMessage());
        }
    }

    @Override
    public void registerListener(EventListener eventListener) {
        synchronized (listeners) {
            // Null listeners are ignored.
            if (eventListener != null)
                listeners.add(eventListener);
        }
    }

    @Override
    public void unregisterListener(EventListener eventListener) {
        synchronized (listeners) {
            listeners.remove(eventListener);
        }
    }

    @Override
    public void run() {
        try {
            Thread.currentThread().setName("speech-wake");
            // stopped is checked only before each chunk, so a chunk that is already being read and
            // processed still completes.
            while (!stopped) {
                int readed = SpeechStreamUtil.readFully(pipeIn, buffer, 0, buffer.length);
                // The count actually read is passed, not the buffer length.
                int result = WakeUpJni.run(buffer, readed);
                // A positive result dispatches wake.up, and WakeUpJni.reset is then called before
                // the next chunk is read.
                if (result > 0) {
                    dispatchEvent("wake.up", new JSONObject().put("word", "wakeUp"));
                    WakeUpJni.reset();
                }
            }
        } catch (JSONException e) {
            SpeechLogger.logE("EventManagerWake---->run json exception==" + e.getMessage());
        }
    }
}

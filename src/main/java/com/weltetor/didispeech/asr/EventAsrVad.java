/*
 * Captures microphone audio for recognition and turns it into a stream of dec.data messages.
 * mic2v.start wires a speech-detecting or pass-through VAD model and the owner into the shared
 * recorder; the model calls onVadFeed with each chunk and its speech status, which compresses the
 * chunk and queues it. mic2v.record starts VadEventTask on a worker, which drains the queue and
 * posts each packet with a last flag until it meets an end item. Stop, cancel and error actions go
 * through stopRecording, which releases the recorder and, if the task is still running, queues an
 * empty end item to unblock it.
 */
package com.weltetor.didispeech.asr;

import com.weltetor.didispeech.VadModel;
import com.weltetor.didispeech.VadSupporter;
import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.event.EventManagerMessagePool;
import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.model.NoVadModelImpl;
import com.weltetor.didispeech.model.VadAudioModelImpl;
import com.weltetor.didispeech.util.CompressUtil;
import com.weltetor.didispeech.util.VoiceTaskHelper;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAsrVad implements EventManager.Event, VadSupporter.VADConsumer, Supporter.OnErrorListener {

    /**
     * True once END or ERR has been seen, until the next BEGIN; it becomes the last flag of chunks
     * queued meanwhile.
     */
    public boolean speechEnded = false;
    /**
     * Keeps VadEventTask looping; volatile because it is set on the caller's thread and cleared by
     * the task.
     */
    public volatile boolean recording;
    public AudioRecordMode audioRecordMode;
    public VadModel vadModel;
    /**
     * Parameters of the latest start or record action, reused as the payload of every posted
     * message, with last and asr_error written into it.
     */
    public JSONObject startParams;
    public EventManager eventOwner;
    /**
     * Hands compressed chunks from the audio callback to VadEventTask; take blocks until an item
     * arrives.
     */
    public final LinkedBlockingQueue<QueueData> dataQueue = new LinkedBlockingQueue<QueueData>();
    /**
     * A compressed chunk sized exactly to its data; an empty one with lastFlag set only marks the
     * end of the stream.
     */
    public class QueueData {
        public final byte[] audioBytes;
        public boolean lastFlag;

        public QueueData(int size) {
            audioBytes = new byte[size];
        }
    }
    public CompressUtil compressor;

    public final void stopRecording() {
        // Nothing was started, so there is nothing to release.
        if (audioRecordMode == null) {
            return;
        }
        SpeechLogger.logD("EventAsrVad---->vad is stop==");
        EventManagerMessagePool.offer(eventOwner, "mic2v.closed", startParams);
        // The owner is cast to a PCM consumer both here and at start, so it has to implement
        // Supporter.PcmConsumer.
        audioRecordMode.removePcmConsumer((Supporter.PcmConsumer) eventOwner);
        audioRecordMode.stopRecord(vadModel, false);
        vadModel.stop();
        compressor.exit();
        // If the task has already stopped, no end item is queued; any extra end item left behind
        // is removed by the clear on the next start.
        if (recording) {
            // empty packet so the running task sees the end of the stream
            QueueData endItem = new QueueData(0);
            endItem.lastFlag = true;
            dataQueue.offer(endItem);
        }
    }

    public final void handleEvent(String action, JSONObject params) {
        boolean useVad = false;
        switch (action) {
            case "mic2v.start":
                startParams = params;
                boolean optBoolean = params.optBoolean("useMic", true);
                int optInt = params.optInt("sample", 16000);
                // A param_11 of 1 selects the speech-detecting model; any other value uses the
                // model without VAD, both at the requested sample rate.
                if (params.optInt("param_11", 0) == 1) {
                    useVad = true;
                }
                SpeechLogger.logI("EventAsrVad---->the start==" + optBoolean);
                audioRecordMode = AudioRecordMode.getInstance();
                if (useVad)
                    vadModel = new VadAudioModelImpl(optInt);
                else
                    vadModel = new NoVadModelImpl(optInt);
                vadModel.setVadConsumer(this);
                vadModel.setOnErrorListener(this);
                // Both the model and the owner receive raw PCM from the shared recorder;
                // stopRecording later removes only the owner as a consumer.
                audioRecordMode.addPcmConsumer(vadModel);
                audioRecordMode.addPcmConsumer((Supporter.PcmConsumer) eventOwner);
                try {
                    compressor = new CompressUtil(optInt);
                    audioRecordMode.startRecord(optBoolean);
                    EventManagerMessagePool.offer(eventOwner, "mic2v.ready", startParams, null, 0, 0);
                    // Clears items left from an earlier session, such as a second end marker,
                    // before the model starts feeding.
                    dataQueue.clear();
                    vadModel.startVad(params.optString("vadConfig"));
                } catch (IOException e) {
                    SpeechLogger.logE("EventAsrVad---->the error " + e.getMessage());
                    onError(1001, "recording  permission is forbidden");
                }
                return;
            case "mic2v.stop":
                stopRecording();
                return;
            case "mic2v.error":
            case "mic2v.cancel":
                stopRecording();
                if (vadModel != null) {
                    vadModel.closed();
                }
                return;
            case "mic2v.record":
                // mic2v.record arrives separately from start and replaces startParams, so later
                // messages carry the record parameters.
                recording = true;
                startParams = params;
                VoiceTaskHelper.getInstance().execute(new VadEventTask());
                return;
            default:
                return;
        }
    }

    @Override
    public void on(String action, String data, byte[] array, int offset, int len) {
        try {
            // Null data is treated as an empty JSON object; malformed JSON is only logged.
            handleEvent(action, null == data ? new JSONObject() : new JSONObject(data));
        } catch (JSONException e) {
            SpeechLogger.logE("EventAsrVad---->send json is error ==" + e.getMessage());
        }
    }

    @Override
    public void setOwner(EventManager owner) {
        this.eventOwner = owner;
    }

    @Override
    public void onError(int errorCode, String message) {
        stopRecording();
        if (vadModel != null) {
            vadModel.closed();
        }
        SpeechLogger.logE("EventAsrVad---->errorCode==" + errorCode);
        if (startParams != null) {
            try {
                startParams.putOpt("asr_error", errorCode + "#" + message);
                EventManagerMessagePool.offer(eventOwner, "mic2v.error", startParams);
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    @Override
    public void onVadFeed(byte[] oriData, int dataLength, VadModel.SpeechStatus speechStatus) {
        switch (speechStatus) {
            case BEGIN:
                speechEnded = false;
                EventManagerMessagePool.offer(eventOwner, "mic2v.beginning", startParams);
                break;
            case END:
            case ERR:
                EventManagerMessagePool.offer(eventOwner, "mic2v.stop-called", startParams);
                speechEnded = true;
                break;
            default: break;
        }
        // The output buffer has the input's length, so compressed output is expected to fit;
        // runData's return is the byte count used, zero queues nothing, and a negative value is
        // handled like end of speech.
        final byte[] arr = new byte[dataLength];
        int tmpLen = compressor.runData(oriData, arr, dataLength);
        // A chunk produced after speech has ended carries last=true, so the task stops after
        // sending it; stopRecording is not called on this path.
        if (tmpLen > 0) {
            QueueData item = new QueueData(tmpLen);
            System.arraycopy(arr, 0, item.audioBytes, 0, tmpLen);
            item.lastFlag = speechEnded;
            try {
                dataQueue.put(item);
            } catch (InterruptedException e) {
                // ignore
            }
        } else if (speechEnded || tmpLen < 0) {
            // With no output, ended speech or a negative result closes the recorder and the model
            // and queues a bare end marker.
            stopRecording();
            if (vadModel != null) {
                vadModel.closed();
            }
            // empty packet that only marks the end of the stream
            QueueData item = new QueueData(0);
            item.lastFlag = true;
            try {
                dataQueue.put(item);
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * Runs on the shared voice task executor; sends queued chunks in order as dec.data, writing
     * each chunk's last flag into startParams just before posting it, and stops on the first last
     * item or on interruption.
     */
    public final class VadEventTask implements Runnable {
        @Override
        public void run() {
            while (recording) {
                try {
                    // Blocks until the audio callback or stopRecording queues an item.
                    QueueData data = dataQueue.take();
                    try {
                        startParams.put("last", data.lastFlag);
                    } catch (JSONException e) {
                        // ignore
                    }
                    EventManagerMessagePool.offer(eventOwner, "dec.data", startParams,
                            data.audioBytes, 0, data.audioBytes.length);
                    if (data.lastFlag) {
                        recording = false;
                        break;
                    }
                } catch (InterruptedException e) {
                    recording = false;
                }
            }
        }
    }
}

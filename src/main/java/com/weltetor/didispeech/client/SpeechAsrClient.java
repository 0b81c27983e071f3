/*
 * Wraps the multi-event ASR engine behind one shared client. startRecognition cancels any earlier
 * run, builds a fresh EventManagerMultiAsr, registers eventListener and sends "asr2v.start" with
 * JSON built from the intent extras. The engine answers through eventListener, which re-posts each
 * event onto the UI thread and turns it into a numeric status for SpeechAsrClientListener, or into
 * onError for errors. The cancelled flag and the session counter are shared between the command
 * methods and those posted callbacks, so results queued before a cancel are dropped.
 * stopRecognition and cancelRecognition do nothing until a start has created the event manager.
 */
package com.weltetor.didispeech.client;

import static com.weltetor.didispeech.framework.AssistantConstant.EXTRA_URL;
import static com.weltetor.didispeech.framework.AssistantConstant.VAD_IS_ON;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetor.didispeech.asr.EventManagerMultiAsr;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.utils.ArgsUtil;
import com.weltetor.didispeech.framework.utils.Er;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.framework.utils.UiThreadTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * description: a client of asr model
 */
public class SpeechAsrClient {

    public SpeechAsrClientListener listener;
    public final Context appContext;
    /**
     * Lazily created shared client; the Context given on the first getInstance call is the one
     * kept, and later contexts are ignored.
     */
    public static SpeechAsrClient instance;
    public EventManagerMultiAsr eventManager;
    /**
     * Set by cancelRecognition and cleared only when startRecognition really sends a start; while
     * it is true, posted partial, finish and audio callbacks are dropped.
     */
    public volatile boolean cancelled = false;
    /**
     * True from a VAD begin event until the next ready event; audio frames are forwarded only
     * while it is set.
     */
    public volatile boolean vadActive = false;
    public volatile boolean ready = false;
    /**
     * Generation number, bumped on each cancel. Callbacks capture it when the engine event arrives
     * and compare it again on the UI thread, e.g. audio captured at session 3 is discarded if a
     * cancel moved it to 4 before the runnable ran.
     */
    private volatile int session = 0;
    public SpeechAsrClient(Context context) {
        // Only the application context is kept, so the shared client does not hold an Activity.
        appContext = context.getApplicationContext();
    }

    public static SpeechAsrClient getInstance(Context context){
        if(null==instance){
            synchronized (SpeechAsrClient.class){
                if(null==instance){
                    instance = new SpeechAsrClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * 取消识别操作，取消后将不回调任何结果
     */
    public void cancelRecognition() {
        // Does nothing before the first startRecognition. The flag and the session change before
        // the cancel command, so any callback already queued on the UI thread sees them and drops
        // its result.
        if (null != eventManager) {
            cancelled = true;
            session++;
            eventManager.send("asr2v.cancel", null, null, 0, 0);
            eventManager.unregisterListener(eventListener);
        }
    }

    /**
     * Only cancels the current recognition; the static reference is kept, so getInstance keeps
     * returning this object.
     */
    public void releaseInstance()
    {
        if(null!= instance){
            synchronized (SpeechAsrClient.class)
            {
                if(null!= instance){
                    cancelRecognition();
                }
            }
        }
    }

    public void setListener(SpeechAsrClientListener listener)
    {
        this.listener = listener;
    }


    /**
     * 启动语音理解
     * @param intent  intent
     * @param listener listener
     * @return 0,success；1,failure
     */
    public int startRecognition(Intent intent, SpeechAsrClientListener listener)
    {
        //cancel the previous recognition
        cancelRecognition();
        //create event again
        eventManager = new EventManagerMultiAsr(appContext);
        // The manager is created and registered before the argument check. A call with a null
        // intent or listener therefore leaves a new idle manager, keeps cancelled true from the
        // cancel above, and returns 1.
        eventManager.registerListener(eventListener);
        this.listener = listener;
        if(null!= intent && null != listener){
            if(TextUtils.isEmpty(intent.getStringExtra(EXTRA_URL))){
                // Default endpoint, used only when the caller gave no URL extra or an empty one.
                intent.putExtra(EXTRA_URL,"https://speech.example/asr/v2");
            }
            // The VAD switch is written back so the parameter map always carries it; it defaults
            // to 1 when the caller did not set it.
            intent.putExtra(VAD_IS_ON, intent.getIntExtra(VAD_IS_ON,1));

            cancelled=false;
            ArgsUtil assistantParam = ArgsUtil.getInstace(appContext, "assistant-config.xml");
            Map<String, Object> parameters = assistantParam.create(intent.getExtras());

            eventManager.send("asr2v.start",new JSONObject(parameters)
                    .toString(), null, 0, 0);

            return 0;
        }
        return 1;
    }
    /**
     * 停止录音。告知用户说话完毕，等待语音识别结果。
     */
    public void stopRecognition(){
        // Unlike cancel, this keeps the session and the flag, so the final result still reaches
        // the listener.
        if (null != eventManager) {
            eventManager.send("asr2v.stop", null, null, 0, 0);
        }
    }


    /**
     * Runs on whatever thread the engine delivers events on. Each branch posts to the UI thread,
     * so listener calls always happen there.
     */
    public final EventListener eventListener =new EventListener(){
        @Override
        public void onEvent(String eventName, String eventParams, byte[] binaryData, int offset, final int length) {

                if("asr2v.partial".equals(eventName)){
                    final String data = eventParams;
                    final int postedSession = session;
                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!cancelled && postedSession == session) {
                                listener.onEventStatusChange(1006, data);
                            }
                        }
                    });
                }
                if("asr2v.finish".equals(eventName)){
                    final String data = eventParams;
                    final int postedSession = session;
                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!cancelled && postedSession == session) {
                                SpeechLogger.logI("SpeechAsrClient--->the asr is end-->"+data);
                                listener.onEventStatusChange(1007, data);
                            }
                        }
                    });

                }
                if("asr2v.ready".equals(eventName)){

                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ready checks neither cancelled nor session, so it is reported even
                            // after a cancel. It resets VAD and arms the closed report.
                            vadActive = false;
                            ready = true;
                            listener.onEventStatusChange(1001,"");

                        }
                    });

                }
                if("asr2v.begin".equals(eventName)){


                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            SpeechLogger.logI("SpeechAsrClient--->the vad start");
                            listener.onEventStatusChange(1002,"");
                            vadActive = true;
                        }
                    });

                }
                if("asr2v.audio".equals(eventName)) {
                    final int postedSession = session;

                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!cancelled && vadActive && postedSession == session)
                            {

                                // At run time, copies only the slice from offset for length bytes
                                // into a new array sized exactly to length.
                                byte[] rawAudio = new byte[length];
                                System.arraycopy(binaryData, offset, rawAudio, 0, length);
                                listener.onEventStatusChange(1004,  rawAudio );

                                //sound level
                                float level = SpeechStreamUtil.computePower(rawAudio);
                                listener.onEventStatusChange(1003, level);
                            }
                        }
                    });

                }
                if("asr2v.end".equals(eventName)){
                    final String data = eventParams;
                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            SpeechLogger.logI("SpeechAsrClient--->the vad end");
                            // The end and closed callbacks skip a null listener.
                            if(null!= listener)
                            listener.onEventStatusChange(1005, data);
                        }
                    });
                }
                if("asr2v.closed".equals(eventName)){
                    final String data = eventParams;
                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {
                            // Closed is reported only after a ready, and ready is then cleared, so
                            // repeated closed events produce a single 1009.
                            if(ready){
                            SpeechLogger.logI("SpeechAsrClient--->the mic is closed");
                            if(null!= listener)
                            listener.onEventStatusChange(1009, data);
                            ready = false;
                            }
                        }
                    });
                }
                if("asr2v.error".equals(eventName)){
                    final String data = eventParams;
                    UiThreadTask.post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The payload must be JSON with an asr_error string. If parsing or
                                // the listener throws, the exception is swallowed and nothing is
                                // reported or logged.
                                JSONObject jsonObject = new JSONObject(data);
                                String errorCode = jsonObject.getString("asr_error");
                                listener.onError(Er.getErrorType(errorCode), data);

                                SpeechLogger.logE("SpeechAsrClient--->error=="+errorCode);
                            } catch (Exception e) {
                            }


                        }
                    });
                }
        }
    };


}

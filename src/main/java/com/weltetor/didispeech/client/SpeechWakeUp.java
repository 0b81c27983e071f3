/*
 * Drives the wake-word engine through a shared static EventManagerWake. newInstance hands out the
 * holder's single object, init loads the native model through WakeUpJni, and the start, resume,
 * cancel, stop and release methods each send one "wp.*" command. Engine replies arrive in onEvent,
 * which maps wake, ready and error events to listener codes 2002, 2001 and onError. The
 * initialized flag makes init load the model once, until unInit clears it. newInstance must run
 * before init or any command, because it creates eventManager.
 */
package com.weltetor.didispeech.client;

import static com.weltetor.didispeech.framework.AssistantConstant.EXTRA_SAMPLE;

import android.content.Context;

import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.utils.Er;
import com.weltetor.didispeech.framework.utils.FileUtils;
import com.weltetor.didispeech.framework.utils.JsonUtils;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.wake.EventManagerWake;
import com.weltetor.didispeech.wake.WakeUpJni;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: a detector of waking up model
 */
public  class SpeechWakeUp implements EventListener {

    public SpeechWakeupListener listener;
    public Context appContext;
    public volatile boolean initialized;
    public static SpeechWakeUp instance;
    /**
     * Static, and rebuilt whenever newInstance sees a different application context; init
     * registers on whichever manager is current at that time.
     */
    public static EventManagerWake eventManager;

    public SpeechWakeUp() {
    }

    /**
     * Holder idiom: the JVM creates the single instance on first access to this nested class.
     */
    public static class SpeechWakeUpHolder {
        public final static SpeechWakeUp instance = new SpeechWakeUp();
    }

    public static SpeechWakeUp newInstance(Context context, SpeechWakeupListener listener) {

        instance = SpeechWakeUpHolder.instance;
        //appContext and eventManager must be initialized in the same time
        if (instance.appContext != context.getApplicationContext()) {
            instance.appContext = context.getApplicationContext();
            eventManager = new EventManagerWake();
        }

        // A null listener keeps the one already set.
        if (null != listener) {
            instance.listener = listener;
        }

        return instance;
    }


    /**
     * 准备识别。成功与否的回调。
     *
     * @return >=0: 成功 <0：失败
     */
    public int init() {

        if (initialized) {
            return 0;
        }

        // Registration comes before the model check, so a missing model still leaves this object
        // receiving events.
        eventManager.registerListener(this);
        String fileRoot = "speech" + File.separator + "wakeData";
        String fileName = "wakeup.conf";//模型文件
        // The model config is looked up in the app's assets under speech/wakeData. A null or
        // missing path reports 5001 and returns -1 without calling native code.
        String path = FileUtils.assetsDataPath(appContext, fileRoot, fileName);

        if (path == null || !new File(path).exists()) {
            if (null != listener) {
                listener.onError(5001, "wakeUp Model init is error");
            }
            return -1;
        }
        /**
         * init(String file_path);
         * @param   file_path  ,String, 语音模型路径
         * @return  int, < 0 失败，0成功。
         */
        int ret = WakeUpJni.init(path);
        // A negative native result is reported as 5001. Any value of 0 or more is returned as it
        // is and marks the model loaded.
        if (ret < 0) {
            if (null != listener) {
                listener.onError(5001, "wakeUp Model init is error");
            }
            initialized = false;
        } else {
            initialized = true;
        }

        return ret;
    }

    /**
     * Same flow as init() but with a file chosen by the caller; the path must be non-null because
     * it goes straight into File.
     */
    public int init(String filePath) {

        if (initialized) {
            return 0;
        }

        eventManager.registerListener(this);
        String path = filePath;//模型文件

        if (!(new File(path)).exists()) {
            if (null != listener) {
                listener.onError(5001, "wakeUp Model init is error");
            }
            return -1;
        }
        /**
         * init(String file_path);
         * @param   file_path  ,String, 语音模型路径
         * @return  int, < 0 失败，0成功。
         */
        int ret = WakeUpJni.init(path);
        if (ret < 0) {
            if (null != listener) {
                listener.onError(5001, "wakeUp Model init is error");
            }
            initialized = false;
        } else {
            initialized = true;
        }

        return ret;
    }


    /**
     * 开始录音，唤醒模型监听录音数据
     */
    public void startWakeUp(SpeechWakeupListener listener, Map params) {

        // The result of the lazy load is ignored, so the start command is sent even if the model
        // failed to load.
        if (!initialized) {
            init();
        }
        if (null == params) {
            params = new HashMap();
        }
        instance.listener = listener;
        // Forces a sample rate of 16000, overwriting any value the caller put under EXTRA_SAMPLE.
        params.put(EXTRA_SAMPLE, 16000);
        eventManager.send("wp.start", JsonUtils.paseHashMap(params).toString(), null, 0, 0);
    }

    /**
     * 唤醒空闲时候调用该接口继续进入唤醒状态
     */
    public void resumeWakeUp() {

        eventManager.send("wp.resume", null, null, 0, 0);
    }


    /**
     * 取消唤醒
     */
    public void cancleWakeUp() {

        eventManager.send("wp.cancel", null, null, 0, 0);
    }


    /**
     * 停止唤醒识别，关闭麦克风。
     */
    public void stopWakeUp() {
        eventManager.send("wp.stop", null, null, 0, 0);
    }


    /**
     * 释放EventManager和unini模型的引用，应用退出时候调用
     */
    public void unInit() {
        eventManager.send("wp.release", null, null, 0, 0);
        eventManager.unregisterListener(this);
        // Cleared so the next init or startWakeUp loads the model again.
        initialized = false;
    }


    @Override
    public void onEvent(String eventName, String eventParams, byte[] binaryData, int offset, int length) {
        try {
        // Every event must carry params that parse as JSON; otherwise this throws and the outer
        // catch only logs it.
        JSONObject jsonParams = new JSONObject(eventParams);
        int eCode = 0;

        // The first switch turns the name into a small code and the second acts on it; unknown
        // names map to -1 and are ignored.
        switch (eventName) {
            case "wake.up":
                eCode = 0;
                  break;
            case "wp.ready":
                eCode = 1;
                break;

            case "wp.error":
                eCode = 2;
                break;
            default:
                eCode = -1;
                break;

        }

        switch (eCode) {
            case 0:
                if (null != listener) {
                // 2002 carries the wake word from the word field.
                listener.onEventStatusChange(2002, jsonParams.getString("word"));
                }
                break;
            case 1:
                if (null != listener) {
                // 2001 passes the event's length argument, not a parsed field.
                listener.onEventStatusChange(2001, length);
                }
                break;
            case 2:
                try {
                if(null !=listener) {
                    JSONObject jsonObject = new JSONObject(eventParams);
                    // The error string goes to Er for both the error type and the message given to
                    // onError.
                    String errorCode = jsonObject.getString("error");
                    listener.onError(Er.getErrorType(errorCode), Er.getErrorContent(errorCode));
                }
                } catch (JSONException e) {
                    SpeechLogger.logE("json is error ==" + e.getMessage());
                }
                break;
                }
            } catch (Exception e) {
                SpeechLogger.logE(e.getMessage());
            }

    }

}

/*
 * Bridges the web page to a speech SDK for recording, recognition and voice playback, and pushes
 * the SDK's results back to the page. startRecord checks the microphone permission, closes out an
 * earlier session whose upload is still pending, holds a screen-bright wake lock and starts the
 * recorder; endRecord stops it and frees the lock. Results arrive through the AsrSpeechCallBack
 * methods, which wrap them with a handler name and run a fixed global JavaScript function rather
 * than a per-call callback. The upload and local-result flags, session id, wake lock and a
 * lock-guarded play flag are shared between these entry points.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.didi.commoninterfacelib.permission.PermissionCallback;
import com.didi.commoninterfacelib.permission.PermissionContext;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.kefu.AsrSpeechCallBack;
import com.didi.kefu.KefuSpeechSdk;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.log.Logger;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.permission.Permission;
import com.zenvinia.sdk.permission.PermissionDescUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordModule extends BaseHybridModule implements AsrSpeechCallBack {
    private KefuSpeechSdk mRecorder;
    private Activity mActivity;

    /**
     * voiceUploadFinish sets this back to true after each upload result.
     */
    private boolean mSpeechPreUploadDone = true; //先上传再识别，上传接口成功标识（true：上传成功）
    private boolean mSpeechPreLocalSuccess = true; //先上传再识别，本地识别接口成功标识（true：成功）
    private String mSpeechPreSid = ""; //先上传再识别，录音sid

    private long mSpeechStartRecordTime = 0; //speech,记录录音开始的时间

    /**
     * 1 once playVoice has started playback and 0 after stopPlayVoice; every read and write
     * happens inside mPlayedLock.
     */
    private int mPlayedRecord = 0;
    private Object mPlayedLock = new Object();

    private WebViewJavascriptBridge mJSBridge;
    /**
     * Global JavaScript function that every SDK result is delivered through, with the result
     * object as its single argument.
     */
    public static final String JAVA_CALL_JS_FN_NAME = "window.didi.bridge._callback";

    public RecordModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        mActivity = hybridableContainer.getActivity();
        mRecorder = new KefuSpeechSdk(this, mActivity);

        // The bridge is captured once so the SDK callbacks, which have no CallbackFunction of
        // their own, can still reach the page.
        mJSBridge = hybridableContainer.getWebView().getJavascriptBridge();

    }

    @JsInterface(a = "startRecord")
    public void startRecord(JSONObject params, CallbackFunction callbackFunction) {
        //检查录音权限
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // Below API level M no runtime request is made, so recording goes ahead even if the check
        // fails. When a request is needed, only a MainActivity host is prompted, cast to
        // PermissionContext. Either way this call returns without starting recording or invoking
        // callbackFunction.
        if (!PermissionUtil.a(mActivity, permissions) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity instanceof MainActivity) {
                PermissionDescUtil.INSTANCE.showPermission(mActivity, Permission.RECORD_AUDIO);
                PermissionUtil.a((PermissionContext) mActivity, new PermissionCallback() {

                    @Override
                    public void isAllGranted(boolean allGranted, String[] strings) {
                        // The permission description shown before the request is dismissed
                        // whatever the user chose.
                        PermissionDescUtil.INSTANCE.dismissPermissionDesc();
                    }
                }, permissions, false);
            }
            return;
        }

        // Playback is stopped and any wake lock released first, so a fresh lock is taken further
        // down.
        stopPlayVoice();
        //如果上一次Upload 没有回来，直接回调
        if (!mSpeechPreUploadDone) {// 上传还没返回
            // A result with err_num "5" and an empty word is sent through voiceUploadFinish so the
            // page can close out the earlier session.
            if (mSpeechPreLocalSuccess) {  // 上传没返回，但是已经本地语音识别结果返回
                try {
                    JSONObject data = new JSONObject();
                    data.put("id", mSpeechPreSid);
                    data.put("word", "");
                    data.put("err_num", "5");
                    data.put("err_info", mActivity.getString(R.string.jsbridge_cancel_last_operation));
                    voiceUploadFinish(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //只执行这一次
                mSpeechPreUploadDone = false;
                mSpeechPreLocalSuccess = false;
                mSpeechPreSid = "";
            }
        }

        //开始录音
        mSpeechStartRecordTime = System.currentTimeMillis();
        // The start time is stamped before this check, so a null params still records a start
        // time, while no recording begins and the page gets no callback.
        if (params == null) {
            return;
        }
        // A lock is created only when none is held, keeping the screen bright while recording;
        // ON_AFTER_RELEASE keeps the screen lit briefly after release. endRecord and stopPlayVoice
        // release the lock and null the field.
        if (mScreenBright == null) {
            PowerManager powerManager = (PowerManager) SystemUtils.a(mActivity, Context.POWER_SERVICE);
            mScreenBright = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");
            mScreenBright.acquire();
        }
        JSONObject jsData = null;
        try {
            // The request is copied so url can be set to an empty string without changing params;
            // if parsing fails, jsData stays null and is still passed to the recorder.
            jsData = new JSONObject(params.toString());
            jsData.put("url", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mRecorder != null) {
            mRecorder.b(jsData);
        }
        Logger.withTag("speech_asr").debug("startRecord event", new Object[0]);
        // The empty reply only acknowledges the start; recognition results come later through
        // voiceLocalFinish and voiceUploadFinish.
        callbackFunction.a(new JSONObject());

    }

    /**
     * Null means no lock is held; each release is paired with nulling this field, so a lock is
     * never released twice.
     */
    PowerManager.WakeLock mScreenBright = null;

    @JsInterface(a = "endRecord")
    public void endRecord(JSONObject params, CallbackFunction callbackFunction) {
        mSpeechStartRecordTime = 0;
        if (mRecorder != null) {
            mRecorder.c();
        }
        if (mScreenBright != null) {
            mScreenBright.release();
            mScreenBright = null;
        }
        com.didi.sdk.log.Printer logger = Logger.withTag("speech_asr");
        logger.debug("stopRecord event", new Object[0]);

        callbackFunction.a(new JSONObject());
    }

    @JsInterface(a = "playVoice")
    public void playVoice(JSONObject params, CallbackFunction callbackFunction) {
        if (mRecorder != null) {
            mRecorder.a(params);
        }

        // Set after the SDK call so stopPlayVoice can tell that playback was started.
        synchronized (mPlayedLock) {
            mPlayedRecord = 1;
        }

        callbackFunction.a(new JSONObject());
        return;
    }

    @JsInterface(a = "stopVoice")
    public void stopVoice(JSONObject params, CallbackFunction callbackFunction) {
        stopPlayVoice();
        callbackFunction.a(new JSONObject());
        return;
    }

    /**
     * Runs for both stopVoice and startRecord: it releases the wake lock, stops playback in the
     * SDK, then clears the play flag. The early return for a flag already at 0 only skips the
     * reset, since nothing follows it.
     */
    private void stopPlayVoice() {

        if (mScreenBright != null) {
            mScreenBright.release();
            mScreenBright = null;
        }

        if (mRecorder != null) {
            mRecorder.d();
        }

        synchronized (mPlayedLock) {
            if (mPlayedRecord == 0) {
                return;
            }
            mPlayedRecord = 0;
        }

    }

    @Override
    public void voiceUploadFinish(JSONObject jsData) {
        JSONObject resObj = new JSONObject();
        try {
            // The SDK result is stored as a JSON string, not a nested object, so the page must
            // parse data itself; the cancel result above becomes
            // {"data":"{\"id\":...}","handlerName":"voiceUploadFinish"}.
            resObj.put("data", jsData.toString());
            resObj.put("handlerName", "voiceUploadFinish");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Marks the pending upload as answered, so the next startRecord skips sending a cancel
        // result.
        mSpeechPreUploadDone = true;
        Logger.withTag("speech_asr").debug("upload finish：" + resObj.toString(), new Object[0]);
        // The whole object is inlined into a javascript: URL that calls the global function, and
        // the page dispatches on handlerName.
        mJSBridge.c("javascript:" + JAVA_CALL_JS_FN_NAME + "(" + resObj.toString() + ")");
    }

    @Override
    public void voiceLocalFinish(JSONObject jsData) {
        JSONObject resObj = new JSONObject();
        try {
            resObj.put("data", jsData.toString());
            resObj.put("handlerName", "voiceLocalFinish");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.didi.sdk.log.Printer logger = Logger.withTag("speech_asr");
        logger.debug("local finish：" + resObj.toString(), new Object[0]);

        // Unlike voiceUploadFinish, this leaves the upload and local-result flags unchanged.
        mJSBridge.c("javascript:" + JAVA_CALL_JS_FN_NAME + "(" + resObj.toString() + ")");
    }

    /**
     * Partial results are dropped; only final local and upload results reach the page.
     */
    @Override
    public void getPartialResults(String s) {

    }
}

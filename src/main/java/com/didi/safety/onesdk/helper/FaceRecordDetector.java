/*
 * Takes a screen-recording status snapshot at each of five flow stages, identified by the SCENE
 * constants, and serializes them together as JSON. detect passes RecordDetector a callback that
 * stores the collected Result in the slot for that scene and then runs the caller's Runnable.
 * setActivity must be called before detect for the window secure flag to be filled in. Slots for
 * scenes that were never detected stay null.
 */
package com.didi.safety.onesdk.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;

/**
 * 录屏检测的时机
 * 1、进入SDK 之前
 * 2、SDK中token 接口获取前（真正开始人脸活检流程前）
 * 3、SDK中首次人脸检测
 * 4、SDK中 人脸识别通过后，开始拍照时间（或者开始动作采集时）
 * 5、SDK中 动作识别通过/拍照完成后
 */
public class FaceRecordDetector {

    public static final int SCENE_ENTER_SDK = 0;

    public static final int SCENE_START_DETECT = 1;

    public static final int SCENE_FIRST_DETECT_FACE = 2;

    public static final int SCENE_XUANCAI_START = 3;

    public static final int SCENE_ACTION_END = 4;

    @Keep
    public class FaceRecordDetectResult{
        /**
         * 进入SDK 时的录屏检测
         */
        public RecordDetector.Result enterSDKRecordStatus = null;

        /**
         * 开始检测前的录屏检测
         */
        public RecordDetector.Result startDetectRecordStatus = null;

        /**
         * 首次人脸检测时的录屏检测
         */
        public RecordDetector.Result firstDetectFaceRecordStatus = null;

        /**
         * 拍照或者开始动作采集时
         */
        public RecordDetector.Result xuancaiStartRecordStatus = null;

        /**
         * 动作识别通过/拍照完成后
         */
        public RecordDetector.Result actionEndRecordStatus = null;
    }

    /**
     * One instance is shared by all detect calls, so detecting the same scene again overwrites the
     * earlier status.
     */
    public final FaceRecordDetectResult result = new FaceRecordDetectResult();

    public RecordDetector recordDetector = null;

    public FaceRecordDetector(Context context) {
        this.recordDetector = new RecordDetector(context);
    }

    public void setActivity(Activity activity){
        this.recordDetector.setActivity(activity);
    }

    public void detect(int scene, Runnable callback){
        RecordDetector.Callback recordCallback = new RecordDetector.Callback() {
            @Override
            public void onFinish(RecordDetector.Result status) {
                // An unknown scene value stores nothing, but the caller's callback still runs.
                switch (scene) {
                    case SCENE_ENTER_SDK:
                        result.enterSDKRecordStatus = status;
                        break;
                    case SCENE_START_DETECT:
                        result.startDetectRecordStatus = status;
                        break;
                    case SCENE_FIRST_DETECT_FACE:
                        result.firstDetectFaceRecordStatus = status;
                        break;
                    case SCENE_XUANCAI_START:
                        result.xuancaiStartRecordStatus = status;
                        break;
                    case SCENE_ACTION_END:
                        result.actionEndRecordStatus = status;
                        break;
                    default:
                        break;
                }

                // When RecordDetector runs asynchronously, this runs on a pool thread rather than
                // the caller's thread.
                if (callback != null) {
                    callback.run();
                }
            }
        };

        this.recordDetector.startDetect(recordCallback);
    }

    /**
     * Gson skips null fields by default, so scenes not yet detected are absent from the JSON
     * rather than null.
     */
    public String getDetectResultJson(){
        return new Gson().toJson(result);
    }

}

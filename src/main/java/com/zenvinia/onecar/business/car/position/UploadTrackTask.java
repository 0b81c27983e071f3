/*
 * Parses a trajectory config JSON into public fields on the AsyncTask worker thread, then reports
 * to a listener on the main thread. On success the listener first gets the task itself through
 * onTaskReady. When samplingTime is positive, a runnable calling onDelayElapsed is then handed to
 * UiThreadHandler.a with getDelaySeconds() * 1000.
 */
package com.zenvinia.onecar.business.car.position;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.trackupload.sdk.TrackOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTrackTask extends AsyncTask<String, Integer, Boolean> {
    public String orderId;

    /**
     * 采样频率
     */
    public int samplingFrequency;

    /**
     * 上传(上报)频率
     */
    public int sendFrequency;

    /**
     * 采样时间
     */
    public int samplingTime;

    /**
     * 距离过滤
     */
    public int distanceFilter;

    /**
     * 定位精度
     */
    public int locationDesiredAccuracy;

    private ITrackTaskListener listener;

    @Override
    protected Boolean doInBackground(String... params) {
        return parseConfig(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        notifyResult(success);
    }

    /**
     * Returns false for missing or empty input, invalid JSON or a missing "trajectory" object.
     * orderId is read before that check, so it may be set even when parsing fails. Missing numbers
     * read as 0, and the sampling time key is the lowercase "samplingtime".
     */
    private Boolean parseConfig(String... params) {
        if (params == null || params.length == 0 || TextUtils.isEmpty(params[0])) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params[0]);
            orderId = json.optString("order_id");

            JSONObject trajectory = json.optJSONObject("trajectory");
            if (trajectory == null) {
                return false;
            }

            samplingFrequency = trajectory.optInt("samplingFrequency");
            sendFrequency = trajectory.optInt("sendFrequency");
            distanceFilter = trajectory.optInt("distanceFilter");
            locationDesiredAccuracy = trajectory.optInt("locationDesiredAccuracy");
            samplingTime = trajectory.optInt("samplingtime");

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void notifyResult(Boolean success) {
        super.onPostExecute(success);

        // Nothing is reported on failure or when there is no listener.
        if (success && listener != null) {
            listener.onTaskReady(this);

            if (samplingTime > 0) {
                UiThreadHandler.a(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDelayElapsed();
                    }
                }, getDelaySeconds() * 1000);
            }
        }
    }

    /**
     * 按上报间隔模式计算延迟秒数
     */
    private int getDelaySeconds() {
        // sendFrequency in seconds is matched to an upload mode, and no match gives 0. Each listed
        // mode caps samplingTime at 60: for example, 90 gives 60, and 45 stays 45, which
        // notifyResult turns into 45000.
        TrackOptions.UploadIntervalMode uploadIntervalMode = TrackUploadUtil.getUploadIntervalMode(sendFrequency);
        if (uploadIntervalMode == null) {
            return 0;
        }

        switch (uploadIntervalMode) {
            case HIGH_FREQUENCY:
                return Math.min(samplingTime, 60);
            case NORMAL:
                return Math.min(samplingTime, 60);
            case LOW_FREQUENCY:
                return Math.min(samplingTime, 60);
            case BATTERY_SAVE:
                return Math.min(samplingTime, 60);
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        // Leaves distanceFilter and locationDesiredAccuracy out.
        return "UploadTrackTask{" +
                "mOrderId='" + orderId + '\'' +
                ", mSamplingFrequency=" + samplingFrequency +
                ", sendFrequency=" + sendFrequency +
                ", mSamplingtime=" + samplingTime +
                '}';
    }

    /**
     * onTaskReady follows a successful parse; onDelayElapsed comes from the runnable handed over
     * when samplingTime is positive.
     */
    public interface ITrackTaskListener {
        void onTaskReady(UploadTrackTask task);

        void onDelayElapsed();
    }
}

/*
 * Adapts the inherited asset popup layout to a single LorreTroResModel. initData accepts only that
 * model type, and the getters read the image, link and activity id from it. The tracking hooks
 * send its impression and click URLs and its log data. getSize is fixed at 1, so the click hook
 * drops any index of 1 or more.
 */
package com.didichuxing.publicservice.kingflower;

import android.content.Context;
import android.util.AttributeSet;

import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper;
import com.didichuxing.publicservice.resourcecontrol.view.AssetPopwindowLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 背景可点击响应的弹窗布局
 */
public class LorreTroPopWindowLayout extends AssetPopwindowLayout {

    /**
     * Set only by initData. Every getter and tracking hook reads it.
     */
    private LorreTroResModel mCurModel;

    public LorreTroPopWindowLayout(Context context) {
        this(context, null);
    }

    public LorreTroPopWindowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LorreTroPopWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean initData(Serializable serializable) {
        // Any other payload, or null, returns false and leaves mCurModel as it was.
        if (serializable instanceof LorreTroResModel) {
            mCurModel = (LorreTroResModel) serializable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean initCurItem(int index) {
        // Ready only once initData has stored a model. The getters below read mCurModel without a
        // null check.
        return mCurModel != null;
    }

    @Override
    protected String getImageUrl() {
        return mCurModel.image;
    }

    @Override
    protected String getLinkUrl() {
        return mCurModel.link;
    }

    @Override
    protected int getActivityId() {
        return mCurModel.activityId;
    }

    @Override
    protected void imageLoadErrorTrack(int index) {
        // When log_data is present it is used in place, so failure_reason is written into the
        // model's own map. A fresh map is built only when it is null.
        Map logData = mCurModel.log_data;
        if (logData == null) {
            logData = new HashMap<String, Object>();
        }
        logData.put("failure_reason", 1);
        TrackEventHelper.setErrorTrack(logData);
    }

    @Override
    protected void handleTrackEventSW(int index) {
        TrackEventHelper.trackURL(mCurModel.imp_tracks);
        TrackEventHelper.trackEventSW(mCurModel.log_data);
    }

    @Override
    protected void handleTrackEventClick(int index) {
        // With getSize() at 1, any index above 0 returns before any tracking.
        if (index >= getSize()) {
            return;
        }

        TrackEventHelper.trackURL(mCurModel.click_tracks);
        // As in the error hook, ck_pos goes into the model's own map when it has one.
        HashMap logData = mCurModel.log_data;
        if (logData == null) {
            logData = new HashMap<String, Object>();
        }
        logData.put("ck_pos", index);
        TrackEventHelper.trackEventCK(logData);
    }

    @Override
    protected void trackEventForLoad(long loadTime, boolean success) {
        // Hands the whole model to TimelineManager for its impression check, whatever the load
        // outcome.
        TimelineManager.getsInstance().checkTrackSW(mCurModel);
    }

    @Override
    protected int getSize() {
        return 1;
    }
}

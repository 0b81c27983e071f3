/*
 * Gson response for an order detail request. It adds to the base network response the current
 * order, its travel list, recording flags and face-verification parameters.
 */
package com.zenvinia.driver.orderserving.model;

import com.didi.sdk.business.api.FaceVerifyServiceProvider;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailResponse extends BaseNetResponse {

    /**
     * Error number constant for the face-verification case.
     */
    public static final int ERRNO_NEED_FACE_VERIFY = 23120;
    @SerializedName(value = "order_detail")
    public NOrderInfo mCurOrder;
    @SerializedName(value = "travel_list")
    public ArrayList<NOrderInfo> mTravelList;

    @SerializedName("sound_record_info")
    public RecordInfo mRecordInfo;

    @SerializedName("face_info")
    public FaceVerifyServiceProvider.FaceSetupParams mFaceInfo;

    /**
     * flag holds FLAG_NEED_RECORD or FLAG_NO_NEED_RECORD, and recordDisableReason is an integer
     * code read from not_record_reason.
     */
    public static class RecordInfo implements Serializable {
        public static final int FLAG_NEED_RECORD = 1;
        public static final int FLAG_NO_NEED_RECORD = 0;

        @SerializedName("record_flag")
        public int flag;

        @SerializedName("not_record_reason")
        public int recordDisableReason;
    }

}

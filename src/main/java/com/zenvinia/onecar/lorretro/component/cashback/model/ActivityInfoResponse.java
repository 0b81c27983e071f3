/*
 * Describes, for Gson, the JSON payload of an activity-info reply: BaseResponse is typed with the
 * nested ActivityInfoData, whose fields each hold one optional card or model under its JSON key. A
 * component reads the field for its own card and ignores the rest. A key missing from the JSON
 * leaves its object field null and its number fields zero, so readers must check before use. All
 * classes are Serializable, so the payload can be written with Java serialization as long as every
 * non-null nested value is serializable too.
 */
package com.zenvinia.onecar.lorretro.component.cashback.model;

import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.onecar.business.coinrain.CoinRainModel;
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel;
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.model.EndServiceConfirmModel;
import com.zenvinia.onecar.lorretro.component.monthpay.model.MonthPayModel;
import com.zenvinia.onecar.lorretro.component.passengertask.model.PassengerTaskModel;
import com.zenvinia.onecar.lorretro.component.rewardreview.model.RewardReviewModel;
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model;
import com.zenvinia.onecar.lorretro.component.teamrush.model.TeamRushModel;
import com.zenvinia.sdk.misconfig.model.NewUserEmotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityInfoResponse extends BaseResponse<ActivityInfoResponse.ActivityInfoData> {
    public static class ActivityInfoData implements Serializable {
        @SerializedName("save_money_card")
        public SaveCardModel saveCard;
        
        @SerializedName("dest_discount")
        public DestDiscount destDiscount;
        
        @SerializedName("cash_back")
        public CashBackModel cashBack;
    
        /**
         * The top list holds NewUserEmotion items, while the inner-top list below holds
         * CarResourceModel items; the two keys carry different item types.
         */
        @SerializedName("driver_card_top")
        public ArrayList<NewUserEmotion> carResourceTopModels;
    
        @SerializedName("driver_card_inner_top")
        public ArrayList<CarResourceModel> carResourceModels;
    
        @SerializedName("activity_cover_layer")
        public CoinRainModel coinRainModel;
    
        @SerializedName("back_seat_remind")
        public BackSeatRemindModel backSeatRemind;
    
        @SerializedName("xiaozhu_month_pay")
        public MonthPayModel monthPay;
    
        @SerializedName("passenger_task_info")
        public PassengerTaskModel passengerTask;
    
        @SerializedName("reward_review")
        public RewardReviewModel rewardReview;
    
        @SerializedName("psg_team_rush")
        public TeamRushModel teamRush; 

        /** The end-of-trip emotion card data, handed to its dynamic view as it is. */
        @SerializedName("end_emotion")
        public HashMap<String, Object> endEmotionModel;

        /** The end page's service-status confirm (card or intercept dialog); the first one is shown. */
        @SerializedName("service_status_confirm")
        public List<EndServiceConfirmModel> serviceConfirmModel;

        /**
         * The task cards (TaskV2Presenter reads the first). GUESS: key "passenger_task_v2", the
         * bronze-door component name of the same card (BronzeDoorComponentName.PassengerTaskV2Comp).
         */
        @SerializedName("passenger_task_v2")
        public List<TaskV2Model> taskV2;

        /** Trace id of this response, sent back with the passenger's confirm answer. */
        @SerializedName("trace_id")
        public String traceId;
    }
    
    /**
     * Back-seat reminder image; image has no annotation, so it maps from a key of the same name,
     * and width and height stay 0 when the JSON omits them.
     */
    public static class BackSeatRemindModel implements Serializable {
        public String image;
    
        @SerializedName("page_link")
        public String link;
    
        @SerializedName("image_width")
        public int width;
    
        @SerializedName("image_height")
        public int height;
    }
    
    
}

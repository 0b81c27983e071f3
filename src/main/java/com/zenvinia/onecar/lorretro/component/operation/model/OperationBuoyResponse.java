/*
 * Maps the floating operation icon response with Gson: an image and link, a list of rotating
 * barrage texts, and a list of bubbles, each with its own text, icon, link, type and display time.
 */
package com.zenvinia.onecar.lorretro.component.operation.model;

import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OperationBuoyResponse extends BaseResponse<OperationBuoyResponse.OperationBuoyModel> {

    public static class OperationBuoyModel implements Serializable {

        @SerializedName("marketing_picture")
        public String imgUrl;

        @SerializedName("marketing_url")
        public String linkUrl;

        /**
         * The presenter loops these only when the list has more than one entry.
         */
        @SerializedName("barrage_list")
        public List<String> barrages;

        @SerializedName("bubble_info")
        public List<BubbleInfo> bubbles;

        public static class BubbleInfo implements Serializable {

            @SerializedName("message")
            public String message;

            /**
             * Compared against 3 in the presenter, where that type calls for login before actUrl
             * opens.
             */
            @SerializedName("message_type")
            public int type;

            @SerializedName("icon_url")
            public String iconUrl;

            @SerializedName("activity_url")
            public String actUrl;

            /**
             * Passed unchanged as the duration argument of view.showBubble.
             */
            @SerializedName("show_time")
            public int showTime;
        }
    }
}

/*
 * Describes one sidebar entrance. Gson fills its URL, icon, name, entrance id, event id and
 * description from the JSON. It also holds up to three NewMsgAlert decorations: a red dot, a news
 * alert and a red label. The ENTRANCE_ID constants are the known values of the id read from
 * "entranceId".
 */
package com.zenvinia.sdk.sidebar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SideBarEntranceItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized stream class id at 1.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    private String mUrl; // 页面url

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("name")
    private String mName;

    @SerializedName("entranceId")
    private String mId;

    @SerializedName("eventId")
    private String mEventId;

    @SerializedName("desc")
    private String mDesc;

    private NewMsgAlert mRedDot;

    private NewMsgAlert mNew;

    private NewMsgAlert mRedLabel; //自定义红色文案

    public NewMsgAlert getRedLabel() {
        return mRedLabel;
    }

    public void setRedLabel(NewMsgAlert redLabel) {
        mRedLabel = redLabel;
    }

    // 以下为入口ID枚举
    public static final String ENTRANCE_ID_ORDER = "order";

    public static final String ENTRANCE_ID_MALL = "mall";

    public static final String ENTRANCE_ID_WALLET = "wallet";

    public static final String ENTRANCE_ID_CUSTOMER_SERVICE = "customerService";

    public static final String ENTRANCE_ID_RECOMMEND = "recommend";

    public static final String ENTRANCE_ID_DRIVERREG = "driverReg";

    public static final String ENTRANCE_ID_SETTING = "setting";

    public static final String ENTRANCE_ID_PERSION_ELDERLY = "elderly";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public NewMsgAlert getRedDot() {
        return mRedDot;
    }

    public void setRedDot(NewMsgAlert redDot) {
        mRedDot = redDot;
    }

    public NewMsgAlert getNew() {
        return mNew;
    }

    public void setNew(NewMsgAlert aNew) {
        mNew = aNew;
    }
}

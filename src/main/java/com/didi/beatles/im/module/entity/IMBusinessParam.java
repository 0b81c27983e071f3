package com.didi.beatles.im.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a host hands the IM pages about one conversation: the session, the business line, both
 * users and the order it belongs to. Passed between pages as the "business_param" extra.
 */
public class IMBusinessParam implements Parcelable {
    private long sessionId;
    private int businessId;
    private long selfUid;
    private long peerUid;
    private String sOrderId;
    private String cityID;
    private String secret;
    private String selfUserName;
    private String selfUserAvatar;
    private String peerUserName;
    private String peerEngNickName;
    private String peerUserAvatar;
    private String userDraft;
    private int sessionType;
    private long afterThisTimeToDisplay;

    public IMBusinessParam() {
    }

    protected IMBusinessParam(Parcel in) {
        sessionId = in.readLong();
        businessId = in.readInt();
        selfUid = in.readLong();
        peerUid = in.readLong();
        sOrderId = in.readString();
        cityID = in.readString();
        secret = in.readString();
        selfUserName = in.readString();
        selfUserAvatar = in.readString();
        peerUserName = in.readString();
        peerEngNickName = in.readString();
        peerUserAvatar = in.readString();
        userDraft = in.readString();
        sessionType = in.readInt();
        afterThisTimeToDisplay = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(businessId);
        dest.writeLong(selfUid);
        dest.writeLong(peerUid);
        dest.writeString(sOrderId);
        dest.writeString(cityID);
        dest.writeString(secret);
        dest.writeString(selfUserName);
        dest.writeString(selfUserAvatar);
        dest.writeString(peerUserName);
        dest.writeString(peerEngNickName);
        dest.writeString(peerUserAvatar);
        dest.writeString(userDraft);
        dest.writeInt(sessionType);
        dest.writeLong(afterThisTimeToDisplay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMBusinessParam> CREATOR = new Creator<IMBusinessParam>() {
        @Override
        public IMBusinessParam createFromParcel(Parcel in) {
            return new IMBusinessParam(in);
        }

        @Override
        public IMBusinessParam[] newArray(int size) {
            return new IMBusinessParam[size];
        }
    };

    public long getSessionId() { return sessionId; }

    public void setSessionId(long sessionId) { this.sessionId = sessionId; }

    public int getBusinessId() { return businessId; }

    public void setBusinessId(int businessId) { this.businessId = businessId; }

    public long getSelfUid() { return selfUid; }

    public void setSelfUid(long selfUid) { this.selfUid = selfUid; }

    public long getPeerUid() { return peerUid; }

    public void setPeerUid(long peerUid) { this.peerUid = peerUid; }

    public String getsOrderId() { return sOrderId; }

    public void setsOrderId(String sOrderId) { this.sOrderId = sOrderId; }

    public String getCityID() { return cityID; }

    public void setCityID(String cityID) { this.cityID = cityID; }

    public String getSecret() { return secret; }

    public void setSecret(String secret) { this.secret = secret; }

    public String getSelfUserName() { return selfUserName; }

    public void setSelfUserName(String selfUserName) { this.selfUserName = selfUserName; }

    public String getSelfUserAvatar() { return selfUserAvatar; }

    public void setSelfUserAvatar(String selfUserAvatar) { this.selfUserAvatar = selfUserAvatar; }

    public String getPeerUserName() { return peerUserName; }

    public void setPeerUserName(String peerUserName) { this.peerUserName = peerUserName; }

    public String getPeerEngNickName() { return peerEngNickName; }

    public void setPeerEngNickName(String peerEngNickName) { this.peerEngNickName = peerEngNickName; }

    public String getPeerUserAvatar() { return peerUserAvatar; }

    public void setPeerUserAvatar(String peerUserAvatar) { this.peerUserAvatar = peerUserAvatar; }

    public String getUserDraft() { return userDraft; }

    public void setUserDraft(String userDraft) { this.userDraft = userDraft; }

    public int getSessionType() { return sessionType; }

    public void setSessionType(int sessionType) { this.sessionType = sessionType; }

    /** Only sessions changed after this time (ms) are listed; 0 lists all. */
    public long getAfterThisTimeToDisplay() { return afterThisTimeToDisplay; }

    public void setAfterThisTimeToDisplay(long afterThisTimeToDisplay) { this.afterThisTimeToDisplay = afterThisTimeToDisplay; }

    @Override
    public String toString() {
        return "IMBusinessParam{sessionId=" + sessionId + ", businessId=" + businessId + ", peerUid=" + peerUid
                + ", sessionType=" + sessionType + ", sOrderId=" + sOrderId + "}";
    }
}

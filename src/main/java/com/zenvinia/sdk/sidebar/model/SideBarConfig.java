/*
 * Models the sidebar configuration response. It holds an errno status, a version, the list of
 * entrance items, three NewMsgAlert lists for red dots, news and red labels, ExtraData and
 * descriptions. Each NewMsgAlert carries an entranceId, the same key an entrance item uses for its
 * id, and SideBarEntranceItem holds one alert of each of the three kinds. Lists absent from the
 * JSON stay null.
 */
package com.zenvinia.sdk.sidebar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SideBarConfig implements Serializable {

    /**
     * 2 成功
     * 101 无数据
     * 102 参数错误
     * 105 未登录
     * 104 版本号传递错误
     * 其他 错误
     */
    @SerializedName("errno")
    private int mErrno = 1;

    @SerializedName("version")
    private int mVersion;

    // 入口
    @SerializedName("entrance")
    private List<SideBarEntranceItem> mEntrance;

    // 小红点
    @SerializedName("redDots")
    private List<NewMsgAlert> mRedDots;

    // 新消息内容
    @SerializedName("news")
    private List<NewMsgAlert> mNews;

    // 客服未读消息数
    @SerializedName("extraData")
    private ExtraData extraData;

    @SerializedName("texts")
    private List<NewMsgAlert> mRedLabels; //自定义红色文案

    @SerializedName("description")
    private List<Description> mDescriptions;

    public List<NewMsgAlert> getRedLabels() {
        return mRedLabels;
    }

    public void setRedLabels(List<NewMsgAlert> redLabels) {
        mRedLabels = redLabels;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    /**
     * Returns extraData.rows, or 0 when extraData is null, so an absent block reads as zero.
     */
    public int getRows() {
        if (extraData != null) {
            return extraData.rows;
        }
        return 0;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    /**
     * mErrno starts at 1, which is not the success code 2, until a JSON errno or setErrno replaces
     * it.
     */
    public int getErrno() {
        return mErrno;
    }

    public void setErrno(int errno) {
        mErrno = errno;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public List<SideBarEntranceItem> getEntrance() {
        return mEntrance;
    }

    public void setEntrance(List<SideBarEntranceItem> entrance) {
        mEntrance = entrance;
    }

    public List<NewMsgAlert> getRedDots() {
        return mRedDots;
    }

    public void setRedDots(List<NewMsgAlert> redDots) {
        mRedDots = redDots;
    }

    public List<NewMsgAlert> getNews() {
        return mNews;
    }

    public void setNews(List<NewMsgAlert> news) {
        mNews = news;
    }

    public List<Description> getDescriptions() {
        return mDescriptions;
    }

    public void setDescriptions(List<Description> descriptions) {
        mDescriptions = descriptions;
    }
}

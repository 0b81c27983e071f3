package com.didichuxing.diface;

import java.io.Serializable;

/**
 * What one face detection is started with: the caller's token, business code and session, the
 * user's position and extra data, the colour style of the screens and the two guide notes.
 */
public class DiFaceParam implements Serializable {

    private String token;

    private int bizCode;

    private String sessionId;

    private String userInfo;

    private String a3;

    private String lat;

    private String lng;

    private String data;

    private int style;

    private String note1;

    private String note2;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getNote2() {
        return note2;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    /**
     * Sets both guide notes at once: the title line and the line under it.
     */
    public void setGuideNotes(String note1, String note2) {
        this.note1 = note1;
        this.note2 = note2;
    }
}

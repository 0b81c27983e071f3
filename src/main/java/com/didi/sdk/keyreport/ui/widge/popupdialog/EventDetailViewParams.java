/*
 * Mutable holder for what EventDetailLSDialog displays; its fields are public and also reachable
 * through getters and setters. That dialog's initDialogParams accepts it only when
 * eventVoteDetail, omegaAttrs and fixInfo are non-null and eventId is non-empty; autoShow and
 * autoCloseTime are not part of that check.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.util.HashMap;

public class EventDetailViewParams {
    public EventDetail eventVoteDetail;
    public HashMap<String, String> omegaAttrs;
    public FixInfo fixInfo;
    public String eventId;
    public boolean autoShow;
    /**
     * Stays 0 until setAutoCloseTime is called, just as autoShow stays false until setAutoShow.
     */
    public int autoCloseTime;

    public int getAutoCloseTime() {
        return autoCloseTime;
    }

    public String getEventId() {
        return eventId;
    }

    public EventDetail getEventVoteDetail() {
        return eventVoteDetail;
    }

    public FixInfo getFixInfo() {
        return fixInfo;
    }

    public HashMap<String, String> getOmegaAttrs() {
        return omegaAttrs;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAutoCloseTime(int autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventVoteDetail(EventDetail eventVoteDetail) {
        this.eventVoteDetail = eventVoteDetail;
    }

    public void setFixInfo(FixInfo fixInfo) {
        this.fixInfo = fixInfo;
    }

    public void setOmegaAttrs(HashMap<String, String> omegaAttrs) {
        this.omegaAttrs = omegaAttrs;
    }
}

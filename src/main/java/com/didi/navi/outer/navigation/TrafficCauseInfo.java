package com.didi.navi.outer.navigation;

/**
 * A traffic-cause message from the navigation engine: its id, the JSON content, and whether it
 * is to be shown (false for update/hide).
 */
public class TrafficCauseInfo {
    private long messageId;
    private String jsonStr;
    private boolean show;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

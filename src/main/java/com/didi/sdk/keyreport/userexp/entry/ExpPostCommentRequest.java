package com.didi.sdk.keyreport.userexp.entry;

/** Body of a request that posts a comment on an event. */
public class ExpPostCommentRequest {
    private int biz_type;
    private long event_id;
    private String content_text;

    public int getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }
}

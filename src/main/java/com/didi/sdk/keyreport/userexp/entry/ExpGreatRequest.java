package com.didi.sdk.keyreport.userexp.entry;

/** Body of a like / unlike request for a comment. */
public class ExpGreatRequest {
    private int biz_type;
    private String entry_id;
    private int relate_type;
    private long uid;

    public int getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public int getRelate_type() {
        return relate_type;
    }

    public void setRelate_type(int relate_type) {
        this.relate_type = relate_type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

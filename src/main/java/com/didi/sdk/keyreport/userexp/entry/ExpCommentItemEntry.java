package com.didi.sdk.keyreport.userexp.entry;

/**
 * One comment of an event's comment list.
 */
public class ExpCommentItemEntry {
    private long comment_id;
    private String user_name;
    private String avatar;
    private String content_text;
    private long create_time;
    private int great_count;
    private boolean is_great;

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getGreat_count() {
        return great_count;
    }

    public void setGreat_count(int great_count) {
        this.great_count = great_count;
    }

    public boolean isIs_great() {
        return is_great;
    }

    public void setIs_great(boolean is_great) {
        this.is_great = is_great;
    }
}

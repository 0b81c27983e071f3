package com.didi.beatles.im.db.entity;

import java.io.Serializable;

/**
 * One stored message row: its server id, session, sender, type (e.g. 393217 tip, 196608 picture),
 * text, send status (200 sent, 300/500 failed), read flag, time and the extend JSON.
 */
public class IMMessageDaoEntity implements Serializable {
    public long id;
    public long mid;
    public long session_id;
    public long sender_uid;
    public int type;
    public String text_content;
    public int status;
    public boolean is_read;
    public long create_time;
    public String extend_info;
}

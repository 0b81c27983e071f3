package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.didi.beatles.im.utils.IMJsonUtil;

import java.io.Serializable;

/**
 * One message as the pages use it, backed by its stored row (daoEntity). A message made locally
 * has no server id yet; setUniqueId gives it one from its session and a random id.
 */
public class IMMessage implements Serializable {
    private final IMMessageDaoEntity daoEntity;
    private IMMessageExtendInfo extendInfo;

    public IMMessage(IMMessageDaoEntity daoEntity) {
        this.daoEntity = daoEntity != null ? daoEntity : new IMMessageDaoEntity();
    }

    public IMMessageDaoEntity getDaoEntity() {
        return daoEntity;
    }

    public long getMid() {
        return daoEntity.mid;
    }

    public long getSid() {
        return daoEntity.session_id;
    }

    public long getSenderUid() {
        return daoEntity.sender_uid;
    }

    public void setSenderUid(long uid) {
        daoEntity.sender_uid = uid;
    }

    public String getContent() {
        return daoEntity.text_content;
    }

    public void setContent(String content) {
        daoEntity.text_content = content;
    }

    public int getType() {
        return daoEntity.type;
    }

    public int getStatus() {
        return daoEntity.status;
    }

    public long getCreateTime() {
        return daoEntity.create_time;
    }

    public boolean isRead() {
        return daoEntity.is_read;
    }

    public void setRead(boolean read) {
        daoEntity.is_read = read;
    }

    /** Puts the message into session sid with the local id randId. */
    public void setUniqueId(long sid, long randId) {
        daoEntity.session_id = sid;
        daoEntity.mid = randId;
        daoEntity.id = randId;
    }

    /** The extend facts parsed from the stored JSON; empty facts when there are none. */
    public IMMessageExtendInfo getMessageExtendInfo() {
        if (extendInfo == null) {
            IMMessageExtendInfo info = IMJsonUtil.objectFromJson(daoEntity.extend_info, IMMessageExtendInfo.class, true);
            extendInfo = info != null ? info : new IMMessageExtendInfo();
        }
        return extendInfo;
    }

    @Override
    public String toString() {
        return "IMMessage{mid=" + daoEntity.mid + ", sid=" + daoEntity.session_id + ", type=" + daoEntity.type + "}";
    }
}

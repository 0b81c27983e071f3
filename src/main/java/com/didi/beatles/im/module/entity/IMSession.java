package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.api.entity.IMSessionExtendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation: its id, business line, the two users (userIds: self first, then peer),
 * name and picture, type (1 chat, 4 platform messages), unread count, draft, last change time
 * and last message.
 */
public class IMSession implements Serializable {
    private long sessionId;
    private int businessId;
    private int type;
    private List<Long> userIds = new ArrayList<>();
    private long peerUid;
    private String sessionName;
    private String sessionImg;
    private String draft;
    private int unreadCount;
    private long lastModifyTime;
    private boolean sessionEnable = true;
    private boolean supportMsgReadStatus;
    private boolean supportTranslate;
    private IMSessionExtendInfo extendSessionInfo;
    private List<IMMessage> recentMessages;
    private IMMessage lastMessageStruct;

    /** A session built from what a page was opened with. */
    public static IMSession structureSession(IMBusinessParam param) {
        IMSession session = new IMSession();
        if (param == null) {
            return session;
        }
        session.sessionId = param.getSessionId();
        session.businessId = param.getBusinessId();
        session.type = param.getSessionType();
        session.peerUid = param.getPeerUid();
        session.userIds.add(param.getSelfUid());
        session.userIds.add(param.getPeerUid());
        session.sessionName = param.getPeerUserName();
        session.sessionImg = param.getPeerUserAvatar();
        session.draft = param.getUserDraft();
        return session;
    }

    /** The own uid of a userIds list (its first entry), or 0. */
    public static long getSelfId(List<Long> userIds) {
        return userIds != null && !userIds.isEmpty() && userIds.get(0) != null ? userIds.get(0) : 0L;
    }

    /** The peer uid of a userIds list (its second entry), or 0. */
    public static long getPeerId(List<Long> userIds) {
        return userIds != null && userIds.size() > 1 && userIds.get(1) != null ? userIds.get(1) : 0L;
    }

    /** Newer sessions first: negative when this one changed later than other. */
    public int compareLastModifyTime(IMSession other) {
        long otherTime = other == null ? 0L : other.lastModifyTime;
        return Long.compare(otherTime, lastModifyTime);
    }

    public long getSessionId() { return sessionId; }

    public void setSessionId(long sessionId) { this.sessionId = sessionId; }

    public int getBusinessId() { return businessId; }

    public void setBusinessId(int businessId) { this.businessId = businessId; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public List<Long> getUserIds() { return userIds; }

    public void setUserIds(List<Long> userIds) { this.userIds = userIds; }

    public long getPeerUid() { return peerUid != 0 ? peerUid : getPeerId(userIds); }

    public void setPeerUid(long peerUid) { this.peerUid = peerUid; }

    public String getSessionName() { return sessionName; }

    public void setSessionName(String sessionName) { this.sessionName = sessionName; }

    public String getSessionImg() { return sessionImg; }

    public void setSessionImg(String sessionImg) { this.sessionImg = sessionImg; }

    public String getDraft() { return draft; }

    public void setDraft(String draft) { this.draft = draft; }

    public int getUnreadCount() { return unreadCount; }

    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }

    public long getLastModifyTime() { return lastModifyTime; }

    public void setLastModifyTime(long lastModifyTime) { this.lastModifyTime = lastModifyTime; }

    public boolean getSessionEnable() { return sessionEnable; }

    public void setSessionEnable(boolean sessionEnable) { this.sessionEnable = sessionEnable; }

    public boolean getSupportMsgReadStatus() { return supportMsgReadStatus; }

    public void setSupportMsgReadStatus(boolean supportMsgReadStatus) { this.supportMsgReadStatus = supportMsgReadStatus; }

    public boolean getSupportTranslate() { return supportTranslate; }

    public void setSupportTranslate(boolean supportTranslate) { this.supportTranslate = supportTranslate; }

    public IMSessionExtendInfo getExtendSessionInfo() { return extendSessionInfo; }

    public void setExtendSessionInfo(IMSessionExtendInfo extendSessionInfo) { this.extendSessionInfo = extendSessionInfo; }

    public List<IMMessage> getRecentMessages() { return recentMessages; }

    public void setRecentMessages(List<IMMessage> recentMessages) { this.recentMessages = recentMessages; }

    public IMMessage getLastMessageStruct() { return lastMessageStruct; }

    public void setLastMessageStruct(IMMessage lastMessageStruct) { this.lastMessageStruct = lastMessageStruct; }

    @Override
    public String toString() {
        return "IMSession{sessionId=" + sessionId + ", type=" + type + ", unread=" + unreadCount + "}";
    }
}

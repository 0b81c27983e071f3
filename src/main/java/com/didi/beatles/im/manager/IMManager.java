package com.didi.beatles.im.manager;

import com.didi.beatles.im.event.IMMessageColloectionUpdateEvent;
import com.didi.beatles.im.event.IMMessageEmptyEvent;
import com.didi.beatles.im.module.IIMMessageModule;
import com.didi.beatles.im.module.IIMSessionModule;
import com.didi.beatles.im.module.IMFeedSessionCallback;
import com.didi.beatles.im.module.IMMessageCallBackImp;
import com.didi.beatles.im.module.IMSessionCallback;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.UiThreadHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the sessions and messages of the IM module and hands them to the pages. The message
 * service is not part of this app: pulls go nowhere, and what the pages see is what was stored
 * on this device (messages inserted through the message module). Callbacks run on the main thread.
 */
public final class IMManager {
    private static final String TAG = "IMManager";
    private static volatile IMManager instance;

    private final Map<Long, IMSession> sessions = new LinkedHashMap<>();
    private final Map<Long, List<IMMessage>> messages = new HashMap<>();
    private final List<IMSessionCallback> sessionCallbacks = new CopyOnWriteArrayList<>();
    private final Map<Long, IMMessageCallBackImp> messageCallbacks = new HashMap<>();
    private final SessionModule sessionModule = new SessionModule();
    private final MessageModule messageModule = new MessageModule();

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    public IIMSessionModule getSessionModel() {
        return sessionModule;
    }

    public IIMMessageModule getMessageModel() {
        return messageModule;
    }

    /** Counts the unread messages of sessionId and tells callback on the main thread. */
    public void getUnreadMessageCount(long sessionId, final IMSessionUnreadCallback callback) {
        final int count;
        synchronized (this) {
            IMSession session = sessions.get(sessionId);
            count = session == null ? 0 : session.getUnreadCount();
        }
        if (callback != null) {
            UiThreadHandler.post(() -> callback.unReadCount(count));
        }
    }

    /** The user has seen the messages: the red dot goes. */
    public void clearIMRedDot() {
        List<IMSession> changed = new ArrayList<>();
        synchronized (this) {
            for (IMSession session : sessions.values()) {
                if (session.getUnreadCount() > 0) {
                    session.setUnreadCount(0);
                    changed.add(session);
                }
            }
        }
        if (!changed.isEmpty()) {
            notifySessionStatus(changed);
        }
    }

    private void notifySessionStatus(final List<IMSession> changed) {
        UiThreadHandler.post(() -> {
            for (IMSessionCallback callback : sessionCallbacks) {
                callback.onSessionStatusUpdate(changed);
            }
        });
    }

    private synchronized IMSession sessionOf(IMMessage message) {
        IMSession session = sessions.get(message.getSid());
        if (session == null) {
            session = new IMSession();
            session.setSessionId(message.getSid());
            session.setType(1);
            sessions.put(message.getSid(), session);
        }
        return session;
    }

    private final class SessionModule implements IIMSessionModule {
        private volatile int fromPage;

        @Override
        public int getFromPage() {
            return fromPage;
        }

        @Override
        public void setFromPage(int fromPage) {
            this.fromPage = fromPage;
        }

        @Override
        public IMSession getSessionFromLocal(long sessionId) {
            synchronized (IMManager.this) {
                return sessions.get(sessionId);
            }
        }

        @Override
        public void loadSessionAndLastMessageAsync(int count, final int type, long afterTime,
                                                   Comparator<IMSession> comparator, final IMFeedSessionCallback callback) {
            final List<IMSession> result = new ArrayList<>();
            synchronized (IMManager.this) {
                for (IMSession session : sessions.values()) {
                    if (session.getType() == type && session.getLastModifyTime() >= afterTime) {
                        List<IMMessage> list = messages.get(session.getSessionId());
                        if (list != null && !list.isEmpty()) {
                            session.setLastMessageStruct(list.get(list.size() - 1));
                        }
                        result.add(session);
                    }
                }
            }
            if (comparator != null) {
                Collections.sort(result, comparator);
            }
            IMLog.d(TAG, "load sessions type=" + type + " size=" + result.size() + " page=" + count);
            if (callback != null) {
                UiThreadHandler.post(() -> callback.onFeedSessionsLoad(result, 0, type));
            }
        }

        @Override
        public void registerSessionCallback(IMSessionCallback callback) {
            if (callback != null && !sessionCallbacks.contains(callback)) {
                sessionCallbacks.add(callback);
            }
        }

        @Override
        public void unregisterSessionCallback(IMSessionCallback callback) {
            sessionCallbacks.remove(callback);
        }

        @Override
        public void clearUnreadCount(long sessionId) {
            IMSession session;
            synchronized (IMManager.this) {
                session = sessions.get(sessionId);
                if (session == null || session.getUnreadCount() == 0) {
                    return;
                }
                session.setUnreadCount(0);
            }
            notifySessionStatus(Collections.singletonList(session));
        }

        @Override
        public void clearHolders() {
            sessionCallbacks.clear();
        }
    }

    private final class MessageModule implements IIMMessageModule {
        @Override
        public void registerMessageCallback(IMMessageCallBackImp callback, long sessionId) {
            synchronized (IMManager.this) {
                messageCallbacks.put(sessionId, callback);
            }
        }

        @Override
        public void unregisterMessageCallback(long sessionId) {
            synchronized (IMManager.this) {
                messageCallbacks.remove(sessionId);
            }
        }

        @Override
        public void pullSingleMessage(int businessId, long lastPullTime, int pullType) {
            // No message service in this app: nothing new arrives from a pull.
            IMLog.d(TAG, "pull messages business=" + businessId + " type=" + pullType);
        }

        @Override
        public void loadHistoryMessage(final long sessionId, long position, int pageSize, final boolean isNext) {
            final List<IMMessage> page = new ArrayList<>();
            final IMMessageCallBackImp callback;
            final boolean empty;
            synchronized (IMManager.this) {
                List<IMMessage> list = messages.get(sessionId);
                empty = list == null || list.isEmpty();
                if (list != null) {
                    if (isNext) {
                        for (IMMessage message : list) {
                            if (message.getCreateTime() > position && page.size() < pageSize) {
                                page.add(message);
                            }
                        }
                    } else {
                        for (int i = list.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                            IMMessage message = list.get(i);
                            if (position <= 0 || message.getCreateTime() < position) {
                                page.add(0, message);
                            }
                        }
                    }
                }
                callback = messageCallbacks.get(sessionId);
            }
            UiThreadHandler.post(() -> {
                if (empty && !isNext) {
                    EventBus.getDefault().post(new IMMessageEmptyEvent(sessionId));
                }
                if (callback != null) {
                    callback.onHistoryMessageLoad(page, isNext);
                }
            });
        }

        @Override
        public void getMessageReadStatus(long sessionId, List<Long> messageIds) {
            final List<IMMessage> read = new ArrayList<>();
            final IMMessageCallBackImp callback;
            synchronized (IMManager.this) {
                List<IMMessage> list = messages.get(sessionId);
                if (list != null && messageIds != null) {
                    for (IMMessage message : list) {
                        if (message.isRead() && messageIds.contains(message.getMid())) {
                            read.add(message);
                        }
                    }
                }
                callback = messageCallbacks.get(sessionId);
            }
            if (callback != null && !read.isEmpty()) {
                UiThreadHandler.post(() -> callback.onReadStatusChange(read, true));
            }
        }

        @Override
        public void pushMessageReadStatus(long sessionId, List<Long> messageIds) {
            final List<IMMessage> changed = new ArrayList<>();
            final IMMessageCallBackImp callback;
            synchronized (IMManager.this) {
                List<IMMessage> list = messages.get(sessionId);
                if (list != null && messageIds != null) {
                    for (IMMessage message : list) {
                        if (!message.isRead() && messageIds.contains(message.getMid())) {
                            message.setRead(true);
                            changed.add(message);
                        }
                    }
                }
                callback = messageCallbacks.get(sessionId);
            }
            if (callback != null && !changed.isEmpty()) {
                UiThreadHandler.post(() -> callback.onReadStatusChange(changed, false));
            }
        }

        @Override
        public void updateReadStatus(long sessionId, boolean isSendOrPullStatus, List<? extends IMMessage> list, boolean report) {
            if (list == null || list.isEmpty()) {
                return;
            }
            List<Long> ids = new ArrayList<>();
            for (IMMessage message : list) {
                ids.add(message.getMid());
            }
            if (report) {
                pushMessageReadStatus(sessionId, ids);
            }
            sessionModule.clearUnreadCount(sessionId);
        }

        @Override
        public void insertMessage(final IMMessage message) {
            if (message == null) {
                return;
            }
            synchronized (IMManager.this) {
                List<IMMessage> list = messages.get(message.getSid());
                if (list == null) {
                    list = new ArrayList<>();
                    messages.put(message.getSid(), list);
                }
                list.add(message);
                IMSession session = sessionOf(message);
                session.setLastMessageStruct(message);
                session.setLastModifyTime(Math.max(session.getLastModifyTime(), message.getCreateTime()));
            }
            UiThreadHandler.post(() ->
                    EventBus.getDefault().post(new IMMessageColloectionUpdateEvent(Collections.singletonList(message))));
        }

        @Override
        public void clearHolders() {
            synchronized (IMManager.this) {
                messageCallbacks.clear();
            }
        }
    }
}

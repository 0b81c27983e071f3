/*
 * De-duplicates pass-through arrivals by message id against the push history table before letting
 * the chain continue. Every other action, and any message without an id, proceeds at once on the
 * calling thread. A pass-through message with an id is checked and recorded on a background pool
 * thread. It is dropped if the id was already recorded; otherwise the rest of the chain resumes on
 * the main thread, after intercept has returned.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.db.MessageCenterDB;
import com.didi.sdk.messagecenter.db.PushHistory;
import com.didi.sdk.messagecenter.db.PushHistoryDao;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;

/**
 * 如果为非系统通知型的消息,则进行去重判断
 * 如果在数据库中存在,则不进行处理
 * 如果不存在,则将该透传消息插入数据库后,后续继续处理. 已经插入的记录不删除
 */
class DistinctInterceptor implements Interceptor {

    @Override
    public final void intercept(final Chain chain) {
        final PushData data = chain.getData();
        if (ExternalMessage.Action.PASS_THROUGH_ARRIVE != data.action) {
            // Only pass-through arrivals are de-duplicated; notification arrivals and clicks go
            // straight on.
            chain.proceed(data);
            return;
        }
        final String messageId = TrackUtil.getMessageId(data.content);
        if (TextUtils.isEmpty(messageId)) {
            // Without an id there is nothing to match against the history, so the message is let
            // through rather than dropped.
            chain.proceed(data);
            MLog.error("DistinctInterceptor find message with empty message id. message: " + data.content);
            return;
        }
        executeAsync(new Runnable() {
            @Override
            public void run() {
                boolean exists = false;
                try {
                    PushHistory history = new PushHistory(messageId, "", "", data.pushType);
                    PushHistoryDao dao = MessageCenterDB.getInstance(chain.getContext()).pushHistoryDao();
                    // The count is read before the insert, so the first arrival sees 0 and passes,
                    // and a repeat sees at least 1. The id is inserted on every arrival, repeats
                    // included.
                    exists = dao.countByMessageId(messageId) > 0L;
                    dao.insert(history);
                } catch (Exception e) {
                    // If the database throws, exists keeps its false default and the message is
                    // let through.
                    MLog.error("DistinctInterceptor on Exception: " + e.getMessage());
                }
                if (exists) {
                    MLog.info("Intercepted by DistinctInterceptor: " + data.content);
                    return;
                }
                // Proceeding on the main thread means later interceptors and the listeners run
                // there for pass-through messages, not on the pool thread.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        chain.proceed(data);
                    }
                });
            }
        });
    }

    /**
     * 将任务放到后台线程池执行
     */
    private void executeAsync(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    /**
     * 将任务 post 到主线程
     */
    private void postToMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}

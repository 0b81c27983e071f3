/*
 * Watches the push connection from a dedicated handler thread. Message 2 posts checkTask unless
 * one is already pending, message 1 removes it, and message 3 reads a probe result bundle.
 * checkTask returns at once while push is connected; otherwise it builds a push-type statistics
 * record. The scheduled flag is set and cleared on the handler thread, which keeps at most one
 * check queued. The executor is a small elastic pool whose rejected futures are cancelled.
 */
package com.didi.sdk.connectivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.didi.sdk.push.PushClient;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectivityDetector {

    public static class HttpItem {
    }

public final ThreadPoolExecutor executor;
    public final Handler handler;
    /**
     * True while checkTask is queued and has not yet run; checkTask clears it, and so does message
     * 1.
     */
    public boolean scheduled;

    public final Runnable checkTask = new Runnable() {
        @Override
        public final void run() {
          // Cleared first so that a message 2 arriving during or after this run can queue a new
          // check.
          scheduled = false;
          // A live push connection means there is nothing to record.
          if (PushClient.getInstance().isConnected()) {
            return;
          }
          QuestionPerceptionStatistics stat = new QuestionPerceptionStatistics();
          stat.pushHost = PushClient.getInstance().getIp();
          stat.port = PushClient.getInstance().getPort();
          // After the early return, this reads false unless the connection came up in between.
          stat.pushConnected = PushClient.getInstance().isConnected();
          // 设置 id 增加值
          stat.eventId = IdGenerator.nextId();
          stat.type = QuestionPerceptionStatistics.TYPE_PUSH;
          if (new Random().nextFloat() >= 0.0) {
            return;
          }
          // Parameters for the tech_question_perception event; rate, ver and conf_ver are fixed at
          // zero here.
          HashMap<String, Object> params = new HashMap<String, Object>();
          params.put("id", stat.eventId);
          params.put("rate", 0.0);

          params.put("type", stat.type);
          params.put("ver", 0);
          params.put("conf_ver", 0);
          // HTTP-type events carry error counters; any other type, including the push type set
          // above, carries ip, port and connection state.
          if (TextUtils.equals(QuestionPerceptionStatistics.TYPE_HTTP, stat.type)) {
            params.put("error_count", 0F);
            params.put("total_request_count", 0F);
            params.put("error_count_percent", 0F);
          } else {
            // A null or empty host is sent as an empty string.
            params.put("ip", TextUtils.isEmpty(stat.pushHost) ? "" : stat.pushHost);
            params.put("port", stat.port);
            params.put("is_push_connected", stat.pushConnected ? "connect" : "disconnect");
          }
          Omega.trackEvent("tech_question_perception", params);
        }
      };

  public ConnectivityDetector() {
    new AtomicBoolean(false);
    scheduled = false;
    new LimitQueue<>();
    NamedThreadFactory factory = new NamedThreadFactory("didi-connectivity", false);
    // Zero core threads and a SynchronousQueue mean each task needs an idle thread or a new one,
    // up to 10. Idle threads exit after 60 seconds, and an eleventh concurrent task goes to the
    // rejection handler.
    executor =
        new ThreadPoolExecutor(
            0,
            10,
            60L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            factory,
            new ThreadPoolExecutor.DiscardPolicy() {
              // Cancels rejected futures so that waiting callers are released; only when the pool
              // is not shut down; plain Runnables are dropped silently.
              @Override
              public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (!executor.isShutdown() && r instanceof FutureTask) {
                  ((FutureTask) r).cancel(true);
                }
              }
            });
    // Messages and checkTask all run on this thread's looper, one at a time, which is what makes
    // the unsynchronized scheduled flag consistent.
    final HandlerThread thread = new HandlerThread("handlerThread");
    thread.start();
    handler =
        new Handler(thread.getLooper()) {
          @Override
          public final void handleMessage(Message message) {
            switch (message.what) {
              case 1:
                // cancel the pending check
                scheduled = false;
                ConnectivityDetector.this.handler.removeCallbacks(checkTask);
                break;
              case 2:
                // schedule a check unless one is already pending
                if (!scheduled) {
                  // A zero delay still queues checkTask behind the current message instead of
                  // running it inline.
                  ConnectivityDetector.this.handler.postDelayed(checkTask, 0L);
                  scheduled = true;
                }
                break;
              case 3:
                Bundle data = message.getData();
                data.getLong("curTime");
                data.getString("url");
                data.getBoolean("success");
                Throwable throwable = (Throwable) data.getSerializable("throwable");
                break;
            }
          }
        };
    }
}

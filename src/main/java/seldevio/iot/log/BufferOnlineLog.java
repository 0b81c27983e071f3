/*
 * Buffers ERROR, INFO and TRACE log lines in three bounded deques, publishes them through the IoT
 * SDK from one background thread, and also passes each message to a local inner log. Each append
 * stamps the line with a time and adds it to its deque. It then trims the oldest lines past the
 * configured limit, counting them in a per-level DropCounter, and puts one level event on a
 * bounded queue. The loop started by startUploading takes those events, drains one line (plus any
 * drop notice) from the matching deque and publishes each as JSON on one topic. onChange reloads
 * the limits, the upload switch, the per-minute repeat cap and the level; stopUploading ends the
 * loop.
 */
package seldevio.iot.log;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.Utils;

import java.beans.ConstructorProperties;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Log 实现，利用 Buffer 缓存日志，并起用单独线程进行日志的上传
 */
public class BufferOnlineLog extends LevelLogSupport implements Log, ConfigCallback {

    /**
     * 日志 ID 格式
     */
    public final static String LOG_ID_FORMAT = String.valueOf(System.currentTimeMillis()) + "_%s";

    /**
     * 日志发送 ID
     */
    private static final AtomicLong logIdCounter = new AtomicLong(0);

    /**
     * 格式化时间 yyyy-MM-dd HH:mm:ss.SSS
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * 内部日志实现
     */
    private final Log innerLog;
    /**
     * SDK handle whose client id and endpoint build updateTopic, and whose publish method the
     * upload loop calls for every drained line.
     */
    private final IoTSDK ioTSDK;
    /**
     * Single topic shared by all three levels; the level shows only in the line's own [ERROR],
     * [INFO] or [TRACE] tag.
     */
    private final String updateTopic;
    /**
     * 错误信息缓冲区
     */
    private final ConcurrentLinkedDeque<String> errorList;
    /**
     * 信息缓冲区
     */
    private final ConcurrentLinkedDeque<String> infoList;
    /**
     * 其他信息缓冲区
     */
    private final ConcurrentLinkedDeque<String> traceList;
    /**
     * 日志事件阻塞队列，每次日志记录时，会往队列放入一个日志级别事件，
     * 上传线程根据事件，从对应缓冲区中取出一条消息，进行上传
     */
    private final LinkedBlockingQueue<Level> eventQueue = new LinkedBlockingQueue<Level>(100);
    /**
     * info buffer 行数限制
     */
    private volatile long infoBufferLine = Config.DEFAULT.getLong("online_log_info_line");
    /**
     * error buffer 行数限制
     */
    private volatile long errorBufferLine = Config.DEFAULT.getLong("online_log_error_line");
    /**
     * other buffer 行数限制
     */
    private volatile long traceBufferLine = Config.DEFAULT.getLong("online_log_trace_line");
    /**
     * 是否上传日志
     */
    private volatile boolean uploadEnabled = Config.DEFAULT.getBoolean("online_log_is_upload");
    /**
     * 每分钟相同日志内容的条数限制
     */
    private volatile int maxLogPerMinute = Config.DEFAULT.getInt("online_log_max_per_minute");
    /**
     * 限制每分钟相同消息的保存
     */
    private Cache<String, AtomicInteger> logCache = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.MINUTES)
            .maximumSize(1000).build();
    /**
     * 记录并统计由于缓冲区不足而抛弃的 error 日志行数
     */
    private final DropCounter errorDropCounter = new DropCounter();
    /**
     * 记录并统计由于缓冲区不足而抛弃的 info 日志行数
     */
    private final DropCounter infoDropCounter = new DropCounter();
    /**
     * 记录并统计由于缓冲区不足而抛弃的 trace 日志行数
     */
    private final DropCounter traceDropCounter = new DropCounter();
    /**
     * 错误信息的行统计
     */
    private AtomicLong errorLineCount = new AtomicLong(0);
    /**
     * 信息的行统计
     */
    private AtomicLong infoLineCount = new AtomicLong(0);
    /**
     * 其他信息的行统计
     */
    private AtomicLong traceLineCount = new AtomicLong(0);
    /**
     * 上传日志线程池*
     */
    private ExecutorService uploadExecutor = Executors.newSingleThreadExecutor(
            Utils.threadFactory("didi.iot.onlinelog"));

    /**
     * @param innerLog 本地日志打印
     * @param ioTSDK   操作句柄
     */
    public BufferOnlineLog(Log innerLog, IoTSDK ioTSDK) {
        this.innerLog = innerLog;
        this.ioTSDK = ioTSDK;
        // For client id c1 and endpoint e1 this yields /log/c1/e1/info.
        this.updateTopic = String.format("/log/%s/%s/info", ioTSDK.getClientId(), ioTSDK.getEndpoint());
        this.errorList = new ConcurrentLinkedDeque<String>();
        this.infoList = new ConcurrentLinkedDeque<String>();
        this.traceList = new ConcurrentLinkedDeque<String>();
    }

    /**
     * Includes the full contents of the three deques and the event queue, so the string grows with
     * the buffered lines.
     */
    @Override
    public String toString() {
        return "BufferOnlineLog(innerLog=" + getInnerLog() + ", ioTSDK=" + getIoTSDK() + ", updateTopic="
                + getUpdateTopic() + ", errorList=" + getErrorList() + ", infoList=" + getInfoList()
                + ", traceList=" + getTraceList() + ", eventQueue=" + getEventQueue() + ", infoBufferLine="
                + getInfoBufferLine() + ", errorBufferLine=" + getErrorBufferLine() + ", traceBufferLine="
                + getTraceBufferLine() + ", isUpload=" + getUploadEnabled() + ", maxLogPerMinute="
                + getMaxLogPerMinute() + ", logCache=" + getLogCache() + ", drop_error=" + getErrorDropCounter()
                + ", drop_info=" + getInfoDropCounter() + ", drop_trace=" + getTraceDropCounter()
                + ", errorLineNumber=" + getErrorLineCount() + ", infoLineNumber=" + getInfoLineCount()
                + ", traceLineNumber=" + getTraceLineCount() + ", uploadLogExecutor=" + getUploadExecutor() + ")";
    }

    /**
     * Keeps equals symmetric if a subclass narrows equality: both sides must accept each other.
     */
    private boolean canEqual(Object other) {
        return other instanceof BufferOnlineLog;
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field, including the mutable line counts and config values, so the
        // outcome can change as logging proceeds.
        if (o == this) return true;
        if (!(o instanceof BufferOnlineLog)) return false;
        final BufferOnlineLog other = (BufferOnlineLog) o;
        if (!other.canEqual(this)) return false;
        final Object this$innerLog = this.getInnerLog();
        final Object other$innerLog = other.getInnerLog();
        if (this$innerLog == null ? other$innerLog != null : !this$innerLog.equals(other$innerLog)) return false;
        final Object this$ioTSDK = this.getIoTSDK();
        final Object other$ioTSDK = other.getIoTSDK();
        if (this$ioTSDK == null ? other$ioTSDK != null : !this$ioTSDK.equals(other$ioTSDK)) return false;
        final Object this$updateTopic = this.getUpdateTopic();
        final Object other$updateTopic = other.getUpdateTopic();
        if (this$updateTopic == null ? other$updateTopic != null : !this$updateTopic.equals(other$updateTopic)) {
            return false;
        }
        final Object this$errorList = this.getErrorList();
        final Object other$errorList = other.getErrorList();
        if (this$errorList == null ? other$errorList != null : !this$errorList.equals(other$errorList)) return false;
        final Object this$infoList = this.getInfoList();
        final Object other$infoList = other.getInfoList();
        if (this$infoList == null ? other$infoList != null : !this$infoList.equals(other$infoList)) return false;
        final Object this$traceList = this.getTraceList();
        final Object other$traceList = other.getTraceList();
        if (this$traceList == null ? other$traceList != null : !this$traceList.equals(other$traceList)) return false;
        final Object this$eventQueue = this.getEventQueue();
        final Object other$eventQueue = other.getEventQueue();
        if (this$eventQueue == null ? other$eventQueue != null : !this$eventQueue.equals(other$eventQueue)) {
            return false;
        }
        if (this.getInfoBufferLine() != other.getInfoBufferLine()) return false;
        if (this.getErrorBufferLine() != other.getErrorBufferLine()) return false;
        if (this.getTraceBufferLine() != other.getTraceBufferLine()) return false;
        if (this.getUploadEnabled() != other.getUploadEnabled()) return false;
        if (this.getMaxLogPerMinute() != other.getMaxLogPerMinute()) return false;
        final Object this$logCache = this.getLogCache();
        final Object other$logCache = other.getLogCache();
        if (this$logCache == null ? other$logCache != null : !this$logCache.equals(other$logCache)) return false;
        final Object this$errorDropCounter = this.getErrorDropCounter();
        final Object other$errorDropCounter = other.getErrorDropCounter();
        if (this$errorDropCounter == null ? other$errorDropCounter != null
                : !this$errorDropCounter.equals(other$errorDropCounter)) {
            return false;
        }
        final Object this$infoDropCounter = this.getInfoDropCounter();
        final Object other$infoDropCounter = other.getInfoDropCounter();
        if (this$infoDropCounter == null ? other$infoDropCounter != null
                : !this$infoDropCounter.equals(other$infoDropCounter)) {
            return false;
        }
        final Object this$traceDropCounter = this.getTraceDropCounter();
        final Object other$traceDropCounter = other.getTraceDropCounter();
        if (this$traceDropCounter == null ? other$traceDropCounter != null
                : !this$traceDropCounter.equals(other$traceDropCounter)) {
            return false;
        }
        if (this.getErrorLineCount() != other.getErrorLineCount()) return false;
        if (this.getInfoLineCount() != other.getInfoLineCount()) return false;
        if (this.getTraceLineCount() != other.getTraceLineCount()) return false;
        final Object this$uploadExecutor = this.getUploadExecutor();
        final Object other$uploadExecutor = other.getUploadExecutor();
        if (this$uploadExecutor == null ? other$uploadExecutor != null
                : !this$uploadExecutor.equals(other$uploadExecutor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with multiplier 59. A null field adds 43, a boolean adds
        // 79 or 97, and a long adds its two 32-bit halves XORed together, so equal objects give
        // equal hashes.
        final int PRIME = 59;
        int result = 1;
        final Object $innerLog = this.getInnerLog();
        result = result * PRIME + ($innerLog == null ? 43 : $innerLog.hashCode());
        final Object $ioTSDK = this.getIoTSDK();
        result = result * PRIME + ($ioTSDK == null ? 43 : $ioTSDK.hashCode());
        final Object $updateTopic = this.getUpdateTopic();
        result = result * PRIME + ($updateTopic == null ? 43 : $updateTopic.hashCode());
        final Object $errorList = this.getErrorList();
        result = result * PRIME + ($errorList == null ? 43 : $errorList.hashCode());
        final Object $infoList = this.getInfoList();
        result = result * PRIME + ($infoList == null ? 43 : $infoList.hashCode());
        final Object $traceList = this.getTraceList();
        result = result * PRIME + ($traceList == null ? 43 : $traceList.hashCode());
        final Object $eventQueue = this.getEventQueue();
        result = result * PRIME + ($eventQueue == null ? 43 : $eventQueue.hashCode());
        final long $infoBufferLine = this.getInfoBufferLine();
        result = result * PRIME + (int) ($infoBufferLine >>> 32 ^ $infoBufferLine);
        final long $errorBufferLine = this.getErrorBufferLine();
        result = result * PRIME + (int) ($errorBufferLine >>> 32 ^ $errorBufferLine);
        final long $traceBufferLine = this.getTraceBufferLine();
        result = result * PRIME + (int) ($traceBufferLine >>> 32 ^ $traceBufferLine);
        result = result * PRIME + (this.getUploadEnabled() ? 79 : 97);
        result = result * PRIME + this.getMaxLogPerMinute();
        final Object $logCache = this.getLogCache();
        result = result * PRIME + ($logCache == null ? 43 : $logCache.hashCode());
        final Object $errorDropCounter = this.getErrorDropCounter();
        result = result * PRIME + ($errorDropCounter == null ? 43 : $errorDropCounter.hashCode());
        final Object $infoDropCounter = this.getInfoDropCounter();
        result = result * PRIME + ($infoDropCounter == null ? 43 : $infoDropCounter.hashCode());
        final Object $traceDropCounter = this.getTraceDropCounter();
        result = result * PRIME + ($traceDropCounter == null ? 43 : $traceDropCounter.hashCode());
        final long $errorLineCount = this.getErrorLineCount();
        result = result * PRIME + (int) ($errorLineCount >>> 32 ^ $errorLineCount);
        final long $infoLineCount = this.getInfoLineCount();
        result = result * PRIME + (int) ($infoLineCount >>> 32 ^ $infoLineCount);
        final long $traceLineCount = this.getTraceLineCount();
        result = result * PRIME + (int) ($traceLineCount >>> 32 ^ $traceLineCount);
        final Object $uploadExecutor = this.getUploadExecutor();
        result = result * PRIME + ($uploadExecutor == null ? 43 : $uploadExecutor.hashCode());
        return result;
    }

    @Override
    public final void error(String msg) {
        // Both error overloads go through appendError, so they share rate limiting, buffering and
        // the inner-log call.
        appendError(msg);
    }

    @Override
    public final void error(String msg, Throwable e) {
        StringWriter stringWriter = new StringWriter();
        // Arrays.toString renders the frames as one bracketed, comma-separated line. The
        // rate-limit key and the inner log both receive the combined text, so identical failures
        // from the same place count as one repeated message.
        stringWriter.write(Arrays.toString(e.getStackTrace()));
        appendError(String.format("%s \n%s\n%s", msg, e.getMessage(), stringWriter.toString()));
    }

    @Override
    public final void trace(String msg) {
        // Buffering needs both the upload switch and this logger's own level. The inner log is
        // checked separately below, so a line can go to either, both or neither.
        if (uploadEnabled && isTraceEnabled()) {
            // A rate-limited message returns here, so it is neither buffered nor passed to the
            // inner log.
            if (isOverRateLimit(msg)) {
                return;
            }

            // One Date serves as the line's timestamp and, if trimming follows, as the drop time,
            // so a drop notice shows when newer lines pushed old ones out.
            Date now = new Date();
            String value = String.format("%s [TRACE]%s", formatDate(now), msg);
            // The line is added before the limit check, so the deque briefly holds one line over
            // the limit.
            traceList.addLast(value);

            // Trimming locks the drop counter that drainBuffer also locks, so dropping lines never
            // interleaves with draining or resetting that counter. Example: with limit 3 and count
            // 3, this append makes 4, the oldest line is polled, the count returns to 3 and one
            // drop is recorded.
            if (traceLineCount.incrementAndGet() > traceBufferLine) {
                synchronized (traceDropCounter) {
                    // Loops instead of dropping once because concurrent appends can push the count
                    // several lines over. A limit lowered by onChange also takes effect here, at
                    // the next append of this level.
                    while (traceLineCount.get() > traceBufferLine) {
                        if (traceList.pollFirst() != null) {
                            traceLineCount.decrementAndGet();
                            traceDropCounter.recordDrop(now);
                        }
                    }
                }
            }

            //往事件列表增加个TRACE事件
            try {
                // Puts one event per buffered line; put blocks the logging thread while 100 events
                // are pending. On interrupt the line stays buffered without an event, and the
                // interrupt flag is restored for the caller.
                eventQueue.put(Level.TRACE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The inner log applies its own level, independent of this logger's level and of the
        // upload switch.
        if (this.innerLog.isTraceEnabled()) {
            this.innerLog.trace(msg);
        }

    }

    @Override
    public final void info(String msg) {
        // Same path as trace, using the INFO deque, counter and limit.
        if (uploadEnabled && isInfoEnabled()) {
            if (isOverRateLimit(msg)) {
                return;
            }

            Date now = new Date();
            String value = String.format("%s [INFO]%s", formatDate(now), msg);
            infoList.addLast(value);

            if (infoLineCount.incrementAndGet() > infoBufferLine) {
                synchronized (infoDropCounter) {
                    while (infoLineCount.get() > infoBufferLine) {
                        if (infoList.pollFirst() != null) {
                            infoLineCount.decrementAndGet();
                            infoDropCounter.recordDrop(now);
                        }
                    }
                }
            }
            try {
                eventQueue.put(Level.INFO);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if (this.innerLog.isInfoEnabled()) {
            this.innerLog.info(msg);
        }
    }

    /**
     * 验证是否超出频率限制
     **/
    private boolean isOverRateLimit(String msg) {
        // Counts repeats of the exact message text, before the timestamp is added; the first
        // sighting stores 1 and is never limited. The cache expires an entry one minute after its
        // put, and incrementing the AtomicInteger is not a write, so the window starts at the
        // first occurrence. Example: with a limit of 3, calls one to three pass, and the fourth
        // and later return true until that minute ends. At most 1000 distinct messages are
        // tracked.
        AtomicInteger freq = logCache.getIfPresent(msg);
        if (freq == null) {
            logCache.put(msg, new AtomicInteger(1));
        } else {
            if (freq.incrementAndGet() > maxLogPerMinute) {
                return true;
            }
        }

        return false;
    }

    /**
     * 添加错误信息到缓存队列*
     */
    private void appendError(String msg) {
        // Same path as trace and info, using the ERROR deque, counter and limit. ERROR has the
        // lowest level number, so isErrorEnabled is true at every level.
        if (uploadEnabled && isErrorEnabled()) {
            if (isOverRateLimit(msg)) {
                return;
            }

            Date now = new Date();
            String value = String.format("%s [ERROR]%s", formatDate(now), msg);
            errorList.addLast(value);

            if (errorLineCount.incrementAndGet() > errorBufferLine) {
                synchronized (errorDropCounter) {
                    while (errorLineCount.get() > errorBufferLine) {
                        if (errorList.pollFirst() != null) {
                            errorLineCount.decrementAndGet();
                            errorDropCounter.recordDrop(now);
                        }
                    }
                }
            }

            try {
                eventQueue.put(Level.ERROR);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (this.innerLog.isErrorEnabled()) {
            this.innerLog.error(msg);
        }
    }

    /**
     * 日志配置修改更新
     **/
    @Override
    public synchronized void onChange(Config config) {
        // Synchronized so concurrent config callbacks do not interleave their writes; the volatile
        // fields make new values visible to logging threads. New limits are not enforced at once,
        // because a deque is trimmed only at the next append of its level.
        errorBufferLine = config.getLong("online_log_error_line");
        infoBufferLine = config.getLong("online_log_info_line");
        traceBufferLine = config.getLong("online_log_trace_line");
        uploadEnabled = config.getBoolean("online_log_is_upload");
        maxLogPerMinute = config.getInt("online_log_max_per_minute");
        // A missing or unknown online_log_level becomes INFO through Level.toLevel, and debug
        // becomes TRACE.
        setLevel(Level.toLevel(config.get("online_log_level")));
    }

    /**
     * 从缓冲区中取出日志内容*
     */
    private LinkedList<String> drainBuffer(Deque<String> buffer, DropCounter dropCounter,
                                           AtomicLong lineCount, String fixedLogFormat) {
        // Returns null while skipCount is positive; otherwise returns at most one buffered line,
        // preceded by a notice if drops were recorded. Every appended line queued one event but
        // dropped lines can never be drained, so skipping consumes the surplus events. Example:
        // two drops set skip 2 and drop 2; the next two events return null; the third polls one
        // line, prepends a notice for 2 lines and clears the drop count and times.
        LinkedList<String> result = new LinkedList<String>();
        synchronized (dropCounter) {
            if (dropCounter.skipCount.get() > 0) {
                dropCounter.skipCount.decrementAndGet();
                return null;
            }
            String logLevel = buffer.pollFirst();
            if (logLevel != null) {
                lineCount.decrementAndGet();
                result.addLast(logLevel);
            }
            long dropCount = dropCounter.dropCount.get();
            if (dropCount != 0) {
                // The notice is stamped with the last drop time and uses the level's line format,
                // e.g. <last> [INFO][DROP] 3 lines from[<first> to <last>].
                String now = formatDate(dropCounter.lastDropTime);
                result.addFirst(String.format(
                        fixedLogFormat, now, String.format("[DROP] %s lines from[%s to %s]",
                                dropCount, formatDate(dropCounter.firstDropTime), now)));
            }
            // skipCount is left as is; only the drop count and the times start over.
            dropCounter.reset();
        }
        return result;
    }

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so the one shared instance is
     * used under its own lock.
     */
    private static String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    private Log getInnerLog() {return this.innerLog;}

    private IoTSDK getIoTSDK() {return this.ioTSDK;}

    private String getUpdateTopic() {return this.updateTopic;}

    private ConcurrentLinkedDeque<String> getErrorList() {return this.errorList;}

    private ConcurrentLinkedDeque<String> getInfoList() {return this.infoList;}

    private ConcurrentLinkedDeque<String> getTraceList() {return this.traceList;}

    private LinkedBlockingQueue<Level> getEventQueue() {return this.eventQueue;}

    private long getInfoBufferLine() {return this.infoBufferLine;}

    private long getErrorBufferLine() {return this.errorBufferLine;}

    private long getTraceBufferLine() {return this.traceBufferLine;}

    private boolean getUploadEnabled() {return this.uploadEnabled;}

    private int getMaxLogPerMinute() {return this.maxLogPerMinute;}

    private Cache<String, AtomicInteger> getLogCache() {return this.logCache;}

    private DropCounter getErrorDropCounter() {return this.errorDropCounter;}

    private DropCounter getInfoDropCounter() {return this.infoDropCounter;}

    private DropCounter getTraceDropCounter() {return this.traceDropCounter;}

    private ExecutorService getUploadExecutor() {return this.uploadExecutor;}

    /**
     * Line-count getters return a snapshot of the atomic value for equals, hashCode and toString.
     */
    private long getErrorLineCount() {return this.errorLineCount.get();}

    private long getInfoLineCount() {return this.infoLineCount.get();}

    private long getTraceLineCount() {return this.traceLineCount.get();}

    /**
     * 启动日志上传线程
     */
    public final void startUploading() {
        // Submits one endless loop to the single-thread executor; a second call queues another
        // loop that runs only after the first ends. Each pass blocks for an event, drains the
        // deque of that level and publishes each returned string as its own message.
        uploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        // take waits for the next event. The interrupt sent by stopUploading's
                        // shutdownNow ends the loop through the catch below.
                        Level level = eventQueue.take();
                        LinkedList<String> result = null;
                        switch (level) {
                            case ERROR:
                                result = drainBuffer(errorList, errorDropCounter, errorLineCount,
                                        "%s [ERROR]%s");
                                break;
                            case INFO:
                                result = drainBuffer(infoList, infoDropCounter, infoLineCount,
                                        "%s [INFO]%s");
                                break;
                            case TRACE:
                                result = drainBuffer(traceList, traceDropCounter, traceLineCount,
                                        "%s [TRACE]%s");
                                break;
                            default:
                        }

                        // null means the event was consumed as a skip for a dropped line, so
                        // nothing is sent.
                        if (result != null) {
                            // An empty list means an event arrived with no line and no drop to
                            // report; it is reported as an error and skipped.
                            if (result.size() == 0) {
                                Utils.formatLogWithError(Phrase.LOG, Step.GET_LOG_FROM_BUFFER,
                                        seldevio.iot.Error.GET_LOG_ERROR, "message=log may be bug." +
                                                "The result.size=0 is not excepted");
                                continue;
                            }

                            // A drop notice and its line are published as separate messages, the
                            // notice first, each with a fresh id.
                            for (final String logLevel : result) {
                                Gson gson = new Gson();
                                UploadInfo uploadInfo = new UploadInfo(
                                        String.format(LOG_ID_FORMAT, logIdCounter.incrementAndGet()), logLevel);
                                // The body is the JSON object {"logId":...,"log":...} built from
                                // UploadInfo's public fields, encoded with the platform default
                                // charset.
                                ioTSDK.publish(Utils.createPubMessage(updateTopic,
                                        gson.toJson(uploadInfo).getBytes(), IoTSDK.Priority.ONLINE_LOG_PRIORITY));

                            }
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * 停止日志上传线程
     */
    public final void stopUploading() {
        // shutdownNow() rejects new tasks and interrupts the running upload loop; lines still
        // buffered are not sent by this call.
        uploadExecutor.shutdownNow();
    }

    /**
     * Per-level drop statistics; the append paths and drainBuffer read and write them only while
     * synchronized on the counter itself. dropCount and the two times cover drops since the last
     * drain and are cleared by reset. skipCount counts queue events still to be discarded, and
     * only drainBuffer lowers it.
     */
    public static final class DropCounter {
        private AtomicLong dropCount = new AtomicLong(0);
        private AtomicLong skipCount = new AtomicLong(0);
        private Date firstDropTime = null;
        private Date lastDropTime = null;

        public final void recordDrop(Date now) {
            // Only the first drop since the last reset sets the start of the reported range.
            if (firstDropTime == null) {
                firstDropTime = now;
            }
            lastDropTime = now;
            dropCount.incrementAndGet();
            skipCount.incrementAndGet();
        }

        public final void reset() {
            dropCount.set(0);
            firstDropTime = null;
            lastDropTime = null;
        }

        /**
         * Copies both counts and makes separate Date copies, so the clone shares no mutable state
         * with this counter.
         */
        @SuppressWarnings("CloneDeclaresCloneNotSupported")
        @Override
        protected final Object clone() throws CloneNotSupportedException {
            DropCounter clone = new DropCounter();
            clone.dropCount.set(this.dropCount.get());
            clone.skipCount.set(this.skipCount.get());

            clone.firstDropTime = this.firstDropTime != null ? (Date) this.firstDropTime.clone() : null;
            clone.lastDropTime = this.lastDropTime != null ? (Date) this.lastDropTime.clone() : null;
            return clone;
        }
    }

    /**
     * Payload for one published line, serialized by Gson through its two public fields; equality
     * and hash use both fields.
     */
    public static final class UploadInfo {
        /**
         * 日志ID
         **/
        public final String logId;
        /**
         * 日志内容
         **/
        public final String log;

        /**
         * ConstructorProperties names the constructor arguments for bean tools that build
         * instances by property name.
         */
        @ConstructorProperties({"logId", "log"})
        public UploadInfo(String logId, String log) {
            this.logId = logId;
            this.log = log;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof UploadInfo)) return false;
            final UploadInfo other = (UploadInfo) o;
            final Object this$logId = this.getLogId();
            final Object other$logId = other.getLogId();
            if (this$logId == null ? other$logId != null : !this$logId.equals(other$logId)) return false;
            final Object this$log = this.getLog();
            final Object other$log = other.getLog();
            if (this$log == null ? other$log != null : !this$log.equals(other$log)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $logId = this.getLogId();
            result = result * PRIME + ($logId == null ? 43 : $logId.hashCode());
            final Object $log = this.getLog();
            result = result * PRIME + ($log == null ? 43 : $log.hashCode());
            return result;
        }

        @Override
        public final String toString() {
            return "BufferOnlineLog.UploadInfo(logId=" + this.getLogId() + ", log=" + this.getLog() + ")";
        }

        private String getLogId() {return this.logId;}

        private String getLog() {return this.log;}
    }
}

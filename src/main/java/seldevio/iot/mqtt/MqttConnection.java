/*
 * Keeps one MQTT connection open through the Paho async client and carries messages both ways.
 * Callers queue PubMessage objects in pubQueue. A single publisher thread started by start() takes
 * them one at a time and hands each to publishToMqtt, holding one unresponseBuffer permit until
 * deliveryComplete returns it. Connections are built on the one-thread connectExecutor by
 * runReconnect. It drives a ReconnectStrategy whose context calls connectByDns, then doConnect,
 * then subscribeTopics for every topic in topicMap. Config and DNS updates arrive through the two
 * onChange callbacks, which block on startLatch until start() has run. connectionLost schedules a
 * reconnect, and stop() shuts all of this down.
 */
package seldevio.iot.mqtt;

import com.codahale.metrics.Gauge;
import com.google.common.collect.Lists;

import seldevio.iot.ActionHandler;
import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.MessageCallback;
import seldevio.iot.ReconnectStrategy;
import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.httpdns.DnsCallback;
import seldevio.iot.httpdns.DnsResult;
import seldevio.iot.internal.GroupActionHandler;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.utils.CheckUtils;
import seldevio.iot.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.Metrics;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPingSender;

import static seldevio.iot.Error.*;
import static seldevio.iot.log.internal.Phrase.*;
import static seldevio.iot.log.internal.Step.*;

/**
 * One object serves as the config and DNS listener and as Paho's message listener and client
 * callback, so inbound messages, delivery completions and connection loss all come back to this
 * instance.
 */
public class MqttConnection implements ConfigCallback, DnsCallback, IMqttMessageListener, MqttCallback {

    /**
     * Keys read from Config. The field defaults come from Config.DEFAULT, and onChange re-reads
     * the keys it needs from each new Config.
     */
    private static final String CONNECTION_PROTOCOL = "mqtt_connection_protocol";
    private static final String CONNECTION_PORT = "mqtt_connection_port";
    private static final String UNRESPONSE_BUF_MAX = "mqtt_unresponse_buf_max";
    private static final String PUB_QUEUE_CAPACITY = "mqtt_publish_queue_capacity";
    private static final String MQTT_MULTIPLE_ACCESS_CONNECT = "mqtt_multiple_access_connect";
    private static final String MAX_MESSAGE_LENGTH = "mqtt_max_message_length";
    private static final String MQTT_PUB_MESSAGE_TIMOUT = "mqtt_pub_message_timout";
    private static final String MQTT_SUB_WORKER_NUM = "mqtt_sub_worker_num";

    /**
     * Metric names registered in registerMetrics. For each business/internal pair, incrementMetric
     * picks one side from the topic prefix.
     */
    private static final String MQTT_PUB_SUCCESS = "mqtt||pub||suc";
    private static final String MQTT_PUB_SUCCESS_BUS = "mqtt||pub||suc||business";
    private static final String MQTT_PUB_SUCCESS_INT = "mqtt||pub||suc||internal";
    private static final String MQTT_PUB_FAILURE = "mqtt||pub||fail";
    private static final String MQTT_PUB_FAILURE_BUS = "mqtt||pub||fail||business";
    private static final String MQTT_PUB_FAILURE_INT = "mqtt||pub||fail||internal";
    private static final String MQTT_PUB_FAIL_REASON_QUEUE_TIMEOUT = "mqtt||pub||failReason||putPubQueueTimeout";
    private static final String MQTT_PUB_FAIL_REASON_TIMEOUT_CALLBACK = "mqtt||pub||failReason||waitAckTimeout";
    private static final String MQTT_RECV = "mqtt||recv||business";
    private static final String MQTT_RECV_INT = "mqtt||recv||internal";
    private static final String MQTT_PROC_SUCCESS = "mqtt||proc||suc||business";
    private static final String MQTT_PROC_SUCCESS_INT = "mqtt||proc||suc||internal";
    private static final String MQTT_PROC_FAILURE = "mqtt||proc||fail||business";
    private static final String MQTT_PROC_FAILURE_INT = "mqtt||proc||fail||internal";
    private static final String MQTT_CONN_CONN_LOST = "mqtt||conn||lostTimes";
    private static final String MQTT_CONN_RECONN_TIMES = "mqtt||conn||reconnTimes";
    private static final String MQTT_CONN_TIME_COST = "mqtt||conn||timeCost";
    private static final String MQTT_PUB_QUEUE_SIZE = "mqtt||pubQueueSize";
    private static final String MQTT_RTT = "mqtt||rtt";
    private static final String MQTT_RTT_PING = "mqtt||rtt||ping";

    /**
     * Monitor on which the publisher thread parks in awaitConnection. The connect success listener
     * in doConnect notifies it, and the wait is capped at 3 s, so a missed notify only delays the
     * next connection check.
     */
    protected final Object connectLock = new Object();

    protected final String clientId;
    private final String userName;
    private final String password;

    /**
     * The same persistence instance is passed to every MqttAsyncClient built in start() and
     * doConnect, so it outlives individual client objects.
     */
    protected volatile MqttClientPersistence persistence = new MemPersistence();

    protected volatile Config config = Config.DEFAULT;

    /**
     * protocol and port start from the defaults and are replaced by onChange(Config). Every broker
     * URL is built from them with Utils.buildUrl.
     */
    protected volatile String protocol = Config.DEFAULT.get(CONNECTION_PROTOCOL);
    protected int port = Config.DEFAULT.getInt(CONNECTION_PORT);

    /**
     * Stays null until onChange(DnsResult) receives a non-empty result. Until then, runReconnect's
     * task does nothing unless a fixed host was given.
     */
    protected volatile DnsResult dnsResult = null;

    /**
     * Created first by start() and replaced on each doConnect attempt. connectionLost,
     * awaitConnection, runReconnect and onChange dereference it without a null check, so they rely
     * on start() having run.
     */
    protected volatile IMqttAsyncClient mqttAsyncClient;

    /**
     * Limits how many published messages can await delivery at once. The publisher acquires one
     * permit per message, and deliveryComplete or a failed publish gives it back. Size changes
     * from config are applied later through unRspSizedelta when disconnect runs.
     */
    protected volatile ReducibleSemaphore unresponseBuffer =
            new ReducibleSemaphore(Config.DEFAULT.getInt(UNRESPONSE_BUF_MAX));

    /**
     * Set only by stop(). It ends the publisher loop and makes every later reconnect attempt
     * throw.
     */
    protected volatile boolean pubStopped = false;

    /**
     * Counted down once, in start(). subscribeTopics and both onChange callbacks block on it.
     */
    protected CountDownLatch startLatch = new CountDownLatch(1);
    private boolean topicRegistered = false;
    /**
     * Keyed by the exact topic string. messageArrived looks topics up with get(), so an incoming
     * topic only matches a key that is identical to it.
     */
    protected final Map<String/* topic */, Pair<ActionHandler, List<MessageCallback>>> topicMap = new HashMap();
    /**
     * mqtt发送消息队列
     */
    protected final BoundedBlockingPriorityQueue<PubMessage> pubQueue =
            new BoundedBlockingPriorityQueue(Config.DEFAULT.getInt(PUB_QUEUE_CAPACITY));

    /**
     * mqtt连接线程池
     */
    protected final ExecutorService connectExecutor = new ThreadPoolExecutor(1, /* corePoolSize */
            1, /* maximumPoolSize */
            0, /* keepAliveTime */
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue(1), Utils.threadFactory("didi.iot.connector"),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * mqtt消息发送后台线程池
     */
    protected final ExecutorService publishExecutor =
            Executors.newSingleThreadExecutor(Utils.threadFactory("didi.iot.publisher"));
    /**
     * mqtt是否正在连接服务器
     */
    protected volatile boolean connecting = false;
    /**
     * scheduleReconnect flips this with compareAndSet, so at most one reconnect starts from
     * connection loss or keepalive at a time. The connect task's finally block clears it. The
     * onChange paths call runReconnect directly and bypass it.
     */
    protected AtomicBoolean reconnecting = new AtomicBoolean(false);

    /**
     * The task most recently submitted to connectExecutor. That executor has one thread and a
     * one-slot queue with DiscardOldestPolicy, so older pending connect tasks are dropped.
     * cancelOldConnection interrupts this task before a new one is queued.
     */
    protected volatile Future connTask = null;

    protected MqttConnectOptions options;
    protected Future pubTask = null;
    protected Metrics metrics;
    protected Log log;

    //服务器url的host
    protected String hostIp = null;
    protected String host = null;
    /**
     * When true, the constructor installs EmptyPingSender instead of ScheduledExecutorPingSender.
     */
    protected boolean customPing;
    protected ConfigurableMqttConnectOptions cfgOptions;

    //订阅回调的线程池。
    protected volatile MQTTConfiguration mqttConfiguration = MQTTConfiguration.instance;
    /**
     * Used only by scheduleReconnect. Config and DNS changes reconnect with a fresh
     * DefaultReconnectStrategy.
     */
    protected volatile ReconnectStrategy reconnectStrategy = new DefaultReconnectStrategy();

    @Getter
    protected volatile MqttPingSender pingSender;
    /**
     * Zero until adjustKeepAlive first runs. While it is zero, adjustKeepAlive reads the interval
     * from config instead.
     */
    private int keepAliveInterval;
    @Getter
    protected final ConnectionListeners connListeners = new ConnectionListeners();

    /**
     * Holds one single-slot queue per pending publishAndWait call, keyed by the id taken from
     * sequence. publishToMqtt puts true into that queue once the delivery token completes.
     * publishAndWait removes its entry on every exit path.
     */
    private final Map<Integer, BlockingQueue<Boolean>> tokenQueueMap = new ConcurrentHashMap<>();
    /**
     * Starts at 0 and is incremented once per publishAndWait call to give each tracked message its
     * id.
     */
    private final AtomicInteger sequence = new AtomicInteger(0);
    /**
     * 用于在修改unresponseResetSize时补偿pub线程可能占用的permit
     */
    public AtomicInteger unRspSizedelta = new AtomicInteger(0);

    /**
     * Passes a null host, so connection addresses come from DNS results instead of a fixed host.
     */
    public MqttConnection(Log logger, Metrics metrics, String clientID, String userName, String password, boolean usePing,
                          ConfigurableMqttConnectOptions cfgOptions) {
        this(logger, metrics, clientID, userName, password, null, usePing, cfgOptions);
    }

    /**
     * A non-null host pins every connect to that host (see connectByDns), and hostIp starts equal
     * to it. usePing chooses between the empty ping sender and the scheduled one.
     */
    public MqttConnection(Log logger, Metrics metrics, String clientID, String userName, String password, String host,
            boolean usePing, ConfigurableMqttConnectOptions cfgOptions) {
        this.log = logger;
        this.metrics = metrics;
        this.userName = userName;
        this.password = password;
        // Metrics are registered before the remaining fields are set, so metrics must be non-null
        // here.
        registerMetrics(metrics);
        this.host = host;
        this.hostIp = this.host;
        this.clientId = clientID;
        this.customPing = usePing;
        this.cfgOptions = cfgOptions;

        if (usePing) {
            pingSender = new EmptyPingSender();
        } else {
            pingSender = new ScheduledExecutorPingSender();
        }
    }

    /**
     * Registers every counter and histogram this class later updates. The queue-size gauge reads
     * pubQueue.size() each time it is polled, so it always shows the current depth.
     */
    private void registerMetrics(Metrics metrics) {
        metrics.registerCounter(MQTT_PUB_SUCCESS);
        metrics.registerCounter(MQTT_PUB_SUCCESS_BUS);
        metrics.registerCounter(MQTT_PUB_SUCCESS_INT);
        metrics.registerCounter(MQTT_PUB_FAILURE);
        metrics.registerCounter(MQTT_PUB_FAILURE_BUS);
        metrics.registerCounter(MQTT_PUB_FAILURE_INT);
        metrics.registerCounter(MQTT_PUB_FAIL_REASON_QUEUE_TIMEOUT);
        metrics.registerCounter(MQTT_PUB_FAIL_REASON_TIMEOUT_CALLBACK);
        metrics.registerCounter(MQTT_RECV);
        metrics.registerCounter(MQTT_RECV_INT);
        metrics.registerCounter(MQTT_PROC_SUCCESS);
        metrics.registerCounter(MQTT_PROC_SUCCESS_INT);
        metrics.registerCounter(MQTT_PROC_FAILURE);
        metrics.registerCounter(MQTT_PROC_FAILURE_INT);
        metrics.registerCounter(MQTT_CONN_CONN_LOST);
        metrics.registerHistogram(MQTT_CONN_RECONN_TIMES);
        metrics.registerHistogram(MQTT_CONN_TIME_COST);
        metrics.registerGauge(MQTT_PUB_QUEUE_SIZE, new Gauge() {
            @Override
            public final Object getValue() {
                return getQueueSize();
            }

            private Integer getQueueSize() {
                return pubQueue.size();
            }
        });
        metrics.registerHistogram(MQTT_RTT);
        metrics.registerHistogram(MQTT_RTT_PING);
    }

    /**
     * True from the moment a reconnect task starts until the subscribe success listener or a
     * cancellation clears it.
     */
    public final boolean isConnecting() {
        return connecting;
    }

    /**
     * Interrupts a connect task that is still running so that a new one can take its place on the
     * single connector thread.
     */
    private void cancelOldConnection() {
        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(CONNECT, CONNECT_START, "starting to do connecting"));
        }

        if (this.connTask != null && !this.connTask.isDone()) {
            if (this.log.isTraceEnabled()) {
                this.log.trace(Utils.formatLog(CONNECT, CONNECT_CANCEL_OLD_CONNECTION, "cancel old connection"));
            }

            // Clearing connecting before the cancel makes the running ConnectionContext.reconnect
            // throw "connection is shutdown" on its next attempt, even if it ignores the
            // interrupt.
            this.connecting = false;
            this.connTask.cancel(true);
            if (this.log.isTraceEnabled()) {
                this.log.trace(Utils.formatPhrase(CONNECT, CONNECT_CANCEL_OLD_CONNECTION_FINISHED));
            }
        }

    }

    /**
     * Reads the previous keepalive, from config while keepAliveInterval is still 0, and stores 10
     * as the new interval. It forces a reconnect only if the previous value was below 10 seconds
     * and the client is connected. Example: a config value of 60 causes no reconnect; a previous
     * value of 5 calls scheduleReconnect.
     */
    public final void adjustKeepAlive(int newKeepAlive) {
        int keepAlive =
                this.keepAliveInterval == 0 ? this.config.getInt("mqtt_keepalive_interval_second") : this.keepAliveInterval;
        this.keepAliveInterval = 10;
        if (keepAlive < 10 && this.mqttAsyncClient != null && this.mqttAsyncClient.isConnected()) {
            this.scheduleReconnect();
        }
    }

    /**
     * Synchronized on this, so only one connect sequence runs at a time. Without multiple access,
     * it tries dnsResult.size() addresses one by one, records each in hostIp, and stops at the
     * first success. Example: with three addresses where the first two fail, the third is used and
     * hostIp ends up holding it. With multiple access, all addresses go to one connect call.
     */
    protected final synchronized boolean connectByDns(DnsResult dnsResult) {
        if (host != null) {
            // A fixed host bypasses dnsResult, so a null dnsResult is acceptable on this path.
            return this.connectToHosts(new String[] {host});
        }
        if (!config.getBoolean(MQTT_MULTIPLE_ACCESS_CONNECT)) {
            for (int i = 0; i < dnsResult.size(); i++) {
                hostIp = dnsResult.nextIp();
                if (connectToHosts(new String[] {hostIp})) {
                    return true;
                }
            }
        } else {
            return connectToHosts(dnsResult.ipList());
        }
        return false;
    }

    /**
     * 连接到一个或者多个host，连接成功后订阅topic并通知监听者。
     * @return true ,连接成功，否则，连接失败。
     */
    private boolean connectToHosts(String[] hosts) {
        // Success means the client reports connected after doConnect returns. Otherwise false is
        // returned, and any exception is logged and handed to listeners through notifyEvent.
        try {
            doConnect(hosts);
            if (mqttAsyncClient.isConnected()) {
                // Subscriptions are issued before listeners learn of the connection.
                // subscribeTopics blocks here until start() has counted down startLatch.
                subscribeTopics();
                this.connListeners.notifyConnected();
                return true;
            }
        } catch (MqttException e) {
            String logContent = "host=" + Arrays.toString(hosts);
            log.error(Utils.formatLogWithError(CONNECT, CONNECT_FAILURE, CONNECT_ERROR, logContent), e);
            this.connListeners.notifyEvent(e);
        } catch (Exception e) {
            String logContent = "host=" + Arrays.toString(hosts);
            log.error(Utils.formatLogWithError(CONNECT, CONNECT_FAILURE, CONNECT_ERROR, logContent), e);
            this.connListeners.notifyEvent(e);
        }
        return false;
    }

    /**
     * Does nothing if a scheduled reconnect is already running. The running task's finally block
     * re-arms the flag.
     */
    private void scheduleReconnect() {
        if (reconnecting.compareAndSet(false, true)) {
            runReconnect(this.reconnectStrategy);
        }
    }

    /**
     * Cancels any running connect task and queues a new one. The new task needs a non-empty DNS
     * result or a fixed host. It drops a live connection first, which also applies unRspSizedelta,
     * then lets the strategy call the context's reconnect until it is satisfied or an IotException
     * ends it.
     */
    private void runReconnect(final ReconnectStrategy strategy) {
        if (this.log.isTraceEnabled()) {
            this.log.trace("reconnect " + strategy.getClass() + ", client state "
                    + (this.mqttAsyncClient == null ? "unknow" : this.mqttAsyncClient.isConnected()));
        }
        this.cancelOldConnection();
        this.connTask = this.connectExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DnsResult dnsResult = MqttConnection.this.dnsResult;
                    // With no addresses and no fixed host there is nothing to try. The task
                    // returns at once, and its finally block clears reconnecting.
                    if (dnsResult != null && dnsResult.size() != 0 || MqttConnection.this.host != null) {
                        if (MqttConnection.this.mqttAsyncClient.isConnected()) {
                            MqttConnection.this.disconnect();
                        }

                        // connecting stays true until the subscribe success listener clears it.
                        // The context's isConnected requires it to be false, so the strategy only
                        // sees success after subscribing.
                        MqttConnection.this.connecting = true;
                        final AtomicInteger reconnectCount = new AtomicInteger(0);
                        final long startTime = System.currentTimeMillis();
                        strategy.reconnect(new ConnectionContext(MqttConnection.this.config, MqttConnection.this.pubStopped) {
                            @Override
                            public final boolean reconnect() throws IotException {
                                // Each attempt first checks for stop() via pubStopped, then for
                                // cancellation via connecting. Only then does it connect, reading
                                // the dnsResult field afresh so that a DNS update during retries
                                // is picked up.
                                if (MqttConnection.this.pubStopped) {
                                    throw new IotException("Mqtt client is closed");
                                } else if (!MqttConnection.this.isConnecting()) {
                                    markShutdown(true);
                                    throw new IotException("connection is shutdown");
                                } else {
                                    reconnectCount.getAndIncrement();
                                    if (MqttConnection.this.log.isTraceEnabled()) {
                                        MqttConnection.this.log.trace("reconnect " + strategy.getClass().getSimpleName()
                                                + reconnectCount.get() + " times, client state "
                                                + (MqttConnection.this.mqttAsyncClient == null ? "unknow" :
                                                MqttConnection.this.mqttAsyncClient.isConnected()));
                                    }

                                    return MqttConnection.this.connectByDns(MqttConnection.this.dnsResult);
                                }
                            }

                            @Override
                            public final boolean isConnected() {
                                return MqttConnection.this.mqttAsyncClient.isConnected() && !MqttConnection.this.connecting;
                            }
                        });
                        // Metrics are recorded only when the connect succeeded. Example: three
                        // attempts over 4200 ms add 3 to the reconnect-times histogram and 4200 to
                        // the time-cost histogram.
                        if (MqttConnection.this.mqttAsyncClient.isConnected()) {
                            MqttConnection.this.metrics.updateHistogram(MQTT_CONN_RECONN_TIMES, reconnectCount.intValue());
                            MqttConnection.this.metrics.updateHistogram(MQTT_CONN_TIME_COST,
                                    System.currentTimeMillis() - startTime);
                        }
                        return;
                    }
                } catch (IotException e) {
                    MqttConnection.this.log.error(
                            Utils.formatLogWithError(CONNECT, STOP_CONNECTION, STOP_ERROR, e.getMessage()), e);
                } finally {
                    // Always re-arms scheduleReconnect, whether the task succeeded, threw or found
                    // nothing to connect to.
                    MqttConnection.this.reconnecting.compareAndSet(true, false);
                }

            }
        });
    }

    /**
     * 链接一个或多个host，如果多个，那么需要提供mqtt驱动做多地址链接。
     */
    private void doConnect(
        String[] hosts
    ) throws MqttException, IotException {

        //打印连接日志。
        {
            // Only the first host appears in the log line and in the client's constructor URL. All
            // hosts are placed in the options' server URI list below.
            String broker = Utils.buildUrl(protocol, hosts[0], port);
            if (log.isTraceEnabled()) {
                log.trace(Utils.formatLog(CONNECT, CONNECT_TRY, String.format("try to connect to [%s]", broker)));
            }
        }

        {
            //构造mqtt连接参数。
            MqttConnectOptions options = cfgOptions.getOptions();
            // The options object comes from cfgOptions on every attempt, so metrics and URIs are
            // set again each time.
            options.setMetrics(metrics);
            final String[] uris = new String[hosts.length];
            for (int i = 0; i < hosts.length; i++) {
                uris[i] = Utils.buildUrl(protocol, hosts[i], port);
            }
            options.setServerURIs(uris);

            // Before a new client is built, an existing one is retired. It returns early if
            // already connected, forcibly drops an in-progress connect, gives a disconnecting
            // client up to 3 s, and then closes it. A close error is only logged, and a new client
            // is created anyway.
            if (null != mqttAsyncClient) {

                try {

                    if (mqttAsyncClient.isConnected()) {
                        return;
                    }

                    if (mqttAsyncClient.isConnecting()) {
                        mqttAsyncClient.disconnectForcibly(5000L, 5000L, false);
                    }

                    if (mqttAsyncClient.isDisconnecting()) {

                        try {
                            synchronized (this) {
                                // This runs inside synchronized connectByDns, so wait() releases
                                // the monitor of this for up to 3 s and then carries on.
                                this.wait(3000);
                            }
                        } catch (InterruptedException e) {
                            // On interrupt it returns without building a new client, so
                            // connectToHosts checks the old client and reports failure.
                            return;
                        }

                    }

                    this.mqttAsyncClient.close(true);
                } catch (MqttException e) {
                    String logContent = "host=" + Arrays.toString(hosts);
                    log.error(Utils.formatLogWithError(CONNECT, CONNECT_DISCONNECT_FAILURE, CONNECT_DISCONNECT_ERROR,
                            logContent), e);
                }

            }
            //真正初始化一个mqtt asynch client。
            mqttAsyncClient = new MqttAsyncClient(Utils.buildUrl(protocol, hosts[0], port), this.clientId, this.persistence,
                    this.pingSender);
            //设置手动确认消息。
            mqttAsyncClient.setManualAcks(true);
            // The success listener wakes the publisher parked on connectLock. The failure listener
            // only logs, because the outcome is seen by waitForCompletion and by connectToHosts
            // checking isConnected.
            IMqttToken token = mqttAsyncClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (log.isTraceEnabled()) {
                        log.trace(Utils.formatLog(CONNECT, CONNECT_SUCCESS,
                                String.format("connection successful to [%s:%s]", hosts, MqttConnection.this.port)));
                    }

                    // notify wakes a single waiter, and awaitConnection, called by the one
                    // publisher thread, is the only code shown that waits on connectLock.
                    synchronized (connectLock) {
                        connectLock.notify();
                    }

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (log.isTraceEnabled()) {
                        log.trace(Utils.formatLog(CONNECT, CONNECT_FAILURE,
                                String.format("connection failed to [%s:%s]", hosts, MqttConnection.this.port)));
                    }

                }
            });
            // Registers this object for connectionLost, messageArrived and deliveryComplete on the
            // new client.
            mqttAsyncClient.setCallback(this);
            // The connection timeout in options is in seconds, while this call takes milliseconds.
            // Example: 30 s becomes 30000 ms.
            token.waitForCompletion(options.getConnectionTimeout() * 1000);
        }
    }

    /**
     * Forcibly disconnects the current client, then applies any pending unresponseBuffer size
     * change while nothing is being published on the old link. A positive delta releases permits
     * and a negative one removes them.
     */
    private synchronized void disconnect() {
        try {
            if (this.log.isTraceEnabled()) {
                this.log.trace(Utils.formatLog(CONNECT, CONNECT_DISCONNECT_START,
                        String.format("disconnect to host [%s:%s]", hostIp, MqttConnection.this.port)));
            }

            this.mqttAsyncClient.disconnectForcibly(5000L, 5000L, false);
            // Locking unRspSizedelta makes reading and zeroing the delta atomic with onChange's
            // update. Example: a delta of -30 removes 30 permits, so at most 30 fewer messages can
            // await delivery.
            synchronized (unRspSizedelta) {
                int oldDelta = unRspSizedelta.getAndSet(0);
                if (oldDelta > 0) {
                    this.unresponseBuffer.release(oldDelta);
                } else if (oldDelta < 0) {
                    this.unresponseBuffer.reducePermits(-oldDelta);
                }
            }

            if (this.log.isTraceEnabled()) {
                this.log.trace(Utils.formatLog(CONNECT, CONNECT_DISCONNECT_FINISHED,
                        String.format("disconnect to host [%s:%s] success", hostIp, MqttConnection.this.port)));
            }
        } catch (MqttException e) {
            this.log.error(Utils.formatLogWithError(CONNECT, CONNECT_DISCONNECT_FAILURE, CONNECT_DISCONNECT_ERROR,
                    String.format("message=%s:%s", hostIp, MqttConnection.this.port)), e);
        }
    }

    /**
     * 注册一个订阅topic。
     */
    public final void registerTopic(String topic, List<MessageCallback> messageCBs, ActionHandler handler) {

        // Only records the topic. Subscribing happens in subscribeTopics on the next successful
        // connect, so a topic registered while connected is not subscribed by this method.
        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(INIT, INIT_SUB_REGISTER, String.format("register topic [%s]", topic)));
        }

        Pair<ActionHandler, List<MessageCallback>> topicCBInfo = Pair.of(handler, messageCBs);
        // Registering the same topic again replaces its earlier handler and callbacks.
        topicMap.put(topic, topicCBInfo);
    }

    /**
     * Issues one subscribe call for all registered topics. It does nothing if the client is not
     * connected or no topic is registered.
     */
    private void subscribeTopics() {
        try {
            if (log.isTraceEnabled()) {
                log.trace(Utils.formatLog(SUB, SUB_START, "beginning to wait to sub"));
            }

            // Blocks the connect path until start() has run, so subscriptions never go ahead
            // before the publisher and first client exist.
            this.startLatch.await();
            if (log.isTraceEnabled()) {
                log.trace(Utils.formatLog(SUB, SUB_START, "get the right to sub"));
            }

            if (!this.mqttAsyncClient.isConnected() || this.topicMap.isEmpty()) {
                return ;
            }

            //再订阅
            final SubscribeInfo info = new SubscribeInfo(this.topicMap, this);

            try {
                if (log.isTraceEnabled()) {
                    log.trace(Utils.formatLog(SUB, SUB_SUB, String.format("sub with info [%s]", info)));
                }

                // Every topic is subscribed at QoS 1 with this object as its listener, so all
                // deliveries funnel into messageArrived, which dispatches through topicMap.
                this.mqttAsyncClient.subscribe(info.keyStr, info.subQos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // Clearing connecting here is what lets ConnectionContext.isConnected
                        // report true and end the strategy's retries.
                        connecting = false;
                        if (log.isTraceEnabled()) {
                            log.trace(Utils.formatLog(SUB, SUB_SUCCESS, String.format("sub sucessful with info [%s]", info)));
                        }

                        info.actionHandler.onActionSuccess();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        if (log.isTraceEnabled()) {
                            log.trace(Utils.formatLog(SUB, SUB_FAILURE, String.format("[sub]sub failure " + asyncActionToken.getMessageId())));
                        }

                        // The grouped handler from SubscribeInfo reports the result of the single
                        // subscribe call to every topic's ActionHandler at once.
                        info.actionHandler.onActionFailure();
                    }
                }, info.callbacks);
            } catch (MqttException e) {
                String logContent = "topics= " + MqttConnection.this.topicMap.keySet();
                log.error(Utils.formatLogWithError(SUB, SUB_FAILURE, SUB_ERROR, logContent), e);
            }

        } catch (InterruptedException e) {
            this.log.error(Utils.formatErrorLog(SUB, SUB_FAILURE, SUB_INTERRUPTED_ERROR));
            // Restores the interrupt flag so the connect task can see it was cancelled.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * pub消息入队列，入队超时则返回false。
     */
    public final boolean putWithTimeout(PubMessage msg, long timeout, TimeUnit unit) throws InterruptedException {
        // The payload length is checked against mqtt_max_message_length before anything is queued
        // or logged.
        CheckUtils.checkAtLeast(this.config.getInt(MAX_MESSAGE_LENGTH), msg.getPayload().length,
                "message length exceed the max size limit");
        if (shouldLog(msg, this.log)) {
            log.trace(Utils.formatLog(Phrase.PUB, PUB_PUT_TO_IOT_PUBQ, new String(msg.getPayload())));
        }

        // offer waits up to the timeout for space. On false, the total failure counter, the
        // business or internal failure counter, and the queue-timeout reason counter each rise by
        // one.
        boolean putResult = pubQueue.offer(msg, timeout, unit);

        if (shouldLog(msg, this.log)) {
            log.trace(Utils.formatLog(PUB, PUB_PUT_TO_IOT_PUBQ_FINISHED, String.format("put message [%s] result is [%s]", msg, putResult)));
        }

        if (!putResult) {
            metrics.increment(MQTT_PUB_FAILURE);
            incrementMetric(msg.topic, MQTT_PUB_FAILURE_BUS, MQTT_PUB_FAILURE_INT);
            metrics.increment(MQTT_PUB_FAIL_REASON_QUEUE_TIMEOUT);
        }
        return putResult;
    }

    /**
     * Queues the message and, for QoS above 0, waits until publishToMqtt reports the delivery
     * token complete. The timeout applies separately to queueing and to waiting for the result.
     * Example: with 2 s, the call can take up to 2 s to enqueue plus up to 2 s for the result, and
     * returns false if either runs out.
     */
    public final boolean publishAndWait(PubMessage message, long timeout, TimeUnit unit) throws InterruptedException {
        CheckUtils.checkAtLeast(this.config.getInt(MAX_MESSAGE_LENGTH), message.getPayload().length,
            "message length exceed the max size limit");
        if (shouldLog(message, this.log)) {
            log.trace(Utils.formatLog(Phrase.PUB, PUB_PUT_TO_IOT_PUBQ, new String(message.getPayload())));
        }
        // Capacity 1 is enough because publishToMqtt puts at most one value per message.
        BlockingQueue<Boolean> tokenQueue = new ArrayBlockingQueue(1);
        int msgId = sequence.getAndIncrement();
        message.setMessageId(msgId);
        // The timestamp field carries a wait time in milliseconds, the caller's timeout converted
        // from unit. publishToMqtt uses it to bound its wait on the delivery token.
        message.setTimestamp(unit.toMillis(timeout));
        // The entry is added before the message is queued, so the publisher finds it even if it
        // takes the message at once.
        tokenQueueMap.put(msgId, tokenQueue);
        boolean putResult = pubQueue.offer(message, timeout, unit);

        if (!putResult) {
            metrics.increment(MQTT_PUB_FAILURE);
            incrementMetric(message.topic, MQTT_PUB_FAILURE_BUS, MQTT_PUB_FAILURE_INT);
            metrics.increment(MQTT_PUB_FAIL_REASON_QUEUE_TIMEOUT);
        }
        if (shouldLog(message, this.log)) {
            log.trace(Utils.formatLog(PUB, PUB_PUT_TO_IOT_PUBQ_FINISHED, String.format("put message [%s] result is [%s]", message, putResult)));
        }
        if (!putResult) {
            // Removing the entry on an enqueue failure keeps tokenQueueMap from growing with ids
            // that will never be answered.
            tokenQueueMap.remove(msgId);
            return putResult;
        }
        try {
            // QoS 0 returns as soon as the message is queued. The finally block then removes the
            // entry, and publishToMqtt falls back to the config timeout branch if it runs after
            // that.
            if (message.getQos() == 0) {
                return true;
            }

            // true arrives only after the delivery token completed. A null after the timeout, or
            // an exception other than an interrupt, is reported as false.
            Boolean result = tokenQueue.poll(timeout, unit);

            return result != null ? result : false;
        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every exit. A value that publishToMqtt puts after this goes into a queue
            // that nothing reads any more.
            tokenQueueMap.remove(msgId);
        }

    }

    /**
     * pub消息入队列，如果队列满了则会一直阻塞，不进行任何丢弃。
     */
    public final void enqueueMessage(PubMessage msg) throws InterruptedException {
        CheckUtils.checkAtLeast(this.config.getInt(MAX_MESSAGE_LENGTH), msg.getPayload().length,
                "message length exceed the max size limit");
        if (shouldLog(msg, this.log)) {
            this.log.trace(Utils.formatLog(Phrase.PUB, PUB_PUT_TO_IOT_PUBQ, new String(msg.getPayload())));
        }

        // Blocks without limit while the queue is full. Nothing is counted as a failure here.
        pubQueue.put(msg);

        if (shouldLog(msg, this.log)) {
            this.log.trace(Utils.formatLog(PUB, PUB_PUT_TO_IOT_PUBQ_FINISHED, String.format("put message [%s] success", msg)));
        }
    }

    /**
     * Builds the first, not yet connected, client, releases startLatch, and starts the publisher
     * loop. It does not connect by itself: the first connection comes from an onChange callback or
     * scheduleReconnect.
     */
    public final void start() throws IotException {
        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(START, START_MQTT, "waiting started to be called" + System.currentTimeMillis()));
        }

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(START, START_MQTT, "starting publish message thread at " + System.currentTimeMillis()));
        }

        try {
            // hostIp is the fixed host, or null if none was given, since DNS results only arrive
            // after this.
            this.mqttAsyncClient = new MqttAsyncClient(Utils.buildUrl(protocol, hostIp, port), this.clientId, this.persistence,
                    this.pingSender);
            mqttAsyncClient.setManualAcks(true);
        } catch (MqttException e) {
            throw new IotException(e);
        }

        // The latch is released only after mqttAsyncClient exists, because the onChange callbacks
        // dereference it right after their wait.
        this.startLatch.countDown();

        this.pubTask = this.publishExecutor.submit(new Runnable() {
            @Override
            public void run() {
                PubMessage msg = null;

                // Each pass waits for a connection, takes a message, acquires an in-flight permit,
                // and publishes. The loop ends when stop() sets pubStopped or the thread is
                // interrupted.
                while (!pubStopped) {
                    try {
                        PubMessage pubMessage;
                        // Waits up to 3 s on connectLock and rechecks. It skips back to the top
                        // while still disconnected, so no message is taken while the link is down.
                        if (!mqttAsyncClient.isConnected()) {
                            awaitConnection();
                            if (!mqttAsyncClient.isConnected()) {
                                continue;
                            }
                        }

                        // msg survives across passes: a message that could not be published is
                        // retried on the next pass before any new one is taken. It is cleared only
                        // after publishToMqtt returns normally.
                        if (msg == null) {//线程内重用。
                            msg = pubQueue.take();
                        }
                        pubMessage = msg;

                        if (shouldLog(pubMessage, log)) {
                            log.trace(Utils.formatLog(PUB, PUB_START, "get one message from pub queue "));
                        }
                        // Blocks once every permit is held by a message whose delivery has not
                        // completed, which throttles publishing to the in-flight limit.
                        unresponseBuffer.acquire();
                        if (shouldLog(pubMessage, log)) {
                            log.trace(Utils.formatLog(PUB, PUB_START, "start to send message to inner MQTT pub queue "));
                        }
                        boolean published = false;
                        try {
                            // If the link dropped since the last check, the message is kept for
                            // the next pass and the permit is returned in the finally block.
                            if (mqttAsyncClient.isConnected()) {
                                //发送mqtt消息
                                publishToMqtt(pubMessage);
                                if (shouldLog(pubMessage, log)) {
                                    log.trace(Utils.formatLog(PUB, PUB_PUB_TO_MQTT_FINISHED, "send message to inner MQTT pub queue successfully"));
                                }
                                // On success the permit stays taken and is returned by
                                // deliveryComplete for this message.
                                published = true;
                                msg = null;
                            }
                        } catch (MqttException e) {
                            log.error(Utils.formatErrorLog(PUB, PUB_PUB_TO_MQTT, PUB_FAILED), e);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            log.error(Utils.formatErrorLog(PUB, PUB_PUB_TO_MQTT, PUB_FAILED), e);
                        } finally {
                            // 发送成功时permit由deliveryComplete释放
                            if (!published) {
                                unresponseBuffer.release();
                            }
                        }
                    } catch (InterruptedException e) {
                        log.error(Utils.formatErrorLog(PUB, PUB_PUB_TO_MQTT, PUB_INTERRUPTED_ERROR), e);
                        // An interrupt, such as the one from stop() cancelling pubTask, ends the
                        // loop instead of retrying.
                        break;
                    }
                }

                if (log.isTraceEnabled()) {
                    log.trace(Utils.formatPhrase(STOP, STOP_PUB_STOPPED));
                }
            }
        });

    }

    private boolean canEqual(Object other) {
        return other instanceof MqttConnection;
    }

    /**
     * Compares every field. connectLock is a final new Object per instance and Object.equals is
     * identity, so in practice an instance equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MqttConnection)) {
            return false;
        }
        MqttConnection other = (MqttConnection) o;
        if (!other.canEqual(this)) {
            return false;
        }
        return Objects.equals(clientId, other.clientId)
                && Objects.equals(userName, other.userName)
                && Objects.equals(password, other.password)
                && Objects.equals(connectLock, other.connectLock)
                && Objects.equals(persistence, other.persistence)
                && Objects.equals(config, other.config)
                && Objects.equals(protocol, other.protocol)
                && port == other.port
                && Objects.equals(dnsResult, other.dnsResult)
                && Objects.equals(mqttAsyncClient, other.mqttAsyncClient)
                && Objects.equals(unresponseBuffer, other.unresponseBuffer)
                && pubStopped == other.pubStopped
                && Objects.equals(startLatch, other.startLatch)
                && topicRegistered == other.topicRegistered
                && Objects.equals(topicMap, other.topicMap)
                && Objects.equals(pubQueue, other.pubQueue)
                && Objects.equals(connectExecutor, other.connectExecutor)
                && Objects.equals(publishExecutor, other.publishExecutor)
                && connecting == other.connecting
                && Objects.equals(reconnecting, other.reconnecting)
                && Objects.equals(connTask, other.connTask)
                && Objects.equals(options, other.options)
                && Objects.equals(pubTask, other.pubTask)
                && Objects.equals(metrics, other.metrics)
                && Objects.equals(log, other.log)
                && Objects.equals(hostIp, other.hostIp)
                && Objects.equals(host, other.host)
                && customPing == other.customPing
                && Objects.equals(cfgOptions, other.cfgOptions)
                && Objects.equals(mqttConfiguration, other.mqttConfiguration)
                && Objects.equals(reconnectStrategy, other.reconnectStrategy)
                && keepAliveInterval == other.keepAliveInterval
                && Objects.equals(pingSender, other.pingSender)
                && Objects.equals(connListeners, other.connListeners)
                && Objects.equals(tokenQueueMap, other.tokenQueueMap)
                && Objects.equals(sequence, other.sequence)
                && Objects.equals(unRspSizedelta, other.unRspSizedelta);
    }

    /**
     * Combines every field with the multiplier 59, using 43 for null and 79 or 97 for booleans.
     * Because port, connecting and other mutable fields take part, the value changes as the
     * connection state changes.
     */
    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        result = result * prime + (clientId == null ? 43 : clientId.hashCode());
        result = result * prime + (userName == null ? 43 : userName.hashCode());
        result = result * prime + (password == null ? 43 : password.hashCode());
        result = result * prime + (connectLock == null ? 43 : connectLock.hashCode());
        result = result * prime + (persistence == null ? 43 : persistence.hashCode());
        result = result * prime + (config == null ? 43 : config.hashCode());
        result = result * prime + (protocol == null ? 43 : protocol.hashCode());
        result = result * prime + port;
        result = result * prime + (dnsResult == null ? 43 : dnsResult.hashCode());
        result = result * prime + (mqttAsyncClient == null ? 43 : mqttAsyncClient.hashCode());
        result = result * prime + (unresponseBuffer == null ? 43 : unresponseBuffer.hashCode());
        result = result * prime + (pubStopped ? 79 : 97);
        result = result * prime + (startLatch == null ? 43 : startLatch.hashCode());
        result = result * prime + (topicRegistered ? 79 : 97);
        result = result * prime + (topicMap == null ? 43 : topicMap.hashCode());
        result = result * prime + (pubQueue == null ? 43 : pubQueue.hashCode());
        result = result * prime + (connectExecutor == null ? 43 : connectExecutor.hashCode());
        result = result * prime + (publishExecutor == null ? 43 : publishExecutor.hashCode());
        result = result * prime + (connecting ? 79 : 97);
        result = result * prime + (reconnecting == null ? 43 : reconnecting.hashCode());
        result = result * prime + (connTask == null ? 43 : connTask.hashCode());
        result = result * prime + (options == null ? 43 : options.hashCode());
        result = result * prime + (pubTask == null ? 43 : pubTask.hashCode());
        result = result * prime + (metrics == null ? 43 : metrics.hashCode());
        result = result * prime + (log == null ? 43 : log.hashCode());
        result = result * prime + (hostIp == null ? 43 : hostIp.hashCode());
        result = result * prime + (host == null ? 43 : host.hashCode());
        result = result * prime + (customPing ? 79 : 97);
        result = result * prime + (cfgOptions == null ? 43 : cfgOptions.hashCode());
        result = result * prime + (mqttConfiguration == null ? 43 : mqttConfiguration.hashCode());
        result = result * prime + (reconnectStrategy == null ? 43 : reconnectStrategy.hashCode());
        result = result * prime + keepAliveInterval;
        result = result * prime + (pingSender == null ? 43 : pingSender.hashCode());
        result = result * prime + (connListeners == null ? 43 : connListeners.hashCode());
        result = result * prime + (tokenQueueMap == null ? 43 : tokenQueueMap.hashCode());
        result = result * prime + (sequence == null ? 43 : sequence.hashCode());
        result = result * prime + (unRspSizedelta == null ? 43 : unRspSizedelta.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MqttConnection(clientid=" + clientId + ", userName=" + userName + ", passWord=" + password
                + ", connectedFlag=" + connectLock + ", memStore=" + persistence + ", config=" + config
                + ", protocol=" + protocol + ", port=" + port + ", dnsResult=" + dnsResult
                + ", mqttAsyncClient=" + mqttAsyncClient + ", unRspBuffsmp=" + unresponseBuffer
                + ", isPubStopped=" + pubStopped + ", startLatch=" + startLatch
                + ", isTopicRegistered=" + topicRegistered + ", topicMap=" + topicMap + ", pubQueue=" + pubQueue
                + ", connectExecutor=" + connectExecutor + ", publishExecutor=" + publishExecutor
                + ", connecting=" + connecting + ", reconnecting=" + reconnecting + ", connTask=" + connTask
                + ", options=" + options + ", pubTask=" + pubTask + ", metrics=" + metrics + ", log=" + log
                + ", hostIp=" + hostIp + ", host=" + host + ", customPing=" + customPing
                + ", cfgOptions=" + cfgOptions + ", mqttConfiguration=" + mqttConfiguration
                + ", reconnectStrategy=" + reconnectStrategy + ", keepAliveInterval=" + keepAliveInterval
                + ", pingSender=" + pingSender + ", connListeners=" + connListeners
                + ", tokenQueueMap=" + tokenQueueMap + ", sequence=" + sequence
                + ", unRspSizedelta=" + unRspSizedelta + ")";
    }

    /**
     * Messages with ONLINE_LOG_PRIORITY are never trace-logged on the publish path. A null message
     * falls back to whether trace is enabled.
     */
    public final boolean shouldLog(PubMessage pubMessage, Log logger) {
        return pubMessage == null ?
            logger.isTraceEnabled() :
            pubMessage.priority != IoTSDK.Priority.ONLINE_LOG_PRIORITY && logger.isTraceEnabled();
    }

    /**
     * Synchronized on this. It publishes without retain and with the message as user context,
     * which deliveryComplete reads back. It then waits on the delivery token: tracked messages
     * wait for their own millisecond budget, others for the configured seconds. A wait timeout is
     * logged and counted but not rethrown, so the publisher treats the message as sent.
     */
    public final synchronized void publishToMqtt(final PubMessage message) throws MqttException {

        // Refuses to publish when disconnected by throwing MqttException. The publisher catches
        // it, keeps the message and returns the permit.
        if (!mqttAsyncClient.isConnected()) {
            throw new MqttException(32101);
        }
        if (shouldLog(message, this.log)) {
            log.trace(Utils.formatLog(PUB, PUB_PUB_TO_MQTT, String.format("sending mqtt pub messages with [%s]", message)));
        }
        // The listener keeps the success and failure counters and the message's own handler in
        // step with the outcome of each publish.
        IMqttDeliveryToken token=mqttAsyncClient.publish(message.topic, message.payload, message.qos, false, message, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {

                if (shouldLog(message, MqttConnection.this.log)) {
                    MqttConnection.this.log.trace(Utils.formatLog(PUB, PUB_PUB_TO_MQTT_ON_SUCCESS, String.format("sending message [%s] sucess", token.getMessageId())));
                }

                message.messageHandler.onPublishSuccess();

                if (shouldLog(message, MqttConnection.this.log)) {
                    MqttConnection.this.log.trace(Utils.formatLog(PUB, PUB_PUB_TO_MQTT_ON_SUCCESS_FINISHED, String.format("sending message [%s] sucess", token.getMessageId())));
                }

                MqttConnection.this.metrics.increment(MQTT_PUB_SUCCESS);
                MqttConnection.this.incrementMetric(message.topic, MQTT_PUB_SUCCESS_BUS, MQTT_PUB_SUCCESS_INT);
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {

                if (shouldLog(message, MqttConnection.this.log)) {
                    MqttConnection.this.log.trace(Utils.formatLog(PUB, PUB_PUB_TO_MQTT_ON_FALURE, String.format("sending message [%s] failed with exception [%s]", token.getMessageId(), exception)));
                }

                message.messageHandler.onPublishFailure();

                if (shouldLog(message, MqttConnection.this.log)) {
                    MqttConnection.this.log.trace(Utils.formatLog(PUB, PUB_PUB_TO_MQTT_ON_FALURE_FINISHED, String.format("sending message [%s] failed", token.getMessageId())));
                }

                MqttConnection.this.metrics.increment(MQTT_PUB_FAILURE);
                MqttConnection.this.incrementMetric(message.topic, MQTT_PUB_FAILURE_BUS, MQTT_PUB_FAILURE_INT);
                // Failure reasons are counted under a name built from the exception class, so each
                // distinct exception type gets its own counter.
                MqttConnection.this.metrics.incrementAnyway("mqtt||pub||failReason||exp||" + exception.getClass().getName());

            }
        });
        // Only messages queued by publishAndWait carry an id that maps to a waiting queue. An
        // entry that was already removed falls through to the untracked branch.
        BlockingQueue<Boolean> blockingQueue =
                message.getMessageId() == null ? null : tokenQueueMap.get(message.getMessageId());
        if (blockingQueue != null) {
            try {
                // Drops any stale value so the single slot can take this publish's result.
                if (!blockingQueue.isEmpty()) {
                    blockingQueue.clear();
                }
                try {
                    // Example: a 2 s timeout in publishAndWait arrives here as 2000 ms.
                    token.waitForCompletion(message.getTimestamp());
                    // true is put only after the token completed without an exception, so the
                    // waiting caller gets true or, on timeout, null.
                    blockingQueue.put(true);
                } catch (MqttException e) {
                    log.error(Utils.formatLogWithError(PUB, PUB_PUB_TO_MQTT_ON_FALURE_FINISHED, PUB_TIMEOUT, e.getMessage()), e);
                    metrics.increment(MQTT_PUB_FAIL_REASON_TIMEOUT_CALLBACK);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            // An already complete token skips the wait. Otherwise it waits the configured seconds
            // times 1000. Example: 10 gives 10000 ms.
            if (!token.isComplete()) {
                try {
                    token.waitForCompletion(this.config.getInt(MQTT_PUB_MESSAGE_TIMOUT) * 1000);
                } catch (MqttException e) {
                    log.error(Utils.formatLogWithError(PUB, PUB_PUB_TO_MQTT_ON_FALURE_FINISHED, PUB_TIMEOUT, e.getMessage()), e);
                    metrics.increment(MQTT_PUB_FAIL_REASON_TIMEOUT_CALLBACK);
                }
            }
        }
    }

    /**
     * Waits at most 3 s and may return early on a notify from the connect listener. The caller
     * must check the connection state again afterwards.
     */
    public final void awaitConnection() throws InterruptedException {
        synchronized (connectLock) {
            if (!mqttAsyncClient.isConnected()) {
                if (log.isTraceEnabled()) {
                    log.trace(Utils.formatLog(PUB, PUB_WAIT_CONNECTION,
                            "waiting connecting to be rebuild during publish messages\uff1a" + pubQueue.size()));
                }
                connectLock.wait(3000);
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // The user context is the PubMessage given to publish in publishToMqtt, so shouldLog can
        // apply that message's priority.
        Object userTicket = token.getUserContext();
        if (userTicket == null
            || !(userTicket instanceof PubMessage)
            || shouldLog((PubMessage) userTicket, this.log)) {
            log.trace(Utils.formatLog(PUB, PUB_DELIVER_SUCCESS, String.format("deliver message [%s] success", token.getMessageId())));
        }

        // Returns the permit the publisher took for this message, one release per completed
        // delivery.
        unresponseBuffer.release();
    }

    /**
     * Logs the lost server, counts the loss, tells listeners, then asks for a reconnect. That
     * request does nothing if a scheduled reconnect is already running.
     */
    @Override
    public void connectionLost(Throwable throwable) {
        String logContent = "uri=" + mqttAsyncClient.getCurrentServerURI();
        log.error(Utils.formatLogWithError(CONNECT, CONNECT_LOST, CONNECT_LOST_ERROR, logContent), throwable);
        metrics.increment(MQTT_CONN_CONN_LOST);
        connListeners.notifyFailure(throwable);
        scheduleReconnect();
    }

    /**
     * Counts receipt by topic class, rejects empty topics, and finds callbacks by exact topic key.
     * Each callback runs inline on the Paho thread when no subscriber executor is set, or on that
     * executor otherwise. With manual acks enabled, messageArrivedComplete runs after each
     * callback that returns normally. A throwing callback, or an unregistered topic, skips it.
     */
    @Override
    public void messageArrived(final String topic, final MqttMessage message) {
        incrementMetric(topic, MQTT_RECV, MQTT_RECV_INT);
        if (StringUtils.isEmpty(topic)) {
            log.error(Utils.formatErrorLog(SUB, SUB_MESSAGE_ARRIVED, SUB_MESSAGE_TOPIC_ERROR));
            return;
        }

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(SUB, SUB_MESSAGE_ARRIVED, String.format(
                "message arrived in topic [%s], message id[%s], message qos [%s], dup [%s], string format [%s]", topic,
                    message.getId(), message.getId(), message.getQos(), new String(message.getPayload()))));
        }

        Pair<ActionHandler, List<MessageCallback>> topicInfo = topicMap.get(topic);
        if (topicInfo == null) {
            String logContent = "messageTopic=" + topic + "||registeredTopics=" + topicMap.keySet();
            log.error(Utils.formatLogWithError(SUB, SUB_MESSAGE_ARRIVED, SUB_MESSAGE_TOPIC_ERROR, logContent));
            return;
        }

        for (final MessageCallback messageCallback : topicInfo.getRight()) {
            // The executor is read for each callback, so it reflects the latest subscriber pool
            // installed by onChange(Config).
            Executor executor = mqttConfiguration.getSubscribeCallBackExecutor();
            if (null == executor) {
                try {
                    if (log.isTraceEnabled()) {
                        log.trace(Utils.formatLog(SUB, SUB_MESSAGE_ARRIVED_CALLBACK_START, String.format("message id [%s], callback name [%s]", message.getId(),
                                messageCallback.getClass())));
                    }
                    //回调业务处理消息
                    messageCallback.onMessage(topic, message.getPayload());
                    //支持手动调用。
                    mqttAsyncClient.messageArrivedComplete(message.getId(), message.getQos());
                    if (log.isTraceEnabled()) {
                        log.trace(Utils.formatLog(SUB, SUB_MESSAGE_ARRIVED_CALLBACK_START, String.format("message id [%s], callback name [%s]", message.getId(),
                                messageCallback.getClass())));
                    }
                    incrementMetric(topic, MQTT_PROC_SUCCESS, MQTT_PROC_SUCCESS_INT);
                } catch (Throwable e) {
                    String logContent = "messageId=" + message.getId() +
                            "||qos=" + message.getQos();
                    log.error(Utils.formatLogWithError(SUB, SUB_MESSAGE_ARRIVED_CALLBACK, SUB_CALLBACK_ERROR, logContent));
                    incrementMetric(topic, MQTT_PROC_FAILURE, MQTT_PROC_FAILURE_INT);
                    metrics.incrementAnyway("mqtt||proc||failReason||exp||" + e.getClass().getName());
                }
            } else {
                // On this path the callback, the ack and the metrics all run on the subscriber
                // pool, and messageArrived returns before they finish.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (MqttConnection.this.log.isTraceEnabled()) {
                                MqttConnection.this.log.trace(Utils.formatLog(SUB, SUB_MESSAGE_ARRIVED_CALLBACK_START, String.format("message id [%s], callback name [%s]", message.getId(),
                                        messageCallback.getClass())));
                            }
                            //回调业务处理消息
                            messageCallback.onMessage(topic, message.getPayload());
                            //支持手动调用。
                            mqttAsyncClient.messageArrivedComplete(message.getId(), message.getQos());
                            if (MqttConnection.this.log.isTraceEnabled()) {
                                MqttConnection.this.log.trace(Utils.formatLog(SUB, SUB_MESSAGE_ARRIVED_CALLBACK_FINISHED, String.format("message id [%s], callback name [%s]", message.getId(),
                                        messageCallback.getClass())));
                            }
                            incrementMetric(topic, MQTT_PROC_SUCCESS, MQTT_PROC_SUCCESS_INT);
                        } catch (Throwable e) {
                            String logContent = "messageId=" + message.getId() +
                                    "||qos=" + message.getQos();
                            MqttConnection.this.log.error(Utils.formatLogWithError(SUB, SUB_MESSAGE_ARRIVED_CALLBACK, SUB_CALLBACK_ERROR, logContent));
                            incrementMetric(topic, MQTT_PROC_FAILURE, MQTT_PROC_FAILURE_INT);
                            metrics.incrementAnyway("mqtt||proc||failReason||exp||" + e.getClass().getName());
                        }
                    }
                });
            }


        }

    }

    /**
     * Waits for start(), then applies a new Config. It rebuilds the subscriber pool, resizes
     * pubQueue, accumulates the in-flight limit change, and takes new protocol and port values. It
     * reconnects if the limit, protocol or port changed, or if the client is down. Example: a
     * limit change from 100 to 200 adds +100 to the delta, and the reconnect's disconnect releases
     * 100 permits.
     */
    @Override
    public synchronized void onChange(Config config) {
        awaitStartLatch();

        if (this.log.isTraceEnabled()) {
            this.log.trace(Utils.formatLog(CONFIG, CONFIG_CONFIG_CHANGE_START, String.format("configuration changed with new one [%s]", config)));
        }
        // A null config returns only after the start log line, leaving every setting unchanged.
        if (null == config) {
            return;
        }
        Config oldConfig = this.config;
        this.config = config;
        // mqtt 订阅的线程池
        Integer subWorkerNum = config.getInt(MQTT_SUB_WORKER_NUM);
        // The old subscriber pool gets up to 3 s to finish before the replacement is installed.
        mqttConfiguration.shutdownAndAwait(3000L);
        MQTTConfiguration mqttConfiguration = new MQTTConfiguration();
        // A worker count of 0 leaves the new configuration without an executor, so messageArrived
        // runs callbacks inline.
        if (subWorkerNum != 0) {
            ExecutorService executor =
                    Executors.newFixedThreadPool(subWorkerNum, Utils.threadFactory("didi.iot.subscriber"));
            mqttConfiguration.setSubscribeCallBackExecutor(executor);
        }
        this.mqttConfiguration = mqttConfiguration;
        //更新pub队列
        int queueCapacity = config.getInt(PUB_QUEUE_CAPACITY);
        // The queue capacity is updated in place on the same pubQueue, so messages already queued
        // stay queued.
        pubQueue.setCapacity(queueCapacity);
        //更新pub并发大小限制
        boolean resetUnrsponseLimitNeeded = false;
        int unresponseMax = config.getInt(UNRESPONSE_BUF_MAX);
        int oldUnresponseMax = oldConfig.getInt(UNRESPONSE_BUF_MAX);
        // Adds the difference between the new and old limits to any delta not yet applied.
        // disconnect later consumes the total.
        synchronized (unRspSizedelta) {
            unRspSizedelta.set(unRspSizedelta.get() + unresponseMax - oldUnresponseMax);
        }
        if (unRspSizedelta.get() != 0) {
            resetUnrsponseLimitNeeded = true;
            if (log.isTraceEnabled()) {
                log.trace(Utils.formatLog(CONFIG, CONFIG_CONFIG_CHANGE_START,
                        String.format("[mqtt]onChange||unreponse max size change from %s to %s",
                                oldUnresponseMax, unresponseMax)));
            }
        }
        //更新数据连接协议和端口
        String newProtocol = config.get(CONNECTION_PROTOCOL);
        int newPort = config.getInt(CONNECTION_PORT);

        // A blank protocol is ignored and the current one kept. Any real change forces a reconnect
        // so URLs are rebuilt.
        if (StringUtils.isNotBlank(newProtocol) && !this.protocol.equals(newProtocol)) {
            this.protocol = newProtocol;
            resetUnrsponseLimitNeeded = true;
        }

        if (port != newPort) {
            port = newPort;
            resetUnrsponseLimitNeeded = true;
        }

        if (log.isTraceEnabled() && resetUnrsponseLimitNeeded) {
            log.trace(Utils.formatLog(CONFIG, CONFIG_CONFIG_CHANGE_START,
                    String.format("message=connSvr configuration changed||conSvrProtocol=%s||port=%s", protocol, port)));
        }

        // Calls runReconnect directly, so a config change replaces a connect task already in
        // progress instead of waiting for it.
        if (resetUnrsponseLimitNeeded || !mqttAsyncClient.isConnected()) {
            runReconnect(new DefaultReconnectStrategy());
        }

        if (this.log.isTraceEnabled()) {
            this.log.trace(Utils.formatLog(CONFIG, CONFIG_CONFIG_CHANGE_FINISHED, config.toString()));
        }

    }

    /**
     * Waits for start(), then adopts any non-empty DNS result and reconnects only if the current
     * hostIp is not in it or the client is down. Example: connected to host A with A still listed
     * means no reconnect; if A is missing, it reconnects. Null or empty results are ignored.
     */
    @Override
    public synchronized void onChange(DnsResult dnsResult) {
        awaitStartLatch();

        if (this.log.isTraceEnabled()) {
            this.log.trace(Utils.formatLog(CONFIG, CONFIG_DNS_CHANGE_START, String.format("dns changed with new one [%s]", dnsResult)));
        }

        if (null != dnsResult && dnsResult.size() > 0) {
            this.dnsResult = dnsResult;
            if (!this.dnsResult.contain(this.hostIp) || !mqttAsyncClient.isConnected()) {
                if (this.log.isTraceEnabled()) {
                    this.log.trace(Utils.formatLog(CONFIG, CONFIG_DNS_CHANGE_START, "[mqtt]onChange|| get new HostIps" + this.dnsResult.toString() + ", and reconnect."));
                }

                runReconnect(new DefaultReconnectStrategy());
            }
        }

        if (this.log.isTraceEnabled()) {
            this.log.trace(Utils.formatLog(CONFIG, CONFIG_DNS_CHANGE_FINISHED, String.format("dns changed with new one [%s]", dnsResult)));
        }

    }

    // 等待start完成
    private void awaitStartLatch() {
        // On interrupt the flag is restored and the caller proceeds without start() having run.
        try {
            this.startLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Teardown order: stop the publisher loop, stop pinging, cancel and drain connect tasks for up
     * to 5 s, clear connecting, drain subscriber callbacks for up to 5 s, then disconnect and
     * close the client. publishExecutor and connectExecutor are shut down, so a later start()
     * would be rejected when it submits its publisher task.
     */
    public final void stop() {
        // Set first so that both the publisher loop and any reconnect attempt see the stop before
        // their tasks are cancelled.
        this.pubStopped = true;

        if (this.pubTask != null) {
            this.pubTask.cancel(true);
            this.publishExecutor.shutdown();
        }
        pingSender.stop();

        // cancelOldConnection interrupts a running connect task, and awaitTermination gives it up
        // to 5 s to exit.
        if (!this.connectExecutor.isTerminated()) {
            this.cancelOldConnection();
            this.connectExecutor.shutdown();
            try {
                this.connectExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                log.error(Utils.formatErrorLog(STOP, STOP_CONNECTION, STOP_CONNECTION_ERROR), e);
            }
        }

        this.connecting = false;

        if (null != mqttConfiguration.getSubscribeCallBackExecutor()) {
            mqttConfiguration.shutdownAndAwait(5000L);
        }

        // Only a connected client is disconnected, waiting up to 5 s; the client is then closed.
        if (null != mqttAsyncClient) {

            try {
                if (mqttAsyncClient.isConnected()) {
                    mqttAsyncClient.disconnect().waitForCompletion(5000);
                }
            } catch (MqttException e) {
                log.error(Utils.formatErrorLog(STOP, STOP_CONNECTION, STOP_CONNECTION_ERROR), e);
            }
            try {
                mqttAsyncClient.close(true);
            } catch (MqttException e) {
                log.error(Utils.formatErrorLog(STOP, STOP_CONNECTION, STOP_CONNECTION_ERROR), e);
            }
        }
    }

    /**
     * Topics starting with /log, /metrics, /sys, /file or /thing count as internal, and every
     * other topic as business. startsWith also matches longer prefixes. Example: /sys/ping is
     * internal, /logs/x is internal, /order/1 is business.
     */
    private void incrementMetric(String topic, String business, String internal) {
        if (topic.startsWith("/log") || topic.startsWith("/metrics") || topic.startsWith("/sys") || topic.startsWith("/file") ||
            topic.startsWith("/thing")) {
            //系统及基础设施topic为internal，其他为business
            metrics.increment(internal);
        } else {
            metrics.increment(business);
        }
    }

    /**
     * Turns topicMap into the parallel arrays one Paho subscribe call takes: topic names, a QoS of
     * 1 for each, and this connection as the listener for each. A GroupActionHandler wraps every
     * topic's ActionHandler.
     */
    @Getter(AccessLevel.PRIVATE)
    @EqualsAndHashCode
    @ToString
    public class SubscribeInfo {
        int topicSize;
        String[] keyStr;
        IMqttMessageListener[] callbacks;

        ActionHandler actionHandler = ActionHandler.NO_OP;
        int[] subQos;

        public SubscribeInfo(Map<String, Pair<ActionHandler, List<MessageCallback>>> map, IMqttMessageListener listener) {
            synchronized (this) {
                this.topicSize = map.size();
                this.keyStr = new String[this.topicSize];
                // The array is sized to the map, so toArray fills it in the map's iteration order,
                // which is also the order of subQos and callbacks.
                keyStr = map.keySet().toArray(this.keyStr);
                this.actionHandler = buildActionHandler(map);
            }
            // Every topic gets QoS 1 and the same listener, so position i in each array belongs to
            // keyStr[i].
            this.subQos = new int[this.topicSize];
            this.callbacks = new IMqttMessageListener[this.topicSize];

            for (int i = 0; i < this.topicSize; ++i) {
                this.subQos[i] = 1;
                this.callbacks[i] = listener;
            }
        }

        /**
         * Collects the left side of every map entry, in iteration order. A handler registered as
         * null by registerTopic is added as null.
         */
        private ActionHandler buildActionHandler(Map<String, Pair<ActionHandler, List<MessageCallback>>> map) {
            List<ActionHandler> actionHandlers = Lists.newArrayList();
            for (Map.Entry<String, Pair<ActionHandler, List<MessageCallback>>> entry : map.entrySet()) {
                //收集每个topic对应的ActionHandler
                actionHandlers.add(entry.getValue().getLeft());
            }
            return new GroupActionHandler(actionHandlers);
        }
    }

}

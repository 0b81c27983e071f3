/*
 * Implements one device's IoT SDK session. The constructor checks the credentials and builds
 * logging, metrics, the MQTT connection, an optional DNS resolver, the config center, the file
 * handler and an optional thing model. It then adds the configurable parts to the config center as
 * callbacks and registers itself in the shared SDK repository. Callers subscribe first, then
 * connect, which starts log upload and MQTT, notifies config callbacks and marks the SDK started;
 * the publish variants hand messages to the connection. close stops the parts one after another
 * and unregisters the SDK.
 */
package seldevio.iot.internal;

import seldevio.iot.ActionHandler;
import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.MessageCallback;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.configcenter.ConfigCenter;
import seldevio.iot.configcenter.Store;
import seldevio.iot.httpdns.DnsFactory;
import seldevio.iot.httpdns.HttpDns;
import seldevio.iot.log.BufferOnlineLog;
import seldevio.iot.log.Log;
import seldevio.iot.log.MqttLog;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.metrics.DefaultMetricsRegistry;
import seldevio.iot.mqtt.ConfigurableMqttConnectOptions;
import seldevio.iot.mqtt.ConnectionListener;
import seldevio.iot.mqtt.EmptyPingSender;
import seldevio.iot.mqtt.MqttConnection;
import seldevio.iot.mqtt.PubMessage;
import seldevio.iot.mqtt.ScheduledExecutorPingSender;
import seldevio.iot.thing.Thing;
import seldevio.iot.transport.FileUpAndDownHandler;
import seldevio.iot.utils.CheckUtils;
import seldevio.iot.utils.Utils;
import seldevio.iot.utils.ValidateUtils;
import seldevio.iot.utils.Version;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.Metrics;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

public final class IotSDKImpl implements IoTSDK {
    private final Log log;
    private final Store store;
    private final String hostName;
    private final String clientId;
    private final String productKey;
    private final String deviceName;
    /**
     * Becomes true only as the last step of connect and false again in close; subscribe and
     * connect throw while it is true, so topics must be registered before connect.
     */
    private volatile boolean started = false;
    /**
     * Read from a system property at construction; when true, the connection, DNS resolver, config
     * center and file handler get the raw log instead of the buffered online log.
     */
    private boolean disableBufferedLog = Boolean.getBoolean("didi.iot.log.disableBufferedLog");

    private BufferOnlineLog bufferOnlineLog;

    private MqttConnection mqttConnection;
    private ConfigCenter configCenter;

    private ConfigurableMqttConnectOptions connectOptions;

    private Metrics metrics;

    private HttpDns dnsResolver;

    private FileUpAndDownHandler fileHandler;

    private boolean logEnabled = false;
    /**
     * Also read from a system property; when false, thing stays null and connect skips the thing
     * model request.
     */
    private boolean thingEnabled = Boolean.getBoolean("didi.iot.thing.enable");
    private Thing thing;

    @Override
    public final String getProductKey() {
        return this.productKey;
    }

    @Override
    public final String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public final String getClientId() {
        return this.clientId;
    }

    @Override
    public final String getEndpoint() {
        return this.hostName;
    }

    /**
     * hostName, productKey, deviceName, username, password and clientId must be non-null. log is
     * used before the try block, so a null log throws NullPointerException rather than
     * IotException.
     */
    public IotSDKImpl(Log log, Store store, String hostName, String productKey, String deviceName, String username, String password,
                      String clientId, boolean checkWhiteList) throws IotException {
        CheckUtils.checkNotNull(hostName, "hostName is null");
        CheckUtils.checkNotNull(productKey, "productKey is null");
        CheckUtils.checkNotNull(deviceName, "deviceName is null");
        CheckUtils.checkNotNull(username, "userName is null");
        CheckUtils.checkNotNull(password, "password is null");
        CheckUtils.checkNotNull(clientId, "clientId is null");

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(Phrase.INIT, Step.INIT_START, "init start"));
        }

        this.log = log;
        this.clientId = clientId;
        this.store = store;
        this.hostName = hostName;
        this.productKey = productKey;
        this.deviceName = deviceName;

        // Any failure while building the parts is logged and rethrown as IotException;
        // registration comes after this block, so a failed instance is never registered.
        try {
            this.metrics = new DefaultMetricsRegistry(this);

            // log
            this.bufferOnlineLog = new BufferOnlineLog(log, this);
            // Both logging hooks are set through static calls, so they apply beyond this instance.
            MqttLog.setLogAdapter(log);

            LoggerFactory.setLogger(MqttLog.class.getName());

            Log usedLog = disableBufferedLog ? log : bufferOnlineLog;

            this.connectOptions = new ConfigurableMqttConnectOptions(username, password, log);
            // With the hostonly property set, the connection gets the host name directly and no
            // DNS resolver is built; dnsResolver then stays null, which registerConfigCallbacks
            // and close check for.
            if (Boolean.getBoolean("didi.iot.connsrv.hostonly.enable")) {
                this.mqttConnection = new MqttConnection(usedLog, metrics, clientId, username, password, hostName, checkWhiteList,
                        connectOptions);
            } else {
                this.mqttConnection = new MqttConnection(usedLog, metrics, clientId, username, password, checkWhiteList,
                        this.connectOptions);

                this.dnsResolver = DnsFactory.getInstance().build(usedLog, this.mqttConnection, this.hostName);
            }

            this.configCenter = new ConfigCenter(usedLog, store, this);

            this.fileHandler = new FileUpAndDownHandler(usedLog, this);

            if (thingEnabled) {
                this.thing = new Thing(productKey, deviceName, this, log);
            }

            // Runs only after every part exists, since the parts themselves are the callbacks
            // being added.
            registerConfigCallbacks();
            if (log.isTraceEnabled()) {
                log.trace(Utils.formatLog(Phrase.INIT, Step.INIT_FINISHED, "init finished"));
            }
        } catch (Throwable t) {
            log.error(Utils.formatErrorLog(Phrase.INIT, Step.INIT_MQTT_CONNECTION, seldevio.iot.Error.INIT_MQTT_CONNECTION_ERROR), t);
            throw new IotException(t);
        }

        IoTSDKContextUtils.IoTSDKRepository.register(productKey, deviceName, this);
    }

    /**
     * Adds the resolver only when one was built, and the log only when it implements
     * ConfigCallback; the metrics cast relies on the registry created in the constructor.
     */
    private void registerConfigCallbacks() throws IotException {
        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(Phrase.INIT, Step.INIT_CONFIG_CENTER_REG_CALLBACK,
                    "register config center callbacks"));
        }

        if (this.dnsResolver != null) {
            this.configCenter.addCallback(this.dnsResolver);
        }
        this.configCenter.addCallback(this.bufferOnlineLog);
        this.configCenter.addCallback((DefaultMetricsRegistry) this.metrics);
        this.configCenter.addCallback(this.connectOptions);
        if (this.log instanceof ConfigCallback) {
            this.configCenter.addCallback((ConfigCallback) this.log);
        }
        this.configCenter.addCallback(this.mqttConnection);
    }

    @Override
    public final void subscribe(String topic, List<MessageCallback> callbacks) {
        // Allowed only before connect; this variant passes the no-op action handler, while
        // subscribeWithHandler passes the caller's handler to registerTopic.
        CheckUtils.checkNotTrue(started, "sdk is already started");
        ValidateUtils.validateTopic(topic);
        CheckUtils.checkNotNull(callbacks, "callBack list is null");

        if (this.mqttConnection != null) {
            this.mqttConnection.registerTopic(topic, callbacks, ActionHandler.NO_OP);
        }
    }

    @Override
    public final void subscribeWithHandler(String topic, List<MessageCallback> callbacks, ActionHandler handler) {
        CheckUtils.checkNotTrue(started, "sdk is already started");
        ValidateUtils.validateTopic(topic);
        CheckUtils.checkNotNull(callbacks, "callBack list is null");

        if (this.mqttConnection != null) {
            this.mqttConnection.registerTopic(topic, callbacks, handler);
        }
    }

    @Override
    public final void connect() throws IotException {
        // After close resets started, this check passes again.
        CheckUtils.checkNotTrue(started, "sdk is already started, pls register before calling sdk.start()");

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(Phrase.START, Step.START_START, "starting"));
        }

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatPhrase(Phrase.START, Step.START_BUFFERED_LOG));
        }

        this.bufferOnlineLog.startUploading();

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatPhrase(Phrase.START, Step.START_BUFFERED_LOG_FINISHED));
        }

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatPhrase(Phrase.START, Step.START_MQTT));
        }

        this.mqttConnection.start();

        // Config callbacks are notified only after the MQTT connection has been started.
        this.configCenter.notifyCallbacks();

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatPhrase(Phrase.START, Step.START_MQTT_FINISHED));
        }

        bufferOnlineLog.info(String.format("sdk version: " + Version.INSTANCE.toString()));
        if (thingEnabled) {
            this.thing.requestThingModel();
        }
        // Set only after every earlier step returns, so an exception from any of them leaves
        // started false even though upload or MQTT may already be running.
        started = true;

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(Phrase.START, Step.START_FINISHED, "starting"));
        }
    }

    @Override
    public final void publish(PubMessage message) {
        // Publishing is not checked against started; the message is validated and enqueued on the
        // connection.
        ValidateUtils.validateTopicName(message.getTopic());
        CheckUtils.checkNotNull(message.getPriority(), "priority is null");
        CheckUtils.checkNotNull(message.getPayload(), "message is null");

        try {
            this.mqttConnection.enqueueMessage(message);
        } catch (InterruptedException ex) {
            // The interrupt flag is restored and the error is logged rather than thrown, so the
            // caller gets no sign of failure.
            Thread.currentThread().interrupt();
            this.log.error(Utils.formatErrorLog(Phrase.PUB, Step.PUB_PUT_TO_IOT_PUBQ_FAILED, seldevio.iot.Error.PUB_INTERRUPTED_ERROR),
                    ex);
        }
    }

    @Override
    public final boolean publishTimed(PubMessage message, long timeout, TimeUnit unit) {
        ValidateUtils.validateTopicName(message.getTopic());
        CheckUtils.checkNotNull(message.getPriority(), "priority is null");
        CheckUtils.checkNotNull(unit, "unit is null");
        CheckUtils.checkNotNull(message.getPayload(), "message is null");

        try {
            // The boolean comes from putWithTimeout for the given timeout; an interrupt yields
            // false.
            return this.mqttConnection.putWithTimeout(message, timeout, unit);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            this.log.error(Utils.formatErrorLog(Phrase.PUB, Step.PUB_PUT_TO_IOT_PUBQ_FAILED, seldevio.iot.Error.PUB_INTERRUPTED_ERROR),
                    ex);
            return false;
        }
    }

    @Override
    public final boolean tryPublish(PubMessage message, long timeout, TimeUnit unit) {
        ValidateUtils.validateTopicName(message.getTopic());
        CheckUtils.checkNotNull(message.getPriority(), "priority is null");
        CheckUtils.checkNotNull(unit, "unit is null");
        CheckUtils.checkNotNull(message.getPayload(), "message is null");
        // The message's existing handler is passed into the SyncMessagePublicHandler that replaces
        // it, together with a one-count latch and a false result flag.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean result = new AtomicBoolean(false);
        message.setMessageHandler(
                new PubMessage.SyncMessagePublicHandler(message.getMessageHandler(), latch, result));

        try {
            // The result comes from publishAndWait; an interrupt restores the flag, logs and
            // returns false.
            return this.mqttConnection.publishAndWait(message, timeout, unit);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            this.log.error(
                    Utils.formatErrorLog(Phrase.PUB, Step.PUB_PUT_TO_IOT_PUBQ_FAILED, seldevio.iot.Error.PUB_INTERRUPTED_ERROR), ex);
            return false;
        }
    }

    @Override
    public final void close() {
        // dnsResolver is null in hostonly mode. No step is guarded, so an exception from one part
        // skips the later stops, the reset of started and the unregistration.
        if (this.dnsResolver != null) {
            this.dnsResolver.stop();
        }

        configCenter.stop();

        bufferOnlineLog.stopUploading();

        metrics.stop();

        mqttConnection.stop();

        fileHandler.shutdownExecutor();

        started = false;

        if (log.isTraceEnabled()) {
            log.trace(Utils.formatLog(Phrase.STOP, Step.START_FINISHED, "stop finished"));
        }

        // Removes whatever SDK is stored for this pair, even a later one created with the same
        // product key and device name.
        IoTSDKContextUtils.IoTSDKRepository.unregister(productKey, deviceName);
    }

    @Override
    public final void setReconnectEnabled(boolean enabled) {
        logEnabled = false;
        MqttLog.disable(false);
    }

    @Override
    public final void setPriority(int priority) {
        // The keep-alive value 10 is applied both to the stored options and to the live
        // connection.
        connectOptions.setDefaultKeepAlive(10);
        mqttConnection.adjustKeepAlive(10);
        // Only these two ping sender types are updated; any other sender keeps its current
        // interval.
        if (mqttConnection.getPingSender() instanceof ScheduledExecutorPingSender) {
            ((ScheduledExecutorPingSender) mqttConnection.getPingSender()).scheduleWithDefaultInterval(10L);
        } else if (mqttConnection.getPingSender() instanceof EmptyPingSender) {
            ((EmptyPingSender) mqttConnection.getPingSender()).applyDefaultKeepAlive(10L);
        }
    }

    @Override
    public final void setConnectionListener(ConnectionListener connectionListener) {
        // Not checked against started, so listeners can be added before or after connect.
        mqttConnection.getConnListeners().addListener(connectionListener);
    }
}

/*
 * Runs MQTT keep-alive checks for a Paho client on one scheduled background thread. init must
 * supply the ClientComms before start, which reads its keep-alive and queues the first check. Each
 * schedule call cancels the pending future first, so at most one check waits at a time. stop
 * cancels that check and shuts the executor down; start builds a new executor, while schedule
 * alone then queues nothing.
 */
package seldevio.iot.mqtt;

import seldevio.iot.utils.Utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

/**
 * Utility class to send PING messages to the server
 * Uses ScheduledExecutorService to enable running tasks after specified delays.
 */
public class ScheduledExecutorPingSender implements MqttPingSender {
	// Private instance variables
	private ClientComms clientComms;
	private ScheduledExecutorService executor;
	/**
	 * The one pending check, replaced by each schedule call and cancelled by stop.
	 */
	private ScheduledFuture pingFuture;

	// Logger
	private static final String CLASS_NAME = "seldevio.iot.mqtt.ScheduledExecutorPingSender";
	private static final Logger LOG = LoggerFactory.getLogger(LoggerFactory.MQTT_CLIENT_MSG_CAT,CLASS_NAME);

	public ScheduledExecutorPingSender() {
		pingFuture = null;
		executor = Executors.newSingleThreadScheduledExecutor(Utils.threadFactory("didi.iot.executor.ScheduledExecutorPingSender"));
	}

	public void init(ClientComms comms) {
		if (comms == null) {
			throw new IllegalArgumentException("ClientComms cannot be null.");
		}
		clientComms = comms;
	}

	public void start() {
		// Requires a prior init; with clientComms unset this throws NullPointerException.
		String clientid = clientComms.getClient().getClientId();

		LOG.fine(CLASS_NAME,"start","659", new Object[] { clientid });
		// A shut-down executor accepts no tasks, so a restart after stop needs a fresh one.
		if (executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor(Utils.threadFactory("didi.iot.executor.ScheduledExecutorPingSender"));
		}
		schedule(clientComms.getKeepAlive());
	}

	public void stop() {
		LOG.fine(CLASS_NAME,"stop","661",null);

		if (pingFuture != null ) {
			pingFuture.cancel(true);
		}
		executor.shutdownNow();
	}

	public void schedule(long delayInMilliseconds) {
		if (pingFuture != null) {
			pingFuture.cancel(true);
		}
		// After stop, return without queuing; the next start recreates the executor.
		if (executor.isShutdown()) {
			return;
		}
		pingFuture = executor.schedule(new PingTask(), delayInMilliseconds, TimeUnit.MILLISECONDS);
	}

	private class PingTask implements Runnable {
		public void run() {
			LOG.fine(CLASS_NAME,"PingTask.run","660",new Object[] { new Long(System.currentTimeMillis()) });
			clientComms.checkForActivity();
		}
	}

	/**
	 * 以 10 秒的保活间隔重新调度保活
	 */
    public final void scheduleWithDefaultInterval(long millis) {
		if (clientComms != null && !clientComms.isClosed()) {
			// Sets both the client-state keep-alive interval and the next check delay to 10 000
			// ms; does nothing while comms are unset or closed.
			clientComms.getClientState().setKeepAliveInterval(10*1000);
			schedule(10*1000);
		}
    }
}

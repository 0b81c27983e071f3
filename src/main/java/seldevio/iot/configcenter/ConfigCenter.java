/*
 * Keeps the device's current Config in step with updates pushed over an SDK topic. The constructor
 * loads the stored snapshot, or DEFAULT if there is none, subscribes to the update topic and
 * registers itself as a callback. Each incoming message is merged over the current config; if its
 * hash differs, every callback runs, the result is saved and a success reply is published, and any
 * failure publishes a failure reply instead. Its own onChange reschedules a periodic report of the
 * current hash and version on a single thread. Nothing is scheduled until notifyCallbacks runs or
 * a first differing update arrives.
 */
package seldevio.iot.configcenter;

import seldevio.iot.IoTSDK;
import seldevio.iot.IotException;
import seldevio.iot.MessageCallback;
import seldevio.iot.log.Log;
import seldevio.iot.log.internal.Phrase;
import seldevio.iot.log.internal.Step;
import seldevio.iot.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ConfigCenter implements MessageCallback, ConfigCallback {
  private static final byte[] successResponse = "{\"success\": 1, \"desc\": \"\",}".getBytes();
  private final Store store;
  protected final Log log;
  private final IoTSDK sdk;
  private final String resultTopic;
  private final String infoTopic;
  protected volatile Config config;
  /**
   * addCallback and onMessage hold this object's lock while touching the list.
   */
  protected LinkedList<ConfigCallback> callbacks = new LinkedList<ConfigCallback>();
  private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(Utils.threadFactory("vendor.iot.executor.configcenter"));
  private ScheduledFuture scheduledTask = null;

  public ConfigCenter(Log log, Store store, IoTSDK sdk) throws IotException {
    this.store = store;
    this.log = log;
    this.sdk = sdk;
    this.resultTopic = String.format("/sys/%s/%s/config/result", this.sdk.getClientId(), this.sdk.getEndpoint());
    this.infoTopic = String.format("/sys/%s/%s/config/info", this.sdk.getClientId(), this.sdk.getEndpoint());
    final Config savedConfig = store.load();
    this.config = savedConfig == null ? Config.DEFAULT : savedConfig;
    final String updateTopic = String.format("/sys/%s/%s/config/update", this.sdk.getClientId(), this.sdk.getEndpoint());
    List<MessageCallback> mcs = new ArrayList<MessageCallback>();
    mcs.add(this);
    this.sdk.subscribe(updateTopic, mcs);
    // Added first, so its own onChange runs before any callback registered later.
    addCallback(this);
  }

  public final synchronized void addCallback(ConfigCallback cb) throws IotException {
    this.callbacks.add(cb);
  }

  /**
   * Passes the current config to every callback in registration order; an interruption stops the
   * loop and is wrapped in IotException, so the remaining callbacks are skipped.
   */
  public final void notifyCallbacks() throws IotException {
    try {
      for (ConfigCallback cb : this.callbacks) {
        cb.onChange(this.config);
      }
    } catch (InterruptedException e) {
      throw new IotException(e);
    }
  }

  /**
   * A config with no didi_config_version key has a null version, which String.format writes as the
   * text "null".
   */
  public final synchronized void reportConfigInfo() throws InterruptedException {
    this.sdk.publish(Utils.createPubMessage(this.infoTopic, String.format(
        "{\"md5\":\"%s\",\"didi_config_version\":\"%s\"}", this.config.getMd5Hash(),
        this.config.getVersion()).getBytes(), IoTSDK.Priority.HIGH_PRIORITY));
  }

  @Override
  public final synchronized void onMessage(String topic, byte[] message) {
    try {
      String source = new String(message, "utf-8");
      // Merged over the current config, so an update of only {"x":"1"} keeps every other current
      // key.
      final Config newConfig = new Config(this.config, source);

      // Resending identical text gives the same hash and does nothing: no callbacks, no save and
      // no reply.
      if (this.config == null || !this.config.equals(newConfig)) {
        this.config = newConfig;
        for (ConfigCallback cb : this.callbacks) {
          cb.onChange(newConfig);
        }
        // Saving comes after the callbacks, so if a callback throws, the new config is already
        // current in memory but not stored, and a failure reply is sent.
        this.store.save(newConfig);
        this.sdk.publish(Utils.createPubMessage(this.resultTopic, successResponse, IoTSDK.Priority.HIGH_PRIORITY));
        if (log.isTraceEnabled()) {
          log.trace(Utils.formatLog(Phrase.CONFIG, Step.CONFIG_RECEIVE_CONFIG, "message=start a new config"));
        }
      }
    } catch (Throwable t) {
      // The exception's message is placed into the desc field of the reply.
      String failed = String.format("{\"success\": 0, \"desc\": \"%s\",}", t.getMessage());
      this.sdk.publish(Utils.createPubMessage(this.resultTopic, failed.getBytes(),
          IoTSDK.Priority.HIGH_PRIORITY));
      log.error(Utils.formatLogWithError(Phrase.CONFIG,
          Step.CONFIG_RECEIVE_CONFIG, seldevio.iot.Error.CONFIG_CENTER_RECEIVE_ERROR,
          "message=receive config error"), t);
    }
  }

  @Override
  public synchronized void onChange(final Config config) {
    // Keeps only one schedule alive; cancel(true) may interrupt a report in progress, which the
    // task handles by restoring the thread's interrupt flag.
    if (this.scheduledTask != null) {
      this.scheduledTask.cancel(true);
    }

    Runnable reportTask = new Runnable() {
      @Override
      public void run() {
        try {
          ConfigCenter.this.reportConfigInfo();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    };
    this.config = config;
    // An initial delay of 0 reports at once, then waits config_loop_time milliseconds after each
    // report ends, e.g. 900000 ms, which is 15 minutes, with the non-debug default; a non-positive
    // delay makes scheduleWithFixedDelay throw IllegalArgumentException.
    this.scheduledTask = this.executor.scheduleWithFixedDelay(reportTask, 0, config.getLong("config_loop_time"), TimeUnit.MILLISECONDS);
  }

  /**
   * After shutdown, any later onChange cannot schedule and throws RejectedExecutionException.
   */
  public final void stop() {
    if (this.scheduledTask != null) {
      this.scheduledTask.cancel(true);
    }
    this.executor.shutdown();
  }
}

/*
 * Keeps one Paho MqttConnectOptions object and updates it in place whenever onChange receives a
 * new Config, so callers of getOptions see later changes on the same instance. The constructor
 * sets credentials, disables automatic reconnect and keeps sessions. onChange then sets the
 * timeouts, keepalive, in-flight limit and ping settings from configuration keys, and adds the
 * socket factory when the protocol is ssl.
 */
package seldevio.iot.mqtt;

import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.log.Log;
import seldevio.iot.utils.SecurityUtils;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class ConfigurableMqttConnectOptions implements ConfigCallback {

    private MqttConnectOptions options;
    private String userName;
    private String password;
    /**
     * Stays 0 until setDefaultKeepAlive runs; while it is 0, onChange takes the keepalive from
     * configuration.
     */
    private int keepAliveInterval;
    private final Log log;

    public ConfigurableMqttConnectOptions(String userName, String password, Log log) {
        options = new MqttConnectOptions();
        this.userName = userName;
        this.password = password;
        this.log = log;
        options.setUserName(userName);
        // A null password becomes an empty char array.
        options.setPassword(this.password == null ? new char[]{} : this.password.toCharArray());
        options.setAutomaticReconnect(false);
        options.setCleanSession(false);
    }

    public MqttConnectOptions getOptions() {
        return options;
    }

    final public void setDefaultKeepAlive(int keepAlive) {
        // Stores a fixed 10, which from then on overrides the configured keepalive in every
        // onChange.
        this.keepAliveInterval = 10;
        options.setKeepAliveInterval(10);
    }

    @Override
    public void onChange(Config newConfig) throws InterruptedException {
        String protocol = newConfig.get("mqtt_connection_protocol");
        options.setConnectionTimeout(newConfig.getInt("mqtt_connect_timeout"));
        options.setKeepAliveInterval(keepAliveInterval == 0 ? newConfig.getInt("mqtt_keepalive_interval_second")
            : keepAliveInterval);
        options.setMaxInflight(newConfig.getInt("mqtt_unresponse_buf_max"));
        options.setMqttVersion(0);
        options.setMinPingInterval(newConfig.getLong("mqtt_min_ping_interval"));
        options.setPingFastFail(newConfig.getBoolean("mqtt_ping_fast_fail"));
        options.setPerInvervalPingTimes(newConfig.getInt("mqtt_ping_times_per_interval"));

        // Only the exact string ssl installs a factory. If creating it fails, the error is logged
        // and the options keep whatever factory they had.
        if ("ssl".equals(protocol)) {
            try {
                options.setSocketFactory(SecurityUtils.createSocketFactory());
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
    }
}

/*
 * Fills the process-wide default settings once, at class load; every Config starts from them and
 * the typed getters fall back to them. Two JVM system properties choose the variant. A debug flag
 * selects shorter loop times, trace-level online logging and a higher log rate cap. An SSL flag
 * selects the protocol and port pair, and a third property turns online log upload off. Every
 * value is stored as a string and parsed on read by Config.
 */
package seldevio.iot.configcenter;

import seldevio.iot.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * define default configs.
 */
public class Configs {

  /**
   * Any write after class load changes what every later Config starts from and what the getters
   * fall back to.
   */
  public static final Map<String, String> defaults = new HashMap<String, String>();
  /**
   * Boolean.getBoolean is true only when the named system property equals "true", ignoring case;
   * an unset property gives false, so the non-debug values apply by default.
   */
  private static Boolean debugEnabled = Boolean.getBoolean("didi.iot.configcenter.debug");
  private static Boolean sslEnabled = Boolean.getBoolean("didi.iot.connection.ssl.enable");

  static {
    // Both branches set the same keys. The debug one uses shorter intervals, e.g. config_loop_time
    // 10000 ms against 900000 ms, and allows online_log_max_per_minute 1000 against 20.
    if (debugEnabled.booleanValue()) {
      defaults.put("config_loop_time", "10000");
      defaults.put("http_dns_loop_time", "5000");
      defaults.put("http_dns_address_loop_time", "3000");
      defaults.put("http_dns_host", "dns.example");
      // Upload is on unless the disable property is "true"; the negated flag is stored as the text
      // "true" or "false".
      defaults.put("online_log_is_upload", Boolean.toString(!Boolean.getBoolean("didi.iot.configs.online_log_disable")));
      defaults.put("online_log_level", Log.Level.TRACE.getStrLevel());
      defaults.put("online_log_error_line", "1000");
      defaults.put("online_log_info_line", "100");
      defaults.put("online_log_trace_line", "100");

      defaults.put("metrics_loop_time", "180000");
      defaults.put("metrics_rtt_sample_interval", "10");
      defaults.put("metrics_rtt_duration", "0");

      defaults.put("mqtt_publish_queue_capacity", "1000");
      defaults.put("mqtt_unresponse_buf_max", "10");
      defaults.put("mqtt_connect_timeout", "5");
      defaults.put("mqtt_keepalive_interval_second", "15");
      defaults.put("mqtt_reconnect_interval", "2000");
      defaults.put("mqtt_reconnect_max_interval", "60000");
      defaults.put("mqtt_sub_worker_num", "0");
      defaults.put("mqtt_max_message_length", "1024000");
      defaults.put("mqtt_pub_message_timout", "5");
      defaults.put("mqtt_min_ping_interval", "20000");
      defaults.put("mqtt_ping_timeout_reconnect", "false");
      defaults.put("mqtt_ping_fast_fail", "true");
      defaults.put("mqtt_ping_times_per_interval", "4");
      defaults.put("mqtt_multiple_access_connect", "true");
      defaults.put("online_log_max_per_minute", "1000");
      // With the SSL property set this gives "ssl" on 1884, otherwise "tcp" on 1883.
      if (sslEnabled.booleanValue()) {
        defaults.put("mqtt_connection_protocol", "ssl");
        defaults.put("mqtt_connection_port", "1884");
      } else {
        defaults.put("mqtt_connection_protocol", "tcp");
        defaults.put("mqtt_connection_port", "1883");
      }

    } else {
      // Differs from the debug branch only in the three loop times, online_log_level INFO,
      // mqtt_reconnect_max_interval 300000 and online_log_max_per_minute 20.
      defaults.put("config_loop_time", "900000");
      defaults.put("http_dns_loop_time", "300000");
      defaults.put("http_dns_address_loop_time", "86400000");
      defaults.put("http_dns_host", "dns.example");
      defaults.put("online_log_is_upload", Boolean.toString(!Boolean.getBoolean("didi.iot.configs.online_log_disable")));
      defaults.put("online_log_level", Log.Level.INFO.getStrLevel());
      defaults.put("online_log_error_line", "1000");
      defaults.put("online_log_info_line", "100");
      defaults.put("online_log_trace_line", "100");

      defaults.put("metrics_loop_time", "180000");
      defaults.put("metrics_rtt_sample_interval", "10");
      defaults.put("metrics_rtt_duration", "0");

      defaults.put("mqtt_publish_queue_capacity", "1000");
      defaults.put("mqtt_unresponse_buf_max", "10");
      defaults.put("mqtt_connect_timeout", "5");
      defaults.put("mqtt_keepalive_interval_second", "15");
      defaults.put("mqtt_reconnect_interval", "2000");
      defaults.put("mqtt_reconnect_max_interval", "300000");
      defaults.put("mqtt_sub_worker_num", "0");
      defaults.put("mqtt_max_message_length", "1024000");
      defaults.put("mqtt_pub_message_timout", "5");
      defaults.put("mqtt_min_ping_interval", "20000");
      defaults.put("mqtt_ping_timeout_reconnect", "false");
      defaults.put("mqtt_ping_fast_fail", "true");
      defaults.put("mqtt_ping_times_per_interval", "4");
      defaults.put("mqtt_multiple_access_connect", "true");
      defaults.put("online_log_max_per_minute", "20");
      if (sslEnabled.booleanValue()) {
        defaults.put("mqtt_connection_protocol", "ssl");
        defaults.put("mqtt_connection_port", "1884");
      } else {
        defaults.put("mqtt_connection_protocol", "tcp");
        defaults.put("mqtt_connection_port", "1883");
      }
    }
  }

}

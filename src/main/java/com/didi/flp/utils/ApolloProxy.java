/*
 * Reads remote configuration for the location SDK through the Apollo library. Each method fetches
 * a toggle by name with Apollo.a. Only when toggle.b() returns true does it read values from
 * toggle.c(), passing a key and a literal for each. Otherwise it returns a fixed value or null set
 * in the method itself. Array results are positional, so callers must read indices in the
 * documented order. The instance is created lazily under the class lock, while several getters are
 * static and need none.
 */
package com.didi.flp.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloProxy {
  private static ApolloProxy instance;

  private ApolloProxy() {
  }

  /**
   * synchronized puts the null check and creation under one lock, so concurrent first calls get
   * the same instance.
   */
  public static synchronized ApolloProxy getInstance() {
    if (instance == null) {
      instance = new ApolloProxy();
    }
    return instance;
  }

  /**
   * return [normal_min_interval,normal_max_interval,fusion_min_interval,fusion_max_interval] in ms
   */
  public final long[] getNlpRequestConfig() {
    long[] config = null;
    IToggle toggle = Apollo.a("flpsdk_nlp_request_configure");
    if (toggle.b()) {
      IExperiment experiment = toggle.c();
      // Each value is multiplied by 1000, so 20 becomes 20000 ms; null is returned when toggle.b()
      // is false.
      config = new long[]{
          experiment.a("normal_min_interval", 20L) * 1000,
          experiment.a("normal_max_interval", 60L) * 1000,
          experiment.a("fusion_min_interval", 10L) * 1000,
          experiment.a("fusion_max_interval", 30L) * 1000
      };
    }
    return config;
  }

  /**
   * @return [filter_count_max,filter_speed_max,filter_hdop_max,LOC_LINE_ANGLE_CHANGED_MAX,LOC_LINE_COUNT,filter_angle_max]
   */
  public final int[] getGpsFilterConfig() {
    // Null when toggle.b() is false; otherwise six values, each key paired with the literal 0.
    int[] config = null;
    IToggle toggle = Apollo.a("flpsdk_filter_gps_using_bt_loc");
    if (toggle.b()) {
      IExperiment experiment = toggle.c();
      config = new int[]{
          experiment.a("FILTER_COUNT_MAX", 0),
          experiment.a("FILTER_SPEED_MAX", 0),
          experiment.a("FILTER_HDOP_MAX", 0),
          experiment.a("LOC_LINE_ANGLE_CHANGED_MAX", 0),
          experiment.a("LOC_LINE_COUNT", 0),
          experiment.a("FILTER_ANGLE_MAX", 0)
      };
    }
    return config;
  }

  /**
   * @return [enable,identify_time/s,gnss_info_valid_time/s,gnss_absolute_threshold_value,gnss_relative_threshold_value,gnss_relative_line_angle,gnss_relative_change_interval]
   */
  public final int[] getGnssShadeConfig() {
    // GnssAssistManager's constructor reads this by index and converts indices 1 and 2 from
    // seconds to ms; null leaves that class on its field initializers.
    int[] ret = null;
    IToggle toggle = Apollo.a("flpsdk_gnss_shade_identify");
    if (toggle.b()) {
      IExperiment experiment = toggle.c();
      ret = new int[]{
          experiment.a("enable", 0),
          experiment.a("identify_time", 30),
          experiment.a("gnss_info_valid_time", 2),
          experiment.a("gnss_absolute_threshold_value", 5),
          experiment.a("gnss_relative_threshold_value", 4),
          experiment.a("gnss_relative_line_angle", 10),
          experiment.a("gnss_relative_change_interval", 1)
      };
    }

    return ret;
  }

  /**
   * @return enable, acc, mm_dist
   */
  public static long[] getVdrFilterBadGpsConfig() {
    // Returned unchanged as {0, 75, 100} when toggle.b() is false; toggle.c() is called once per
    // element.
    long[] result = new long[]{0, 75, 100};
    IToggle toggle = Apollo.a("didi_vdr_filter_bad_gps");
    if (toggle.b()) {
      result[0] = toggle.c().a("enable", 0);
      result[1] = toggle.c().a("acc_limit", 75);
      result[2] = toggle.c().a("mm_dist_limit", 100);
    }
    return result;
  }

  /**
   * @return [enable,nSatNum,SNR]
   */
  public static long[] getTunnelFilterConfig() {
    // When toggle.b() is false the result is {0, -1, -1}; the literals 3 and 20 paired with the
    // keys play no part then.
    long[] ret = new long[]{
        0,
        -1,
        -1
    };

    IToggle toggle = Apollo.a("flpsdk_filter_tunnel_gps_without_satellites");
    if (toggle.b()) {
      ret[0] = toggle.c().a("enable", 0);
      ret[1] = toggle.c().a("nSatNum", 3);
      ret[2] = toggle.c().a("Snr", 20);
    }
    return ret;
  }

  public final boolean isFusionStrategyApplied() {
    boolean apply = false;
    IToggle toggle = Apollo.a("flpsdk_fusion_strategy");
    if (toggle.b()) {
      // Only the exact lowercase string "true" yields true; "TRUE" or "1" give false, as does
      // toggle.b() returning false.
      apply = toggle.c().a("apply_fusion", "false").equals("true");
    }
    return apply;
  }

  public final boolean isBluetoothAbsoluteLocApplied() {
    boolean apply = false;
    IToggle toggle = Apollo.a("flpsdk_use_bluetooth_absolute_loc");
    if (toggle.b()) {
      apply = toggle.c().a("apply_loc", "false").equals("true");
    }
    return apply;
  }

  /** Whether Wi-Fi fixes are fed into the navigation fusion (V3). */
  public static boolean isOpenWifiLocationNav() {
    boolean apply = false;
    IToggle toggle = Apollo.a("flpsdk_wifi_location_nav");
    if (toggle.b()) {
      apply = toggle.c().a("enable", "false").equals("true");
    }
    return apply;
  }

  public final boolean isTunnelUpdateEnabled() {
    boolean apply = false;
    IToggle toggle = Apollo.a("flpsdk_update_tunnel");
    if (toggle.b()) {
      apply = toggle.c().a("enable", "false").equals("true");
    }
    return apply;
  }

  public final long getBtLocRelativeTimeMs() {
    long preTime = 300;
    IToggle toggle = Apollo.a("flpsdk_use_bt_loc_relative_time");
    if (toggle.b()) {
      preTime = toggle.c().a("time_ms", 300);
    }
    return preTime;
  }

  public final boolean isVdrStrategyApplied() {
    boolean applied = false;
    IToggle toggle = Apollo.a("flpsdk_vdr_strategy");
    if (toggle.b()) {
      applied = toggle.c().a("apply_vdr", "false").equals("true");
    }
    return applied;
  }

  public final boolean isElevatedRoadDetectionEnabled() {
    boolean enable = false;
    IToggle toggle = Apollo.a("vdrsdk_elevated_road_detaction");
    if (toggle.b()) {
      // No values are read from the toggle; the result is exactly what toggle.b() returned.
      enable = true;
    }
    return enable;
  }

  public final long getVdrSensorSampleTime() {
    long time;
    IToggle toggle = Apollo.a("VDR_SENSOR_SAMPLE");
    if (toggle.b()) {
      // 0 when toggle.b() is false; otherwise the sample_time value, read with the literal 7200.
      time = toggle.c().a("sample_time", 7200L);
    } else {
      time = 0;
    }
    return time;
  }

  /**
   * Maps a device model string to a tag, gated by the phone_type string of the same toggle that
   * isVdrStrategyApplied reads. The uppercased model is checked against five brand substrings in
   * fixed order, and the first match decides. A tag comes back only if phone_type contains
   * ALL_PHONE, that brand's _ALL entry or the specific model entry; otherwise the result is "".
   * Every check is a substring match.
   */
  public final String getPhoneModelTag(String phoneModel) {
    phoneModel = phoneModel.toUpperCase();
    String result;
    String phoneType = "";
    IToggle toggle = Apollo.a("flpsdk_vdr_strategy");
    if (toggle.b()) {
      phoneType = toggle.c().a("phone_type", "");
    }

    // With toggle.b() false, phoneType stays "", so every branch returns "".
    boolean onList_allPhone = phoneType.indexOf("ALL_PHONE") >= 0;

    int index = phoneModel.indexOf("NEXUS");
    if (index >= 0) {
      boolean onList_nexusAll = phoneType.indexOf("NEXUS_ALL") >= 0;
      if (phoneModel.indexOf("NEXUS 6P") >= 0) {
        if (onList_allPhone || onList_nexusAll || phoneType.indexOf("NEXUS_6P") >= 0) {
          result = "NEXUS_6P";
        } else {
          result = "";
        }
      } else if (onList_allPhone || onList_nexusAll) {
        result = "NEXUS_6P";
      } else {
        result = "";
      }

    } else {
      index = phoneModel.indexOf("HUAWEI");
      if (index >= 0) {
        boolean onList_huaweiAll = phoneType.indexOf("HUAWEI_ALL") >= 0;

        if (phoneModel.indexOf("EVA") >= 0) {
          if (onList_allPhone || onList_huaweiAll || phoneType.indexOf("P9") >= 0) {
            result = "P9";
          } else {
            result = "";
          }
        } else if (phoneModel.indexOf("VTR") >= 0) {
          if (onList_allPhone || onList_huaweiAll || phoneType.indexOf("P10") >= 0) {
            result = "P9";
          } else {
            result = "";
          }
        } else if (onList_allPhone || onList_huaweiAll) {
          result = "P9";
        } else {
          result = "";
        }
      } else {
        index = phoneModel.indexOf("XIAOMI");
        if (index >= 0) {
          boolean onList_xiaomiAll = phoneType.indexOf("XIAOMI_ALL") >= 0;

          if (phoneModel.indexOf("MI NOTE") >= 0) {
            if (onList_allPhone || onList_xiaomiAll || phoneType.indexOf("MINOTE") >= 0) {
              result = "MINOTE";
            } else {
              result = "";
            }
          } else if (phoneModel.indexOf("MI 6") >= 0) {
            if (onList_allPhone || onList_xiaomiAll || phoneType.indexOf("MI_6") >= 0) {
              result = "MINOTE";
            } else {
              result = "";
            }
          } else if (onList_allPhone || onList_xiaomiAll) {
            result = "MINOTE";
          } else {
            result = "";
          }
        } else {
          index = phoneModel.indexOf("OPPO");
          if (index >= 0) {
            boolean onList_oppoAll = phoneType.indexOf("OPPO_ALL") >= 0;

            if (phoneModel.indexOf("OPPO R9") >= 0) {
              if (onList_allPhone || onList_oppoAll || phoneType.indexOf("OPPO_R9") >= 0) {
                result = "OPPO_R9M";
              } else {
                result = "";
              }
            } else if (onList_allPhone || onList_oppoAll) {
              result = "OPPO_R9M";
            } else {
              result = "";
            }

          } else {
            index = phoneModel.indexOf("VIVO");
            if (index >= 0) {
              boolean onList_vivoAll = phoneType.indexOf("VIVO_ALL") >= 0;

              if (onList_allPhone || onList_vivoAll) {
                result = "DEFAULT";
              } else {
                result = "";
              }

            } else {
              // A model matching none of the five brand substrings gets DEFAULT only when
              // phone_type contains ALL_PHONE.
              if (onList_allPhone) {
                result = "DEFAULT";
              } else {
                result = "";
              }
            }

          }
        }
      }
    }
    return result;
  }

  public final boolean isFlpUseLocInTunnel() {
    boolean ret = true;

    IToggle toggle = Apollo.a("locsdk_start_bluetooth_transfer");
    if (toggle.b()) {
      // True when toggle.b() is false; this method and isFlpUseLocExitingTunnel read different
      // keys of the same toggle.
      ret = toggle.c().a("flp_use_loc_in_tunnel", "true").equals("true");
    }
    return ret;
  }

  public final boolean isFlpUseLocExitingTunnel() {
    boolean ret = true;

    IToggle toggle = Apollo.a("locsdk_start_bluetooth_transfer");
    if (toggle.b()) {
      ret = toggle.c().a("flp_use_loc_exiting_tunnel", "true").equals("true");
    }
    return ret;
  }

  public final boolean isBluetoothLocStatisticsUploadEnabled() {
    boolean b;
    IToggle abtest = Apollo.a("flpsdk_upload_bluetooth_location_4_statistics");
    // The result is toggle.b() itself; no experiment values are read.
    b = abtest.b();
    return b;
  }
}

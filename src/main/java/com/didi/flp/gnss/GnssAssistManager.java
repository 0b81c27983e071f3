/*
 * Detects GNSS signal shading on the clockwise and anticlockwise sides of a planned road direction
 * by comparing the SNR of satellites on each side. onGpsStatusChanged turns each status callback
 * into a GnssStatusInfo. While a link window is open, it fills in per-side SNR averages and
 * appends the sample to the shared GnssStore history. identifyShade reads that history. It first
 * tests the newest sample's side-to-side gap against an absolute threshold; failing that, it looks
 * for a steady SNR decline on each side across recent samples whose direction stays stable.
 * markLinkStart opens the time window and setPlanLinkInfo supplies the link and its direction;
 * without both, identifyShade returns null and new samples get no averages.
 */
package com.didi.flp.gnss;

import android.location.GpsStatus;
import android.os.SystemClock;

import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.ArrayList;
import java.util.List;

public class GnssAssistManager {
  private boolean shadeIdentifyEnabled = false;// 是否开启GNSS遮挡识别
  /**
   * Length in ms of the window after markLinkStart during which samples get averages and
   * identifyShade answers.
   */
  private long shadeIdentifyTime = 30 * 1000;// 识别持续时间
  private long gnssInfoValidTime = 2 * 1000;// GNSS信息有效期
  /**
   * Minimum gap between the newest sample's two side averages that tags a side at once, skipping
   * the history check.
   */
  private int absoluteThreshold = 5;//绝对值遮挡阈值
  /**
   * Drop from peak SNR to the last value that judgeShadeTag must exceed to return 1.
   */
  private int relativeThreshold = 4;//相对值遮挡阈值
  /**
   * Largest angle change allowed between neighbouring samples while identifyShade collects
   * history; the backward walk stops at the first larger change.
   */
  private int relativeChangeInterval = 10;//角度集中判断时的方向偏差角度
  /**
   * Largest rise between consecutive SNR values after the peak that judgeShadeTag still accepts as
   * a decline.
   */
  private int relativeLineAngle = 1;
  /**
   * Timestamp of the last stored callback, used to drop repeated callbacks carrying the same time.
   */
  private long lastStatusTime = 0;

  private long lastUpdateTime = 0;//更新MM的时间
  private VDRLinkInfo planLinkInfo = null;//外界更新的用来做GNSS遮挡识别的link参数

  /**
   * The config array is read by position; when it is null every field keeps its initializer and
   * GnssStore keeps its own size limit of 1.
   */
  private GnssAssistManager() {
    int[] config = ApolloProxy.getInstance().getGnssShadeConfig();
    if (config != null) {
      shadeIdentifyEnabled = config[0] == 1;
      shadeIdentifyTime = (long) config[1] * 1000;
      gnssInfoValidTime = (long) config[2] * 1000;
      absoluteThreshold = config[3];
      relativeThreshold = config[4];
      relativeChangeInterval = config[5];
      relativeLineAngle = config[6];
      // Identify time in seconds doubles as the history length, so with identify_time 30 the store
      // keeps the 30 newest samples.
      if (config[1] > 0) {
        GnssStore.getInstance().setMaxSize(config[1]);
      }
    }
    StringUtils.log_error("gnss shade identify config: " +
        "enable = " + shadeIdentifyEnabled +
        ";mShadeIdentifyTime = " + shadeIdentifyTime +
        ";mGnssInfoValidTime = " + gnssInfoValidTime +
        ";mGnssAbsoluteThresholdValue = " + absoluteThreshold +
        ";mGnssRelativeThresholdValue = " + relativeThreshold +
        ";mGnssRelativeLineAngle = " + relativeLineAngle +
        ";mGnssRelativeChangeIntervalValid = " + relativeChangeInterval + ";");
  }

  public static GnssAssistManager getInstance() {
    return GnssAssistManager.InstanceHolder.instance;
  }

  /**
   * Returns null whenever shading cannot be judged, else a result built from the newest sample; a
   * side tag of 1 means shaded, 0 not shaded, -1 not evaluated.
   */
  public final GnssShadeIdentifyResult identifyShade() {
    if (!shadeIdentifyEnabled) {
      return null;
    }
    //判断是否超过有效期
    if (SystemClock.elapsedRealtime() - lastUpdateTime > shadeIdentifyTime) {
      return null;
    }
    //判断MapMatchin是否可用
    if (planLinkInfo == null || planLinkInfo.mPlanLinkID <= 0 || planLinkInfo.mPlanDirection < 0 || planLinkInfo.mPlanDirection > 360) {
      StringUtils.log_error("GNSS:" + (planLinkInfo == null ? "MM is null" : "MM is unvalid"));
      return null;
    }
    //判断GnssStatus是否可用
    List<GnssStatusInfo> gnssStatusInfoList = GnssStore.getInstance().getStatusInfos();
    if (gnssStatusInfoList == null || gnssStatusInfoList.isEmpty()) {
      StringUtils.log_error("GNSS Status is null");
      return null;
    }
    //判断GnssStatus是否过期
    GnssStatusInfo lastGnss = gnssStatusInfoList.get(gnssStatusInfoList.size() - 1);
    if (SystemClock.elapsedRealtime() - lastGnss.getElapsedRealtime() > gnssInfoValidTime) {
      StringUtils.log_error("GNSS last data is unvalid");
      return null;
    }
    //判断gnssStatusInfo中的数据是否合法
    if (lastGnss.getShadeIdentifyBaseDirection() < 0 || lastGnss.getAnticlockwiseSnrAvg() < 0 || lastGnss.getClockwiseSnrAvg() < 0) {
      StringUtils.log_error("GNSS identify data is unvalid");
      return null;
    }
    GnssShadeIdentifyResult result = new GnssShadeIdentifyResult();
    result.setAnticlockwiseSnrAvg(lastGnss.getAnticlockwiseSnrAvg());
    result.setClockwiseSnrAvg(lastGnss.getClockwiseSnrAvg());
    result.setBaseDirection(lastGnss.getShadeIdentifyBaseDirection());
    //先判断绝对值大小的方法
    if (Math.abs(result.getAnticlockwiseSnrAvg() - result.getClockwiseSnrAvg()) >= absoluteThreshold) {
      if (result.getAnticlockwiseSnrAvg() > result.getClockwiseSnrAvg()) {
        result.setClockwiseShadeTag(1);
      } else {
        result.setAnticlockwiseShadeTag(1);
      }
      return result;
    }
    //绝对值大小判断方法无遮挡，处理相对值方法前的参数设置
    List<Float> baseDirectionList = new ArrayList<>();
    List<Float> clockwiseList = new ArrayList<>();
    List<Float> anticlockwiseList = new ArrayList<>();
    //去除无效数据，以及方向角变化较大的数据
    for (int i = gnssStatusInfoList.size() - 1; i >= 0; i--) {
      GnssStatusInfo gnssStatusInfo = gnssStatusInfoList.get(i);
      float gnssStatusInfoDirection = gnssStatusInfo.getShadeIdentifyBaseDirection();
      float clockwiseValue = gnssStatusInfo.getClockwiseSnrAvg();
      float anticlockwiseValue = gnssStatusInfo.getAnticlockwiseSnrAvg();
      if (gnssStatusInfoDirection < 0 || clockwiseValue < 0 || anticlockwiseValue < 0) {
        break;
      }
      if (!baseDirectionList.isEmpty() && CoordinateUtils.angleDifference(gnssStatusInfoDirection, baseDirectionList.get(0)) > relativeChangeInterval) {
        break;
      }
      if (gnssStatusInfoDirection >= 0) {
        baseDirectionList.add(0, gnssStatusInfoDirection);
        clockwiseList.add(0, clockwiseValue);
        anticlockwiseList.add(0, anticlockwiseValue);
      }
    }

    if (baseDirectionList.isEmpty()) {
      return result;
    }
    // Each side is judged on its own, so both tags can be 1 at once.
    result.setAnticlockwiseShadeTag(judgeShadeTag(anticlockwiseList));
    result.setClockwiseShadeTag(judgeShadeTag(clockwiseList));

    return result;
  }

  /**
   * Finds the peak among all values but the last, then returns 1 only if values from the peak on
   * fall by more than relativeThreshold and no checked step rises by more than relativeLineAngle.
   * Example with 4 and 1: [30, 35, 33, 31, 30] peaks at 35, drops 5, steps only fall, so 1.
   */
  private int judgeShadeTag(List<Float> snrList) {
    if (snrList == null || snrList.isEmpty()) {
      return -1;
    }

    float max = snrList.get(0);
    int maxIndex = 0;
    // Skipping the last index keeps at least two values in the sublist whenever the input has two
    // or more.
    for (int i = 1; i < snrList.size() - 1; i++) {
      if (snrList.get(i) > max) {
        max = snrList.get(i);
        maxIndex = i;
      }
    }

    List<Float> temp = snrList.subList(maxIndex, snrList.size());
    if (temp.size() < 2) {
      return 0;
    }
    if (!(temp.get(0) - temp.get(temp.size() - 1) > relativeThreshold)) {
      return 0;
    }
    for (int i = 1; i < temp.size() - 1; i++) {
      if (temp.get(i) - temp.get(i - 1) > relativeLineAngle) {
        return 0;
      }
    }
    return 1;
  }

  /**
   * Samples taken outside the identify window or without a valid plan link are still stored, but
   * keep -1 averages, which later stops identifyShade's backward walk.
   */
  public final void onGpsStatusChanged(GpsStatus gpsStatus, long elapsedRealtime) {
    if (!shadeIdentifyEnabled) {
      return;
    }

    if (lastStatusTime == elapsedRealtime) {
      return;
    }

    GnssStatusInfo gnssStatusInfo = new GnssStatusInfo(gpsStatus, elapsedRealtime);
    if (shadeIdentifyEnabled && SystemClock.elapsedRealtime() - lastUpdateTime <= shadeIdentifyTime && planLinkInfo != null && planLinkInfo.mPlanLinkID > 0) {
      float mmDirection = planLinkInfo.mPlanDirection;
      // Direction 0 is not accepted here, so the base stays -1 and identifyShade rejects the
      // sample.
      if (mmDirection > 0 && mmDirection <= 360) {
        gnssStatusInfo.setShadeIdentifyBaseDirection(mmDirection);
      }
      computeSnrAverages(gnssStatusInfo);
    }
    GnssStore.getInstance().addStatusInfo(gnssStatusInfo);
    lastStatusTime = elapsedRealtime;
  }

  /**
   * Splits satellites used in the fix into two half-planes at the base direction and its
   * 180-degree offset from CoordinateUtils.offsetAngle, keeping a running SNR mean per side. A
   * side with no used satellites averages 0, not -1.
   */
  private void computeSnrAverages(GnssStatusInfo gnssStatusInfo) {
    float baseDirection = gnssStatusInfo.getShadeIdentifyBaseDirection();
    double anticlockwiseBoundary = CoordinateUtils.offsetAngle(baseDirection, 180.0);
    List<GnssStatusInfo.GnssSatelliteInfo> satelliteInfoList = gnssStatusInfo.getSatellites();
    int clockwiseUseFixCount = 0;
    int anticlockwiseUseFixCount = 0;
    float clockwiseSnrAvg = 0;
    float anticlockwiseSnrAvg = 0;

    for (int i = 0; i < satelliteInfoList.size(); i++) {
      GnssStatusInfo.GnssSatelliteInfo gm = satelliteInfoList.get(i);
      float azimuth = gm.getAzimuth();
      boolean useFix = gm.isUsedInFix();
      float snr = gm.getSnr();

      // When the boundary is below the base, the anticlockwise half is (boundary, base]; otherwise
      // the clockwise half is [base, boundary] and the rest is anticlockwise.
      if (anticlockwiseBoundary < baseDirection) {
        if (azimuth <= baseDirection && azimuth > anticlockwiseBoundary) {
          if (useFix) {
            // Running mean: SNRs 30, 40, 50 give 30, then (30*1+40)/2 = 35, then (35*2+50)/3 = 40.
            anticlockwiseSnrAvg = (anticlockwiseUseFixCount == 0) ? snr : (anticlockwiseSnrAvg * anticlockwiseUseFixCount + snr) / (anticlockwiseUseFixCount + 1);
            anticlockwiseUseFixCount++;
          }
        } else {
          if (useFix) {
            clockwiseSnrAvg = (clockwiseUseFixCount == 0) ? snr : (clockwiseSnrAvg * clockwiseUseFixCount + snr) / (clockwiseUseFixCount + 1);
            clockwiseUseFixCount++;
          }
        }
        continue;
      }

      if (azimuth >= baseDirection && azimuth <= anticlockwiseBoundary) {
        if (useFix) {
          clockwiseSnrAvg = (clockwiseUseFixCount == 0) ? snr : (clockwiseSnrAvg * clockwiseUseFixCount + snr) / (clockwiseUseFixCount + 1);
          clockwiseUseFixCount++;
        }
      } else {
        if (useFix) {
          anticlockwiseSnrAvg = (anticlockwiseUseFixCount == 0) ? snr : (anticlockwiseSnrAvg * anticlockwiseUseFixCount + snr) / (anticlockwiseUseFixCount + 1);
          anticlockwiseUseFixCount++;
        }
      }
    }
    gnssStatusInfo.setAnticlockwiseSnrAvg(anticlockwiseSnrAvg);
    gnssStatusInfo.setClockwiseSnrAvg(clockwiseSnrAvg);
  }

  /**
   * Only the call time matters: it opens the shadeIdentifyTime window checked by identifyShade and
   * onGpsStatusChanged.
   */
  public final void markLinkStart(int lixo) {
    lastUpdateTime = SystemClock.elapsedRealtime();
  }

  /**
   * Kept as given; its link ID and direction are checked each time they are used.
   */
  public final void setPlanLinkInfo(VDRLinkInfo linkInfo) {
    planLinkInfo = linkInfo;
  }

  public final void reset() {
    GnssStore.getInstance().clear();
    lastStatusTime = 0;
    lastUpdateTime = 0;
    planLinkInfo = null;
  }

  /**
   * The JVM initializes this holder on the first getInstance call, so the constructor and its
   * config read run once.
   */
  private static class InstanceHolder {
    private static final GnssAssistManager instance = new GnssAssistManager();
  }
}

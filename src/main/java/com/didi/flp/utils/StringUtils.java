/*
 * Builds an ExtendInfo protobuf message from location state, serializes it and returns it as
 * URL-safe Base64 text. It also sends log text to an optional static sink. Each encoder starts a
 * fresh builder and copies only the fields whose guard conditions hold, so fields that are not set
 * are simply absent from the message. All four encoders share the rules for VDR bearing, static
 * status and angle change. They differ in which source or provider codes choose vdr_or_bad and in
 * which position block they copy. The two deprecated encoders read the data_structure location
 * type instead of the v2 one.
 */
package com.didi.flp.utils;

import android.location.Location;
import android.util.Base64;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.gnss.GnssAssistManager;
import com.didi.flp.gnss.GnssShadeIdentifyResult;
import com.didi.flp.protobuff.ExtendInfo;
import com.didi.flp.protobuff.ExtraVdrPos;
import com.didi.flp.v2.LocUtils;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;

public class StringUtils {

    /**
     * Optional log sink shared by every caller. While it is null, logInfo, logError and logDebug
     * drop their text silently. It is a plain static field with no synchronization.
     */
    public static IBamaiLogInterface logInterface;

    /**
     * Always gives five decimal places, so 116.3974126 becomes "116.39741". String.format uses the
     * default locale, so the decimal separator follows it.
     */
    public static String formatLatitudeLongitude(double value, int accuracy) {
        return String.format("%.5f", value);
    }

    /**
     * Always gives two decimal places, so 0.8f becomes "0.80". It uses the default locale like the
     * method above.
     */
    public static String formatHdop(float dilution, int accuracy) {
        return String.format("%.2f", dilution);
    }

    /**
     * Builds the compact message used for statistics. Which block is filled depends on the scene
     * source and the fusion-strategy flag; the VDR, static, angle and GNSS shade fields follow
     * after that.
     */
    public static String encodeExtendInfo(InternalLocation internalLocation) {
        final ExtendInfo.Builder builder = new ExtendInfo.Builder();
        // for statistics
        if (internalLocation.getSceneSource4Statistics() == 2 &&
                ApolloProxy.getInstance().isFusionStrategyApplied()) {
            // Reached only when the scene source is 2 and the fusion strategy is applied. This
            // branch copies the newest GPS fix instead of setting vdr_or_bad.
            final Location location = internalLocation.getNewestGpsPos4Statistics();
            // A fix with a time of 0 or less counts as absent, so the whole GPS block is left out.
            if (location.getTime() > 0) {
                builder.gps_ts(location.getTime());
                builder.longitude(location.getLongitude());
                builder.latitude(location.getLatitude());
                builder.altitude(location.getAltitude());
                builder.speed(location.getSpeed());
                builder.bearing(location.getBearing());
                builder.accuracy(location.getAccuracy());
                // True exactly for flp sources 3, 8, 13, 14, 15 and 16. For example, source 2
                // gives false.
                builder.is_fused((internalLocation.getFlpSource4Statistics() == 3
                        || internalLocation.getFlpSource4Statistics() == 8
                        || internalLocation.getFlpSource4Statistics() == 13
                        || internalLocation.getFlpSource4Statistics() == 15
                        || internalLocation.getFlpSource4Statistics() == 16
                        || internalLocation.getFlpSource4Statistics() == 14) ? true : false);
            }
        } else {
            // This branch runs when the scene is not 2 or the fusion strategy is off. Sources 4, 5
            // and 7 map to 0, and source 6 maps to 2. Sources 1, 11 and 12 map to 1 only with
            // scene 2, which here means the fusion strategy is off. Any other source leaves
            // vdr_or_bad unset.
            if (internalLocation.getSource() == 4 || internalLocation.getSource() == 7 || internalLocation.getSource() == 5) {
                builder.vdr_or_bad(0);
            } else if (internalLocation.getSource() == 6) {
                builder.vdr_or_bad(2);
            } else if ((internalLocation.getSource() == 1
                    || internalLocation.getSource() == 12
                    || internalLocation.getSource() == 11)
                    && internalLocation.getSceneSource4Statistics() == 2) {
                builder.vdr_or_bad(1);
            }
        }
        // A negative VDR bearing marks it unknown. Bearing and confidence are written together or
        // not at all.
        if (internalLocation.getVdrBearing() >= 0) {
            builder.vdr_bearing(internalLocation.getVdrBearing());
            builder.vdr_bearing_confidence(internalLocation.getVdrBearingConfidence());
        }
        // A negative status means unknown and is left out. Status 1 gives true, and any other
        // non-negative value gives false.
        if (internalLocation.getStaticStatus() >= 0) {
            builder.is_static(internalLocation.getStaticStatus() == 1);
        }

        // Only recall states 0, 2 and 3 carry the measured angle difference. Every other state
        // writes the fixed value 361.0F instead.
        if (internalLocation.getVdrRecallState() == 0 || internalLocation.getVdrRecallState() == 2
                || internalLocation.getVdrRecallState() == 3) {
            builder.vdr_angle_change(internalLocation.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361.0F);
        }

        // Written whatever the recall state is.
        builder.vdr_angle_change3(internalLocation.getVdrAngleDiffThree());
        // The shade result comes from the shared GnssAssistManager singleton. A null result leaves
        // all five gnss_identify fields unset.
        GnssShadeIdentifyResult gnssShadeIdentifyResult = GnssAssistManager.getInstance().identifyShade();
        if (gnssShadeIdentifyResult != null) {
            builder.gnss_identify_base_direnction(gnssShadeIdentifyResult.getBaseDirection());
            builder.gnss_identify_anticlockwise_shade_tag(gnssShadeIdentifyResult.getAnticlockwiseShadeTag());
            builder.gnss_identify_clockwise_shade_tag(gnssShadeIdentifyResult.getClockwiseShadeTag());
            builder.gnss_identify_anticlockwise_snr_avg(gnssShadeIdentifyResult.getAnticlockwiseSnrAvg());
            builder.gnss_identify_clockwise_snr_avg(gnssShadeIdentifyResult.getClockwiseSnrAvg());
        }

        final ExtendInfo extendInfo = builder.build();
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_WRAP emits no line breaks, and '='
        // padding is kept.
        return Base64.encodeToString(extendInfo.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);//添加URL安全的转换

    }

    /**
     * Full encoder that adds nav slope, statistics source codes, tunnel flag, Bluetooth and EKF
     * blocks to the shared VDR fields. Both l and vdrLocation may be null; each then just leaves
     * its block out.
     */
    public static String encodeFullExtendInfo(InternalLocation internalLocation, int navSlopeStatus,
                                              int tunnelFlag, Location l, float hdop, DidiVDRLocation vdrLocation,
                                              int satelliteNumber) {

        final ExtendInfo.Builder builder = new ExtendInfo.Builder();

        if (internalLocation.getVdrBearing() >= 0) {
            builder.vdr_bearing(internalLocation.getVdrBearing());
            builder.vdr_bearing_confidence(internalLocation.getVdrBearingConfidence());
        }
        if (internalLocation.getStaticStatus() >= 0) {
            builder.is_static(internalLocation.getStaticStatus() == 1);
        }


        if (internalLocation.getVdrRecallState() == 0 || internalLocation.getVdrRecallState() == 2
                || internalLocation.getVdrRecallState() == 3) {
            builder.vdr_angle_change(internalLocation.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361.0F);
        }
        // Uses the same 4/5/7 to 0 and 6 to 2 mapping as encodeExtendInfo but has no case that
        // writes 1. Other sources leave vdr_or_bad unset.
        if (internalLocation.getSource() == 4 || internalLocation.getSource() == 7 || internalLocation.getSource() == 5) {
            builder.vdr_or_bad(0);
        } else if (internalLocation.getSource() == 6) {
            builder.vdr_or_bad(2);
        }

        // Only status 1 writes the slope status and the three elevation fields. Any other value
        // leaves all four absent.
        if (navSlopeStatus == 1) {
            builder.nav_slope_status(navSlopeStatus);
            builder.vdr_elevated_stauts(internalLocation.getIsElevated());
            builder.vdr_elevated_confidence(internalLocation.getEleConfidence());
            builder.vdr_relative_altitude(internalLocation.getRelativeAltitude());
        }

        //for statistics
        if (internalLocation.getFlpSource4Statistics() == 3
                || internalLocation.getFlpSource4Statistics() == 2
                || internalLocation.getFlpSource4Statistics() == 8
                || internalLocation.getFlpSource4Statistics() == 16
                || internalLocation.getFlpSource4Statistics() == 15
                || internalLocation.getFlpSource4Statistics() == 14
                || internalLocation.getFlpSource4Statistics() == 13) {

            // Copies the newest GPS fix when the flp source is 2, 3, 8, 13, 14, 15 or 16. This
            // list includes 2, unlike the is_fused list in encodeExtendInfo. The fix is
            // dereferenced without a null check, so it must be present for these sources.
            builder.longitude(internalLocation.getNewestGpsPos4Statistics().getLongitude());
            builder.latitude(internalLocation.getNewestGpsPos4Statistics().getLatitude());
            builder.accuracy(internalLocation.getNewestGpsPos4Statistics().getAccuracy());
            builder.bearing(internalLocation.getNewestGpsPos4Statistics().getBearing());

        }

        // The all-scene confidence is sent only for sources 4, 5 and 7, the same set that maps
        // vdr_or_bad to 0.
        if (internalLocation.getSource() == 4 || internalLocation.getSource() == 7 || internalLocation.getSource() == 5) {
            builder.confidence_4use(internalLocation.getVdrAllSceneConfidence4Use());
        }

        // The three statistics source codes and the tunnel flag are written on every call.
        builder.vdr_source_4_statistics(internalLocation.getVdrSource4Statistics());
        builder.flp_source_4_statistics(internalLocation.getFlpSource4Statistics());
        builder.scene_source_4_statistics(internalLocation.getSceneSource4Statistics());

        builder.tunnel_flag(tunnelFlag);

        // Filled only when l carries didi_gps_source 11 or 12 in its extras. bluetooth_source
        // comes from the didi_bt_loc_source byte and is -1 when that byte is absent.
        if (null != l && LocUtils.isDidiBluetoothSource(l)) {
            double lon = l.getLongitude();
            double lat = l.getLatitude();

            builder.bluetooth_longitude(lon);
            builder.bluetooth_latitude(lat);
            builder.bluetooth_speed(l.getSpeed());
            builder.bluetooth_bearing(l.getBearing());
            builder.bluetooth_accuracy(l.getAccuracy());
            builder.bluetooth_source(LocUtils.getBluetoothLocSource(l));
            builder.bluetooth_time_2_mobile(l.getTime());
        }

        if (null!=vdrLocation){
            // pos[0] goes to longitude and pos[1] to latitude. Both must be strictly positive, so
            // any value at or below zero skips the block. hdop and satelliteNumber are written
            // only inside this block.
            if (null != vdrLocation.extraVdrPos && vdrLocation.extraVdrPos.pos[0] > 0
                    && vdrLocation.extraVdrPos.pos[1] > 0) {
                builder.ekf_latitude(vdrLocation.extraVdrPos.pos[1]);
                builder.ekf_longitude(vdrLocation.extraVdrPos.pos[0]);
                builder.ekf_gps_accuracy(vdrLocation.extraVdrPos.ekfGpsAccuracy);
                builder.hdop(hdop);
                builder.fix_satellite_number(satelliteNumber);
            }
        }

        final ExtendInfo extendInfo = builder.build();
        return Base64.encodeToString(extendInfo.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);//添加URL安全的转换
    }

    /**
     * Legacy encoder keyed by provider codes instead of source codes. Provider 2 maps vdr_or_bad
     * to 0 and provider 4 maps it to 2; any other provider leaves it unset.
     */
    @Deprecated
    public static String encodeLegacyExtendInfo(com.didi.flp.data_structure.InternalLocation internalLocation,
                                                boolean useGpsLocation, int navSlopeStatus) {
        final ExtendInfo.Builder builder = new ExtendInfo.Builder();

        if (internalLocation.getVdrBearing() >= 0) {
            builder.vdr_bearing(internalLocation.getVdrBearing());
            builder.vdr_bearing_confidence(internalLocation.getVdrBearingConfidence());
        }
        if (internalLocation.getStaticStatus() >= 0) {
            builder.is_static(internalLocation.getStaticStatus() == 1);
        }

        if (internalLocation.getVdrRecallState() == 0 || internalLocation.getVdrRecallState() == 2
                || internalLocation.getVdrRecallState() == 3) {
            builder.vdr_angle_change(internalLocation.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361.0F);
        }
        if (internalLocation.getProvider() == 2) {
            builder.vdr_or_bad(0);
        } else if (internalLocation.getProvider() == 4) {
            builder.vdr_or_bad(2);
        }

        if (navSlopeStatus == 1) {
            builder.nav_slope_status(navSlopeStatus);
            builder.vdr_elevated_stauts(internalLocation.getIsElevated());
            builder.vdr_elevated_confidence(internalLocation.getEleConfidence());
            builder.vdr_relative_altitude(internalLocation.getRelativeAltitude());
        }

        // Takes the position from internalLocation itself, not from a separate GPS fix.
        if (useGpsLocation) {
            builder.longitude(internalLocation.getLongitude());
            builder.latitude(internalLocation.getLatitude());
            builder.accuracy(internalLocation.getAccuracy());
            builder.bearing(internalLocation.getBearing());

        }
        if (internalLocation.getProvider() == 2) {
            builder.confidence_4use(internalLocation.getVdrAllSceneConfidence4Use());
        }
        // Provider 1 with an extra VDR position adds a nested ExtraVdrPos. Bearing and accuracy
        // take index 0 of the a and posa arrays.
        if (internalLocation.getProvider() == 1 && internalLocation.getExtraVdrPos() != null) {
            DidiVDRLocation vdrLocation = internalLocation.getExtraVdrPos();
            ExtraVdrPos.Builder extraVdrPosBuilder = new ExtraVdrPos.Builder();
            extraVdrPosBuilder.longitude(vdrLocation.pos[0]);
            extraVdrPosBuilder.latitude(vdrLocation.pos[1]);
            extraVdrPosBuilder.altitude(vdrLocation.pos[2]);
            extraVdrPosBuilder.speed(vdrLocation.s);
            extraVdrPosBuilder.bearing(vdrLocation.a[0]);
            extraVdrPosBuilder.accuracy(vdrLocation.posa[0]);
            extraVdrPosBuilder.time(vdrLocation.ts);
            extraVdrPosBuilder.confidence_4use(vdrLocation.confidence4Use);
            builder.extra_vdr(extraVdrPosBuilder.build());
        }
        // Written on every call, whatever the provider.
        builder.source_4_statistics(internalLocation.getSource4Statistics());
        final ExtendInfo extendInfo = builder.build();
        return Base64.encodeToString(extendInfo.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);//添加URL安全的转换
    }

    /**
     * isGps chooses between the GPS position block and vdr_or_bad, so one message never holds
     * both. Provider 1 maps to 1 only when isUseExtraVdr is true.
     */
    @Deprecated
    public static String encodeLegacyFlagsExtendInfo(com.didi.flp.data_structure.InternalLocation internalLocation,
                                                     boolean isUseExtraVdr, boolean isFused, boolean isGps) {
        final ExtendInfo.Builder builder = new ExtendInfo.Builder();
        if (isGps) {
            builder.gps_ts(internalLocation.getTimestamp());
            builder.longitude(internalLocation.getLongitude());
            builder.latitude(internalLocation.getLatitude());
            builder.altitude(internalLocation.getAltitude());
            builder.speed(internalLocation.getSpeed());
            builder.bearing(internalLocation.getBearing());
            builder.accuracy(internalLocation.getAccuracy());
            builder.is_fused(isFused);
        } else {
            if (internalLocation.getProvider() == 2) {
                builder.vdr_or_bad(0);
            } else if (internalLocation.getProvider() == 4) {
                builder.vdr_or_bad(2);
            } else if (internalLocation.getProvider() == 1 && isUseExtraVdr) {
                builder.vdr_or_bad(1);
            }
        }
        if (internalLocation.getVdrBearing() >= 0) {
            builder.vdr_bearing(internalLocation.getVdrBearing());
            builder.vdr_bearing_confidence(internalLocation.getVdrBearingConfidence());
        }
        if (internalLocation.getStaticStatus() >= 0) {
            builder.is_static(internalLocation.getStaticStatus() == 1);
        }

        if (internalLocation.getVdrRecallState() == 0 || internalLocation.getVdrRecallState() == 2
                || internalLocation.getVdrRecallState() == 3) {
            builder.vdr_angle_change(internalLocation.getVdrAngleDiff());
        } else {
            builder.vdr_angle_change(361.0F);
        }
        builder.vdr_angle_change3(internalLocation.getVdrAngleDiffThree());
        final ExtendInfo extendInfo = builder.build();
        return Base64.encodeToString(extendInfo.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);//添加URL安全的转换
    }

    /**
     * Forwards to onInfo only when a sink is set; otherwise the text is lost.
     */
    public static void logInfo(String log) {
        if (logInterface != null) {
            logInterface.onInfo(log);
        }
    }

    public static void logError(String log) {
        if (logInterface != null) {
            logInterface.onDebug(log);
        }
    }

    public static void logDebug(String log) {
        if (logInterface != null) {
            logInterface.onDebug(log);
        }
    }

    /**
     * Delegates to logError, so the same null check applies.
     */
    public static void log_error(String log) {
        logError(log);
    }

    /** Written to the bamai log whether or not logInterface is set. */
    public static void force2Bamai(String log) {
        com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper.INSTANCE.forceLogBamai(log);
    }
}

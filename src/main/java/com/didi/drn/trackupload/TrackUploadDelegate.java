/*
 * Keeps one SDK track client per combination of track id, client type, business type and
 * coordinate type, and turns JavaScript option maps into SDK settings. Each public entry point
 * first parses the map into an Option and returns early when gather interval, upload interval or
 * client type is zero, resolving -1 where a promise exists. startTrack creates or reconfigures a
 * client in the clients map, stopTrack removes and stops it, updateData swaps the payload a client
 * attaches, and startTrackOnce bypasses the map. The clients map is the only shared state.
 */
package com.didi.drn.trackupload;

import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

import javax.annotation.Nullable;

public class TrackUploadDelegate {
    /**
     * something like this:
     * {
     *   "${trackId}_${clientType}_${bizType}_${coordinateType}": TrackClientWrapper instance
     * }
     */
    public final HashMap clients = new HashMap();
    public final ReactApplicationContext reactContext;

    public TrackUploadDelegate(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * A second start with the same key reuses the stored client instead of creating another; the
     * promise gets the SDK's start result.
     */
    public void startTrack(ReadableMap options, Promise promise) {
        Option option = parseOption(options);
        option.toString();
        if (shouldSkip(option)) {
            promise.resolve(-1);
            return;
        }
        // The key includes the coordinate type, so changing only the coordinate type creates a
        // second, separate client rather than updating the first.
        TrackClientWrapper trackClientWrapper = (TrackClientWrapper) clients.get(buildKey(option));
        if (trackClientWrapper == null) {
            trackClientWrapper = new TrackClientWrapper(reactContext, option);
            clients.put(buildKey(option), trackClientWrapper);
        } else {
            // apply the new intervals to the existing client
            trackClientWrapper.updateOption(option);
        }
        int ret = trackClientWrapper.client.startTrack();
        promise.resolve(ret);
    }

    /**
     * Fires a single upload through the manager without creating or storing a client; the supplier
     * gives the captured info as bytes, or null when info is null.
     */
    public void startTrackOnce(ReadableMap options, String info, Promise promise) {
        Option option = parseOption(options);
        option.toString();
        if (shouldSkip(option)) {
            promise.resolve(-1);
            return;
        }
        promise.resolve(TrackManager.getIntance().startTrackOnce(option.toClientType(), option.trackId,
                () -> info != null ? info.getBytes() : null));
    }

    /**
     * Removes the client before stopping it, so a later start with the same options builds a fresh
     * client; an unknown key resolves -1 without calling the SDK.
     */
    public void stopTrack(ReadableMap options, Promise promise) {
        Option option = parseOption(options);
        option.toString();
        if (shouldSkip(option)) {
            promise.resolve(-1);
            return;
        }
        TrackClientWrapper trackClientWrapper = (TrackClientWrapper) clients.remove(buildKey(option));
        int ret = trackClientWrapper != null ? trackClientWrapper.client.stopTrack() : -1;
        promise.resolve(ret);
    }

    /**
     * Has no promise: when the option is skipped or no client matches the key, the call does
     * nothing.
     */
    public void updateData(ReadableMap options, String info) {
        Option option = parseOption(options);
        option.toString();
        if (shouldSkip(option)) {
            return;
        }
        TrackClientWrapper trackClientWrapper = (TrackClientWrapper) clients.get(buildKey(option));
        if (trackClientWrapper != null) {
            // The client's data supplier reads this field each time it runs, so the new string
            // goes out with later uploads without restarting the client.
            trackClientWrapper.extraData = info;
        }
    }

    /**
     * Only zero triggers a skip; e.g. gatherInterval -1, uploadInterval 5, clientType 3 passes and
     * later maps to the NEVER gather mode.
     */
    public static boolean shouldSkip(@Nullable Option option) {
        return option.gatherInterval == 0 || option.uploadInterval == 0 || option.clientType == 0;
    }

    /**
     * Five keys are read unconditionally; only coordinateType is optional. A coordinateType of 0
     * gives WGS_84, any other number gives GCJ_02, and an absent key keeps the GCJ_02 default.
     */
    public static Option parseOption(ReadableMap original) {
        Option option = new Option();
        option.trackId = original.getString("trackId");
        option.clientType = original.getInt("clientType");
        option.bizType = original.getString("bizType");
        option.gatherInterval = original.getInt("gatherInterval");
        option.uploadInterval = original.getInt("uploadInterval");
        if (original.hasKey("coordinateType")) {
            int coordinateType = original.getInt("coordinateType");
            if (coordinateType == 0 /* WGS_84 */) {
                option.coordinateType = CoordinateType.WGS_84;
            } else {
                option.coordinateType = CoordinateType.GCJ_02;
            }
        }
        return option;
    }

    /**
     * Joins the four identity fields with underscores; e.g. trackId "t1", clientType 3, bizType
     * "b" gives "t1_3_b_" followed by the coordinate type's string form, and a null string shows
     * as null.
     */
    public static String buildKey(Option option) {
        return option.trackId + "_" + option.clientType + "_" + option.bizType + "_" + option.coordinateType;
    }

    /**
     * Checks ULTRAHIGH_FREQUENCY, HIGH_FREQUENCY, NORMAL and LOW_FREQUENCY in that order and
     * returns the first whose value is at least the argument, else BATTERY_SAVE; updateOption
     * passes the upload interval here.
     */
    public static TrackOptions.UploadIntervalMode findNearUploadMode(long gatherInterval) {
        if (gatherInterval <= TrackOptions.UploadIntervalMode.ULTRAHIGH_FREQUENCY.value()) {
            return TrackOptions.UploadIntervalMode.ULTRAHIGH_FREQUENCY;
        } else if (gatherInterval <= TrackOptions.UploadIntervalMode.HIGH_FREQUENCY.value()) {
            return TrackOptions.UploadIntervalMode.HIGH_FREQUENCY;
        } else if (gatherInterval <= TrackOptions.UploadIntervalMode.NORMAL.value()) {
            return TrackOptions.UploadIntervalMode.NORMAL;
        } else if (gatherInterval <= TrackOptions.UploadIntervalMode.LOW_FREQUENCY.value()) {
            return TrackOptions.UploadIntervalMode.LOW_FREQUENCY;
        } else {
            return TrackOptions.UploadIntervalMode.BATTERY_SAVE;
        }
    }

    /**
     * Pairs one SDK client with the Option it was last configured from and the extra string it
     * attaches to uploads.
     */
    public static class TrackClientWrapper {
        public final ReactApplicationContext context;
        public final TrackClient client;
        public Option option;
        public String extraData;

        public TrackClientWrapper(ReactApplicationContext context, Option option) {
            this.context = context;
            // Client type, trackId and bizType are fixed at creation; later updateOption calls
            // change only coordinate type and intervals.
            client = TrackManager.getIntance().createTrackClient(option.toClientType(), option.trackId, option.bizType);
            updateOption(option);
            client.setTrackDataDelegate(() -> extraData != null ? extraData.getBytes() : null);
        }

        /**
         * Runs from the constructor and whenever startTrack finds an existing key, replacing the
         * stored Option and pushing the coordinate type and a new TrackOptions to the client.
         */
        public final void updateOption(Option option) {
            this.option = option;

            TrackOptions.GatherIntervalMode gatherIntervalMode = null;
            // Any gather interval of -1 or below disables gathering; other values go to the SDK's
            // nearest-mode lookup.
            if (this.option.gatherInterval <= -1) {
                gatherIntervalMode = TrackOptions.GatherIntervalMode.NEVER;
            } else {
                gatherIntervalMode = TrackOptions.GatherIntervalMode.findNearGatherMode(this.option.gatherInterval);
            }
            TrackOptions.UploadIntervalMode uploadIntervalMode = findNearUploadMode(this.option.uploadInterval);

            client.setCoordinateType(option.coordinateType);
            client.setTrackOptions(new TrackOptions(gatherIntervalMode, uploadIntervalMode));
        }
    }

    /**
     * Holder for one parsed options map; parseOption sets its public fields directly.
     */
    public static class Option {
        public String trackId;
        public int clientType;
        public String bizType;
        public int gatherInterval;
        public int uploadInterval;
        public CoordinateType coordinateType = CoordinateType.GCJ_02;

        /**
         * Maps client types 1 to 16 onto SDK types; any other number, including negatives, falls
         * back to DRIVER, the same as 1.
         */
        public final TrackClientType toClientType() {
            TrackClientType type = TrackClientType.DRIVER;
            switch (clientType) {
                case 1:
                    type = TrackClientType.DRIVER;
                    break;
                case 2:
                    type = TrackClientType.DRIVER_GLOBAL;
                    break;
                case 3:
                    type = TrackClientType.PASSENGER;
                    break;
                case 4:
                    type = TrackClientType.PASSENGER_CARMATE;
                    break;
                case 5:
                    type = TrackClientType.DRIVER_BRAZIL;
                    break;
                case 6:
                    type = TrackClientType.DRIVER_MEXICO;
                    break;
                case 7:
                    type = TrackClientType.DRIVER_AUSTRALIA;
                    break;
                case 8:
                    type = TrackClientType.DRIVER_JAPAN;
                    break;
                case 9:
                    type = TrackClientType.PASSENGER_ENTERPRISE;
                    break;
                case 10:
                    type = TrackClientType.DRIVER_HEAT;
                    break;
                case 11:
                    type = TrackClientType.PASSENGER_GLOBAL;
                    break;
                case 12:
                    type = TrackClientType.OPEN_SDK;
                    break;
                case 13:
                    type = TrackClientType.WALK_NAV;
                    break;
                case 14:
                    type = TrackClientType.DRIVER_DAICHONG;
                    break;
                case 15:
                    type = TrackClientType.MONA;
                    break;
                case 16:
                    type = TrackClientType.RIDE_NAVI;
                    break;
                default:
                    type = TrackClientType.DRIVER;
            }
            return type;
        }

        /**
         * Leaves out coordinateType, so two Options printing the same text can still build
         * different keys.
         */
        @Override
        public final String toString() {
            return "Option{" +
                    "trackId='" + trackId + '\'' +
                    ", clientType=" + clientType +
                    ", bizType='" + bizType + '\'' +
                    ", gatherInterval=" + gatherInterval +
                    ", uploadInterval=" + uploadInterval +
                    '}';
        }
    }

    /**
     * Appends each client key with a trailing comma; no client is stopped or removed.
     */
    public void onHostDestroy() {
        StringBuilder info = new StringBuilder();
        clients.forEach((key, value) -> info.append(key).append(','));
    }
}

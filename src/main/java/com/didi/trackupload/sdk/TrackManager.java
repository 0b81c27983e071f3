package com.didi.trackupload.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.location.DIDILocation;
import com.didi.sdk.location.DIDILocationManager;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.didi.trackupload.sdk.datachannel.protobuf.LocationType;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackUploadReq;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * Entry of the track upload SDK: init once with the data channel and common info, then make one
 * TrackClient per business. All gathering and uploading runs on one SDK thread.
 */
public class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();

    private Context context;
    private TrackInitParams initParams;
    private Handler handler;

    private TrackManager() {
    }

    /** (sic) the SDK's name for getInstance. */
    public static TrackManager getIntance() {
        return INSTANCE;
    }

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public final synchronized int init(Context context, TrackInitParams params) {
        if (context == null || params == null || params.getDataChannel() == null) {
            return TrackErrInfo.ERR_INVALID_INIT_PARAMS;
        }
        if (initParams != null) {
            return TrackErrInfo.ERR_ALREADY_INIT;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.initParams = params;
        HandlerThread thread = new HandlerThread("TrackSDKCoreThread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        return TrackErrInfo.SUCCESS;
    }

    public final synchronized boolean isInitialized() {
        return initParams != null;
    }

    public final TrackInitParams getInitParams() {
        return initParams;
    }

    public final TrackClient createTrackClient(TrackClientType type, String trackId) {
        return createTrackClient(type, trackId, null);
    }

    public final TrackClient createTrackClient(TrackClientType type, String trackId, String bizType) {
        return new TrackClient(type, trackId, bizType);
    }

    /** Gathers one location now and uploads it with the delegate's data. */
    public final int startTrackOnce(final TrackClientType type, final String trackId, final ITrackDataDelegate delegate) {
        if (!isInitialized()) {
            return TrackErrInfo.ERR_NOT_INIT;
        }
        if (type == null) {
            return TrackErrInfo.ERR_INVALID_CLIENT;
        }
        post(new Runnable() {
            @Override
            public void run() {
                TrackLocationInfo location = currentLocation(CoordinateType.GCJ_02);
                List<TrackLocationInfo> locations = location != null
                        ? Collections.singletonList(location) : Collections.<TrackLocationInfo>emptyList();
                upload(type, trackId, null, locations, delegate != null ? delegate.getTrackData() : null);
            }
        });
        return TrackErrInfo.SUCCESS;
    }

    final void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    final void postDelayed(Runnable task, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    final void removeCallbacks(Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /** The newest location of the app's location service, or null when there is none yet. */
    final TrackLocationInfo currentLocation(CoordinateType defaultType) {
        DIDILocation location;
        try {
            location = DIDILocationManager.getInstance(context).getLocation();
        } catch (RuntimeException e) {
            return null;
        }
        if (location == null) {
            return null;
        }
        TrackLocationInfo.Builder builder = new TrackLocationInfo.Builder()
                .lng(location.getLongitude())
                .lat(location.getLatitude())
                .coordType(defaultType)
                .locType(LocationType.LOC_OTHER)
                .accuracy((double) location.getAccuracy())
                .timestamp_loc((int) (location.getTime() / 1000L))
                .timestamp64_loc(location.getTime())
                .timestamp_mobile((int) (System.currentTimeMillis() / 1000L));
        com.didichuxing.bigdata.dp.locsdk.DIDILocation source = location.getSource();
        if (source != null) {
            builder.direction((double) source.getBearing())
                    .speed((double) source.getSpeed())
                    .altitude((float) source.getAltitude())
                    .coordType(source.getCoordinateType() == 0 ? CoordinateType.WGS_84 : CoordinateType.GCJ_02)
                    .locType("gps".equals(source.getProvider()) ? LocationType.LOC_GPS : LocationType.LOC_NET);
        }
        return builder.build();
    }

    /** Sends one upload over the data channel; nothing is sent while it is disconnected. */
    final void upload(TrackClientType type, String trackId, String bizType, List<TrackLocationInfo> locations, byte[] data) {
        TrackInitParams params = initParams;
        if (params == null) {
            return;
        }
        IDataChannel channel = params.getDataChannel();
        if (channel == null || !channel.isConnected()) {
            return;
        }
        ICommonInfoDelegate common = params.getCommonDelegate();
        TrackUploadReq req = new TrackUploadReq.Builder()
                .client_type(type.value())
                .track_id(trackId)
                .biz_type(bizType)
                .locations(locations)
                .extra_data(data != null ? ByteString.of(data) : null)
                .uid(common != null ? common.getUid() : null)
                .phone(common != null ? common.getPhone() : null)
                .city_id(common != null ? common.getCityId() : null)
                .build();
        BinaryMsg msg = new BinaryMsg(Constants.MSG_TYPE_TRACK_UPLOAD, ByteString.of(req.toByteArray()),
                common != null ? common.getCityId() : null, null, null);
        channel.sendMessage(Constants.MSG_TYPE_TRACK_UPLOAD, msg);
    }
}

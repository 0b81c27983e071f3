/*
 * Runs the actual position upload through a passenger track client. The constructor creates the
 * client; init then sets up the track manager with MyDataChannel and MyCommonInfoDelegate, sets
 * the first status through refreshOrderStatus, and registers for app state callbacks. startUpload
 * applies the current UploadPositionParam modes and installs a data delegate that builds a new
 * coordinate request each time it is asked. stopUpload stops tracking only if it is running.
 */
package com.zenvinia.onecar.business.car.position;

import android.content.Context;

import com.didi.common.sensor.OrientationListener;
import com.didi.sdk.apm.AppStateMonitor;
import com.didi.sdk.messagecenter.pb.CollectSvrCoordinateReq;
import com.didi.sdk.messagecenter.pb.PassengerState;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackErrInfo;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.TimeZone;

public class NewUploadPosition extends AbsUploadPosition implements OrientationListener {

    /**
     * 最近的方向
     */
    private float direction;

    private TrackClient trackClient;

    public NewUploadPosition(Context context) {
        super(context);

        // The client is created before init because refreshOrderStatus there already reaches
        // updateUpload and, through it, stopUpload.
        trackClient = TrackManager.getInstance().createTrackClient(TrackClientType.PASSENGER, "normal_trackid");
        init();
    }

    private void init() {
        TrackLogUtil.logInfo("NewUploadPosition init");
        TrackInitParams.Builder trackBuilder = new TrackInitParams.Builder();
        trackBuilder.setDataChannel(new MyDataChannel());
        trackBuilder.setCommonDelegate(new MyCommonInfoDelegate());

        TrackInitParams params = trackBuilder.build();
        int errorCode = TrackManager.getInstance().init(context, params);
        TrackLogUtil.logInfo("TrackManager.getIntance().init errorCode = " + errorCode + " msg = " + TrackErrInfo.toErrMsg(errorCode));

        // enabled is still false here, so this only records the status and stops any tracking.
        refreshOrderStatus();

        AppStateMonitor.getInstance().addListener(this);
    }

    @Override
    protected final void startUpload() {
        TrackLogUtil.logInfo("startUpload");
        if (uploadParam == null || !enabled) {// 没有满足条件
            return;
        }

        // Options and delegate are set on every call, even while tracking is already running; only
        // startTrack is skipped then.
        trackClient.setTrackOptions(new TrackOptions(uploadParam.gatherMode, uploadParam.uploadMode));

        // The lambda reads the direction field when it runs, so each request carries the latest
        // heading.
        trackClient.setTrackDataDelegate(() -> {
            TrackLogUtil.logDebug("upload...");
            return buildPositionRequest(direction, true, PassengerState.PassengerStateNormal.getValue())
                    .toByteArray();
        });

        if (!isTracking()) {
            int errCode = trackClient.startTrack();
            TrackLogUtil.logInfo("startTrack errCode = " + errCode + " msg = " + TrackErrInfo.toErrMsg(errCode));
        }
    }

    @Override
    public final void stopUpload() {
        TrackLogUtil.logInfo("stopUpload");
        if (isTracking()) {
            int errCode = trackClient.stopTrack();
            TrackLogUtil.logInfo("stopTrack errCode = " + errCode + " msg = " + TrackErrInfo.toErrMsg(errCode));
        }
    }

    @Override
    public final void onOrientationUpdated(float direction, float y, float z) {
        // Only the heading is kept; the other two values are ignored.
        this.direction = direction;
    }

    private boolean isTracking() {
        return trackClient != null && trackClient.isTracking();
    }

    private CollectSvrCoordinateReq buildPositionRequest(float direction, boolean isPullPsg, int state) {
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder();

        builder.pull_peer(Boolean.TRUE);

        builder.state(state);

        // A direction of exactly 0 is left out of the request.
        if (direction != 0.0f) {
            builder.direction((double) direction);
        }

        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            if (order.getStartAddress() != null) {
                builder.pre_lng(order.getStartAddress().getLongitude());
                builder.pre_lat(order.getStartAddress().getLatitude());
            }

            // carpool is 2 for an order whose flier feature has carPool 1, otherwise 0; orders
            // without that feature also give 0.
            if (order.flierFeature != null && order.flierFeature.carPool == 1) {
                builder.carpool(2);
            } else {
                builder.carpool(0);
            }

            builder.order_id(order.getOid());

            builder.order_status(order.getStatus());
        }

        // Both offsets are the default time zone's raw offset in milliseconds, which leaves
        // daylight saving out.
        builder.utc_offset(TimeZone.getDefault().getRawOffset());
        builder.os_utc_offset(TimeZone.getDefault().getRawOffset());

        return builder.build();
    }
}

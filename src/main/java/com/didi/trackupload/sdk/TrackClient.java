package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One business's track: gathers locations at the gathering interval and uploads them, with the
 * business data of its delegate, at the uploading interval. Made by TrackManager.createTrackClient.
 */
public class TrackClient {

    private final TrackClientType clientType;
    private final String trackId;
    private final String businessId;
    private volatile TrackOptions trackOptions;
    private volatile ITrackDataDelegate dataDelegate;
    private volatile ITrackBatchListener batchListener;
    private volatile CoordinateType coordinateType = CoordinateType.GCJ_02;
    private volatile boolean tracking;
    // Locations gathered since the last upload; touched only on the SDK thread.
    private final List<TrackLocationInfo> pending = new ArrayList<>();

    private final Runnable gatherTask = new Runnable() {
        @Override
        public void run() {
            if (!tracking) {
                return;
            }
            TrackLocationInfo location = TrackManager.getIntance().currentLocation(coordinateType);
            if (location != null) {
                if (pending.size() >= Constants.MAX_CACHED_LOCATIONS) {
                    pending.remove(0);
                }
                pending.add(location);
            }
            TrackOptions options = trackOptions;
            if (options != null && options.getGatherIntervalMode() != TrackOptions.GatherIntervalMode.NEVER) {
                TrackManager.getIntance().postDelayed(this, options.getGatherIntervalMode().value());
            }
        }
    };

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (!tracking) {
                return;
            }
            uploadPending();
            TrackOptions options = trackOptions;
            if (options != null) {
                TrackManager.getIntance().postDelayed(this, options.getUploadIntervalMode().value());
            }
        }
    };

    TrackClient(TrackClientType clientType, String trackId, String businessId) {
        this.clientType = clientType;
        this.trackId = trackId;
        this.businessId = businessId;
    }

    public final TrackClientType getClientType() {
        return clientType;
    }

    public final String getTrackId() {
        return trackId;
    }

    public final String getBusinessId() {
        return businessId;
    }

    public final TrackOptions getTrackOptions() {
        return trackOptions;
    }

    public final ITrackDataDelegate getTrackDataDelegate() {
        return dataDelegate;
    }

    public final boolean isTracking() {
        return tracking;
    }

    /** Takes effect at once when the client is tracking: both timers restart. */
    public final void setTrackOptions(TrackOptions options) {
        this.trackOptions = options;
        if (tracking && options != null && options.isValid()) {
            restartTimers();
        }
    }

    public final void setTrackDataDelegate(ITrackDataDelegate delegate) {
        this.dataDelegate = delegate;
    }

    /** Listener told of each batch of gathered locations before it is uploaded; null removes it. */
    public final void setTrackBatchListener(ITrackBatchListener listener) {
        this.batchListener = listener;
    }

    /** Coordinate system reported for locations that carry none of their own. */
    public final void setCoordinateType(CoordinateType type) {
        if (type != null) {
            this.coordinateType = type;
        }
    }

    public final int startTrack() {
        TrackManager manager = TrackManager.getIntance();
        if (!manager.isInitialized()) {
            return TrackErrInfo.ERR_NOT_INIT;
        }
        TrackOptions options = trackOptions;
        if (options == null || !options.isValid()) {
            return TrackErrInfo.ERR_INVALID_TRACK_OPTIONS;
        }
        if (tracking) {
            return TrackErrInfo.ERR_ALREADY_STARTED;
        }
        tracking = true;
        restartTimers();
        return TrackErrInfo.SUCCESS;
    }

    /** Uploads what was gathered so far, then stops both timers. */
    public final int stopTrack() {
        if (!tracking) {
            return TrackErrInfo.ERR_NOT_STARTED;
        }
        tracking = false;
        TrackManager manager = TrackManager.getIntance();
        manager.removeCallbacks(gatherTask);
        manager.removeCallbacks(uploadTask);
        manager.post(new Runnable() {
            @Override
            public void run() {
                uploadPending();
            }
        });
        return TrackErrInfo.SUCCESS;
    }

    private void restartTimers() {
        TrackManager manager = TrackManager.getIntance();
        manager.removeCallbacks(gatherTask);
        manager.removeCallbacks(uploadTask);
        manager.post(gatherTask);
        manager.postDelayed(uploadTask, trackOptions.getUploadIntervalMode().value());
    }

    private void uploadPending() {
        List<TrackLocationInfo> locations = new ArrayList<>(pending);
        pending.clear();
        ITrackDataDelegate delegate = dataDelegate;
        byte[] data = delegate != null ? delegate.getTrackData() : null;
        if (locations.isEmpty() && data == null) {
            return;
        }
        ITrackBatchListener listener = batchListener;
        if (listener != null && !locations.isEmpty()) {
            listener.onTrackBatch(locations);
        }
        TrackManager.getIntance().upload(clientType, trackId, businessId, locations, data);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "TrackClient@%s{type=%s, trackid=%s, biz=%s, options=%s, tracking=%s}",
                Integer.toHexString(hashCode()), clientType, trackId, businessId, trackOptions, tracking);
    }
}

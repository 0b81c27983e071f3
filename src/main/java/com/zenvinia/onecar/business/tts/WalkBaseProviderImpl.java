/*
 * Connects walk navigation to trajectory upload: bizInit sets up the track SDK and a client, bizIn
 * starts tracking and bizOut stops it. All three read the WalkTrackManager singleton, whose
 * trackEnabled flag gates every track call. trackClient is assigned only in bizInit, so bizInit
 * must run before bizIn or bizOut when tracking is enabled. The foreground service methods only
 * log.
 */
package com.zenvinia.onecar.business.tts;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.walk.spi.IWalkBaseProvider;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IWalkBaseProvider.class)
public class WalkBaseProviderImpl implements IWalkBaseProvider {

    @Override
    public void bizInit(@NonNull Context context) {
        WalkLog.i("WalkBaseProvider", "WalkBaseProviderImpl bizInit");
        WalkTrackManager manager = WalkTrackManager.SingletonHolder.INSTANCE;
        boolean trackEnabled = manager.trackEnabled;
        WalkLog.i("WalkDrivingTrackManager", "init apollo=" + trackEnabled);
        // When the flag is off nothing is set up and trackClient stays null; bizIn and bizOut
        // check the same final flag, so they skip the client too.
        if (trackEnabled) {
            TrackInitParams.Builder builder = new TrackInitParams.Builder();
            // The data channel sends point batches over the push connection, and the delegate
            // supplies uid, token and city id.
            builder.setDataChannel(new WalkTrackDataChannel());
            builder.setCommonDelegate(new WalkTrackCommonInfoDelegate());

            //初始化TrackManager
            int initResult = TrackManager.getIntance().init(context, builder.build());
            // The init result is only logged; the client is created whatever it returns.
            WalkLog.i("WalkDrivingTrackManager", "initTrack result=" + initResult);

            //创建TrackClient
            manager.trackClient = TrackManager.getIntance().createTrackClient(
                TrackClientType.WALK_NAV,
                "walk_nav",
                String.valueOf(85001)
            );

            //设置轨迹采集、上传策略
            TrackOptions trackOptions = new TrackOptions(
                TrackOptions.GatherIntervalMode.HIGH_FREQUENCY,
                TrackOptions.UploadIntervalMode.HIGH_FREQUENCY
            );
            manager.trackClient.setTrackOptions(trackOptions);

            // Each non-empty batch logs its business id, size and the first point's latitude and
            // longitude; null or empty batches log nothing.
            manager.trackClient.setTrackBatchListener(trackList -> {
                if (trackList != null && !trackList.isEmpty()) {
                    WalkLog.i("WalkDrivingTrackManager",
                        String.format("business=%s, trackListSize=%s, first=（%s,%s）",
                            manager.trackClient.getBusinessId(), trackList.size(),
                            trackList.get(0).getLat(), trackList.get(0).getLng()));
                }
            });
        }
    }

    @Override
    public void bizIn() {
        WalkLog.i("WalkBaseProvider", "WalkBaseProviderImpl bizIn");
        WalkTrackManager manager = WalkTrackManager.SingletonHolder.INSTANCE;
        if (manager.trackEnabled) {
            // The result code is logged and not otherwise acted on.
            int result = manager.trackClient.startTrack();
            WalkLog.i("WalkDrivingTrackManager", "startTrack result=" + result);
        }
    }

    @Override
    public void bizOut() {
        WalkLog.i("WalkBaseProvider", "WalkBaseProviderImpl bizOut");
        WalkTrackManager manager = WalkTrackManager.SingletonHolder.INSTANCE;
        if (manager.trackEnabled) {
            int result = manager.trackClient.stopTrack();
            WalkLog.i("WalkDrivingTrackManager", "stopTrack result=" + result);
        }
    }

    @Override
    public AppType getAppType() {
        // The walk SDK is always told this is the passenger app.
        return AppType.PASSENGER;
    }

    @Override
    public void startForegroundService(String title, String content) {
        WalkLog.i("WalkBaseProvider", "WalkBaseProviderImpl startForegroundService");
        if (TextUtils.isEmpty(title)){
            TextUtils.isEmpty(content);
        }
    }

    @Override
    public void stopForegroundService() {
        WalkLog.i("WalkBaseProvider", "WalkBaseProviderImpl stopForegroundService");
    }

}

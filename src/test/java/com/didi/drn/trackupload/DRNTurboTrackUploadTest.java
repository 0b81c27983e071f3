package com.didi.drn.trackupload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** RN track-upload module job: JS start/stop of a track drives one SDK client per track key; disabled intervals and unknown tracks answer -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNTurboTrackUploadTest {

    private static WritableMap options(int gatherInterval) {
        WritableMap map = Arguments.createMap();
        map.putString("trackId", "order-1");
        map.putInt("clientType", 2);
        map.putString("bizType", "carpool");
        map.putInt("gatherInterval", gatherInterval);
        map.putInt("uploadInterval", 6000);
        return map;
    }

    @Test
    public void startAndStopDriveOneClientPerTrack() {
        Application app = RuntimeEnvironment.getApplication();
        // the app initialises the track SDK once; a second init (from another test) is refused and harmless
        TrackManager.getIntance().init(app, new TrackInitParams.Builder().setDataChannel(new IDataChannel() {
            @Override public boolean isConnected() { return false; }
            @Override public BigInteger sendMessage(int msgType, com.didi.sdk.protobuf.BinaryMsg msg) { return BigInteger.ZERO; }
            @Override public void setMsgCallback(com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback callback) { }
        }).build());
        List<Object> answers = new ArrayList<>();
        Promise promise = (Promise) java.lang.reflect.Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> answers.add(method.getName() + ":" + args[0]));
        DRNTurboTrackUpload module = (DRNTurboTrackUpload) new DRNTurboTrackUploadPackage()
                .getModule("DRNMapTrackUpload", new ReactApplicationContext(app) {});

        module.startTrack(options(3000), promise);
        module.startTrack(options(3000), promise); // same track: the existing client is reused, already running
        module.stopTrack(options(3000), promise);
        module.stopTrack(options(3000), promise);  // no client left for this track
        module.startTrack(options(0), promise);    // gathering disabled: skipped

        assertEquals(List.of("resolve:0", "resolve:5", "resolve:0", "resolve:-1", "resolve:-1"), answers);
    }
}

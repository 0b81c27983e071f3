package com.lorretro.sfcar.business.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackUploadReq;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** SFC trip location upload job: during the trip the passenger track is uploaded under kf_sfc_track_id with the heading as extra data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFSFCUploadPositionTest {

    @Before @After
    public void freshTrackSdk() { // a new process has no track SDK set up yet; leave none for later classes
        org.robolectric.util.ReflectionHelpers.setField(TrackManager.getInstance(), "initParams", null);
    }

    @Test
    public void tripTrackCarriesPassengerHeading() throws Exception {
        LinkedBlockingQueue<BinaryMsg> sent = new LinkedBlockingQueue<>();
        // the long-connection channel the app gives the track SDK at start
        IDataChannel channel = new IDataChannel() {
            @Override public boolean isConnected() { return true; }
            @Override public BigInteger sendMessage(int msgType, BinaryMsg msg) { sent.add(msg); return BigInteger.ONE; }
            @Override public void setMsgCallback(IDataChannelMsgCallback callback) { }
        };
        Application app = RuntimeEnvironment.getApplication();
        TrackManager.getIntance().init(app, new TrackInitParams.Builder().setDataChannel(channel).build());

        KFSFCUploadPosition.INSTANCE.startUpload(87.5f);
        KFSFCUploadPosition.INSTANCE.stopUpload();    // stopping flushes the last upload

        BinaryMsg msg = sent.poll(5, TimeUnit.SECONDS);
        assertTrue("nothing uploaded", msg != null);
        TrackUploadReq req = new Wire().parseFrom(msg.payload.toByteArray(), TrackUploadReq.class);
        assertEquals("kf_sfc_track_id", req.track_id);
        assertEquals(Integer.valueOf(2), req.client_type);   // PASSENGER
        assertEquals("{\"direction\":87.5}", req.extra_data.utf8());

        // a second trip restarts with the new heading
        KFSFCUploadPosition.INSTANCE.startUpload(10f);
        KFSFCUploadPosition.INSTANCE.stopUpload();
        BinaryMsg second = sent.poll(5, TimeUnit.SECONDS);
        assertEquals("{\"direction\":10.0}",
                new Wire().parseFrom(second.payload.toByteArray(), TrackUploadReq.class).extra_data.utf8());
    }
}

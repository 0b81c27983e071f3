package com.veltefen.idocr.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** NFC ID card reader job: the facade inits against a server address and reports read failures (no tag, bad port) to the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderControllerTest {

    static class Recorder extends OnGetResultListener implements OnEidInitListener {
        final List<String> events = new ArrayList<>();
        @Override public void onSuccess() { events.add("init-ok"); }
        @Override public void onFailed(int code) { events.add("failed " + code); }
        @Override public void onSuccess(VeltefenResult result) { events.add("read " + result); }
        @Override public void onFailed(int code, String desc) { events.add("failed " + code); }
    }

    @After
    public void tearDown() {
        ReaderController.instance = null;
        ReadCardConfig.serverIp = null;
        ReadCardConfig.lastReturnCode = 0;
        ReadCardConfig.lastSuccessTime = 0;
        ReadCardConfig.cancelled = false;
    }

    @Test
    public void initThenReadWithoutTagReportsNoTagFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder rec = new Recorder();
        ReaderController reader = ReaderController.getInstance();

        reader.init(new VeltefenInitParams(app, "12345678901234567890", "127.0.0.1", 1, 9000), rec);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init-ok]", rec.events.toString());
        assertEquals("127.0.0.1", ReadCardConfig.serverIp);

        reader.readIdCard(1, null, rec);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init-ok, failed -53006]", rec.events.toString());
    }

    @Test
    public void badInitAndMissingListenerAreReported() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder rec = new Recorder();
        ReaderController reader = ReaderController.getInstance();

        reader.init(new VeltefenInitParams(app, "12345678901234567890", "127.0.0.1", 1, 70000), rec);
        reader.init(new VeltefenInitParams(app, "short", "127.0.0.1", 1, 9000), rec);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed -53010, failed -13003]", rec.events.toString());

        // a read after a failed init reports the init's code; a read without a listener reports -13008 to the last one
        ReadCardConfig.serverIp = "127.0.0.1";
        reader.readIdCard(1, null, rec);
        reader.readIdCard(1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed -53010, failed -13003, failed -13003, failed -13008]", rec.events.toString());

        // after release nothing more is reported
        reader.release();
        reader.onReadFailure(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rec.events.size());
    }
}

package com.weltetor.didispeech.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.weltetor.didispeech.factory.AssistantClient;
import com.weltetor.didispeech.framework.model.AudioRecordMode;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Wake-word detection job: the voice assistant's start without a wake model reports 5001, still listens (ready, 2001), and stop releases the recorder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechWakeUpTest {
    /** The wake thread's read loop sees the stop only after a full chunk (it would keep moving the test clock): hand it one. */
    @After
    public void endWakeLoop() throws Exception {
        com.weltetor.didispeech.framework.model.AudioRecordMode.getInstance().stopRecord(null, true);
        SpeechWakeUp.eventManager.pipeOut.write(new byte[SpeechWakeUp.eventManager.buffer.length]);
    }


    @Test
    public void startWithoutModelReportsAndListens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssistantClient client = DriverSpeechServer.getInstance(app).createClient("mapClient");
        List<String> heard = new CopyOnWriteArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("useMic", false);
        client.start(new DriverSpeechListener() {
            @Override public void onEventStatusChange(int status, Object data) { heard.add(String.valueOf(status)); }
            @Override public void onError(int errorType, Object data) { heard.add("error " + errorType); }
            @Override public Intent configCallBack() { return null; }
        }, params);
        try {
            Wait.until(() -> heard.size() >= 2);
            assertEquals(List.of("error 5001", "2001"), heard);
        } finally {
            client.stop();
        }
        assertFalse(AudioRecordMode.getInstance().consumers.toString(), AudioRecordMode.getInstance().consumers.contains(SpeechWakeUp.eventManager));
    }
}

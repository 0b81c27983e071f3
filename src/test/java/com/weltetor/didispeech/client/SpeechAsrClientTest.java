package com.weltetor.didispeech.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.weltetor.didispeech.factory.AssistantClient;

import com.zenvinia.rider.Wait;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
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

/** Speech recognition job: the voice assistant's client records outside PCM, the VAD finds speech, the audio goes to the speech server and its final result reaches the listener as 1007. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechAsrClientTest {
    /** The shared recorder's loop would keep running (and move the test clock) after the test. */
    @After
    public void stopRecorder() {
        com.weltetor.didispeech.framework.model.AudioRecordMode.getInstance().stopRecord(null, true);
    }


    @Test
    public void spokenAudioIsRecognisedByTheServer() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getMethod() + " " + request.getRequestUrl().queryParameter("idx"));
                String body = "GET".equals(request.getMethod())
                        ? "{\"asr_param\":{\"err_no\":0,\"status\":3},\"result\":\"go home\"}"
                        : "{\"asr_param\":{\"sid\":\"s1\",\"err_no\":0,\"idx\":" + request.getRequestUrl().queryParameter("idx") + "}}";
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AssistantClient client = DriverSpeechServer.getInstance(app).createClient("mapClient");
        List<String> heard = new CopyOnWriteArrayList<>();
        String url = server.url("/asr").toString();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("useMic", false); // as the map assistant asks while its own recorder runs
            client.startAsr(new DriverSpeechListener() {
                @Override public void onEventStatusChange(int status, Object data) {
                    if (status != 1003 && status != 1004) heard.add(status + (status == 1007 ? " " + data : ""));
                }
                @Override public void onError(int errorType, Object data) { heard.add("error " + data); }
                @Override public Intent configCallBack() {
                    return new Intent().putExtra("pid", 27000).putExtra("app", "map").putExtra("url", url);
                }
            }, params);

            byte[] speech = new byte[16000];
            for (int i = 0; i < speech.length; i += 2) speech[i + 1] = (byte) ((i / 2) % 40 < 20 ? 0x20 : -0x20);
            DriverSpeechServer.getInstance(app).sendPcmData(speech, speech.length);
            DriverSpeechServer.getInstance(app).sendPcmData(new byte[16000], 16000);

            Wait.until(() -> heard.stream().anyMatch(h -> h.startsWith("1007") || h.startsWith("error")));
            assertEquals(requests.toString(), "1001", heard.get(0));
            assertTrue(heard.toString(), heard.contains("1002"));
            String finish = heard.stream().filter(h -> h.startsWith("1007")).findFirst().orElse(heard.toString());
            assertEquals("go home", new JSONObject(finish.substring(5)).getString("result"));
            assertEquals("POST 0", requests.get(0)); // session first, then audio packet 1, then the result poll
            assertTrue(requests.toString(), requests.contains("POST 1") && requests.contains("GET null"));
        } finally {
            client.cancel();
            server.shutdown();
        }
    }
}

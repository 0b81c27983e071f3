package com.didi.speechsynthesizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.ISynthesizeDataCache;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.data.impl.OffLineDataOrganizer;
import com.didi.speechsynthesizer.network.SpeechPackageRequest;
import com.didi.speechsynthesizer.player.impl.OffLineSpeechPlayer;
import com.didi.speechsynthesizer.publicutility.SpeechError;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Text-to-speech job: the fusion synthesizer speaks through the server engine and, on a server error, replays the text offline; the online engine asks the speech server (kf.tts.host) for the text's audio, and the server engine for its speech packages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusionSpeechSynthesizerTest {

    /** Server engine that records what the fusion wrapper hands it instead of calling the network. */
    static class RecordingServer extends ServerSpeechSynthesizer {
        final List<String> spoken = new ArrayList<>();
        SpeechSynthesizerListener lastListener;

        @Override public int synthesizeAndSpeak(String text, boolean speak, SpeechSynthesizerListener l) {
            spoken.add(text);
            lastListener = l;
            return 0;
        }
        @Override public int getSynthesizerType() { return SpeechSynthesizer.TYPE_SERVER; }
    }

    /** Embedded engine that records what the fusion wrapper hands it instead of synthesizing. */
    static class RecordingEmbedded extends EmbeddedSpeechSynthesizer {
        final List<String> spoken = new ArrayList<>();
        SpeechSynthesizerListener lastListener;

        @Override public int synthesizeAndSpeak(String text, boolean speak, SpeechSynthesizerListener l) {
            spoken.add(text);
            lastListener = l;
            return 0;
        }
        @Override public int getSynthesizerType() { return SpeechSynthesizer.TYPE_EMBEDDED; }
    }

    static class ErrorListener implements SpeechSynthesizerListener {
        final List<Integer> errors = new ArrayList<>();
        @Override public void onStartWorking(SpeechSynthesizer s) { }
        @Override public void onSpeechStart(SpeechSynthesizer s) { }
        @Override public void onSpeechProgressChanged(SpeechSynthesizer s, byte[] d, int p) { }
        @Override public void onSpeechPause(SpeechSynthesizer s) { }
        @Override public void onSpeechResume(SpeechSynthesizer s) { }
        @Override public void onNewDataArrive(SpeechSynthesizer s, byte[] d, boolean last) { }
        @Override public void onCancel(SpeechSynthesizer s) { }
        @Override public void onSpeechFinish(SpeechSynthesizer s) { }
        @Override public void onSynthesizeFinish(SpeechSynthesizer s) { }
        @Override public void onError(SpeechSynthesizer s, SpeechError e) { errors.add(e.code); }
    }

    @After
    public void tearDown() {
        FusionSpeechSynthesizer.serverSynthesizer = null;
        FusionSpeechSynthesizer.embeddedSynthesizer = null;
        FusionSpeechSynthesizer.currentSynthesizer = null;
    }

    @Test
    public void serverErrorFallsBackToEmbeddedAndReplaysText() {
        ErrorListener caller = new ErrorListener();
        FusionSpeechSynthesizer fusion = (FusionSpeechSynthesizer) FusionSpeechSynthesizer.getInstance(
                RuntimeEnvironment.getApplication(), "", caller);
        RecordingServer server = new RecordingServer();
        RecordingEmbedded embedded = new RecordingEmbedded();
        FusionSpeechSynthesizer.serverSynthesizer = server; // the engines initEngine() would create
        FusionSpeechSynthesizer.embeddedSynthesizer = embedded;
        FusionSpeechSynthesizer.currentSynthesizer = server;

        assertEquals(2004, fusion.synthesizeAndSpeak("", true, caller));
        assertEquals(0, server.spoken.size());

        fusion.synthesizeAndSpeak("turn left", true, caller);
        assertEquals(1, server.spoken.size());
        assertSame(fusion.wrapperListener, server.lastListener);

        // the server engine fails: the caller is not told, the embedded engine speaks the same text
        server.lastListener.onError(server, new SpeechError(3001));
        assertSame(embedded, FusionSpeechSynthesizer.currentSynthesizer);
        assertEquals(1, embedded.spoken.size());
        assertEquals("turn left", embedded.spoken.get(0));
        assertEquals(0, caller.errors.size());

        // an embedded engine error reaches the caller
        embedded.lastListener.onError(embedded, new SpeechError(2005));
        assertEquals(1, caller.errors.size());
        assertEquals(2005, (int) caller.errors.get(0));
        assertEquals(1, embedded.spoken.size());
    }

    @Test
    public void embeddedErrorWithoutListenerIsNotReplayed() {
        FusionSpeechSynthesizer fusion = (FusionSpeechSynthesizer) FusionSpeechSynthesizer.getInstance(
                RuntimeEnvironment.getApplication(), "", null);
        RecordingEmbedded embedded = new RecordingEmbedded();
        FusionSpeechSynthesizer.serverSynthesizer = new RecordingServer();
        FusionSpeechSynthesizer.embeddedSynthesizer = embedded;
        FusionSpeechSynthesizer.currentSynthesizer = embedded;

        fusion.synthesizeAndSpeak("turn left", true, null); // a caller that wants no callbacks
        embedded.lastListener.onError(embedded, new SpeechError(2005));
        assertEquals(1, embedded.spoken.size()); // the failing engine is not asked again
    }

    @Test
    public void audioArrivingAfterCancelIsNotQueued() {
        OffLineDataOrganizer organizer = new OffLineDataOrganizer(RuntimeEnvironment.getApplication(), new SpeechSynthesizerConfig());
        organizer.reset();
        organizer.onNewData(new byte[]{1, 2});
        organizer.cancel();
        organizer.onNewData(new byte[]{3, 4}); // the engine's buffer that was on its way when cancel ran
        assertEquals(0, organizer.dataCache.getIndex());
    }

    @Test
    public void networkEnginesAskSpeechServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":7}"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"err_no\":7,\"err_msg\":\"x\"}"));
        server.start();
        System.setProperty("kf.tts.host", server.url("").toString().replaceAll("/$", ""));
        try {
            SpeechSynthesizer online = SpeechSynthesizer.newInstance(SpeechSynthesizer.TYPE_ONLINE, RuntimeEnvironment.getApplication(), "");
            assertEquals(0, online.synthesizeAndSpeak("turn left", false, new ErrorListener()));
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/speech/tts/kuakua/server/synth", request.getRequestUrl().encodedPath());
            assertTrue(request.getBody().readUtf8().contains("\"script\":\"turn left\""));

            // the server engine fetches the text's speech packages from the same host
            SpeechSynthesizer packages = SpeechSynthesizer.newInstance(SpeechSynthesizer.TYPE_SERVER, RuntimeEnvironment.getApplication(), "");
            packages.setParam("des_key", "key-0001"); // the body's DES key, a caller's extra param
            assertEquals(0, packages.synthesizeAndSpeak("turn right", false, new ErrorListener()));
            RecordedRequest packageRequest = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/tts", packageRequest.getRequestUrl().encodedPath());
        } finally {
            System.clearProperty("kf.tts.host");
            server.shutdown();
        }
    }

    @Test
    public void cancelledPackageRequestReportsNothing() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"err_no\":7,\"err_msg\":\"x\"}").setHeadersDelay(2, TimeUnit.SECONDS));
        server.start();
        System.setProperty("kf.tts.host", server.url("").toString().replaceAll("/$", ""));
        try {
            final List<Integer> results = new ArrayList<>();
            SpeechPackageRequest request = new SpeechPackageRequest(RuntimeEnvironment.getApplication(), null);
            request.setEntity(new ByteArrayEntity(new byte[]{1}));
            request.setRequestListener(results::add);
            request.start();
            server.takeRequest(5, TimeUnit.SECONDS);
            // the caller cancels while the server is still slow to answer
            request.cancel();
            request.join(5000);
            assertEquals(0, results.size());
        } finally {
            System.clearProperty("kf.tts.host");
            server.shutdown();
        }
    }

    @Test
    public void offlinePlayerWithoutListenerPlaysToTheEnd() throws Exception {
        ISynthesizeDataCache cache = new ISynthesizeDataCache() {
            boolean fetched;
            @Override public void addSpeechPackage(byte[] buffer) { }
            @Override public void clearCache() { }
            @Override public boolean hasNewPackage() { return !fetched; }
            @Override public SpeechPackage getAvailablePackage() {
                fetched = true;
                SpeechPackage speechPackage = new SpeechPackage();
                speechPackage.audioData = new byte[320];
                return speechPackage;
            }
            @Override public void setLastPackageReceived(boolean receivedLast) { }
            @Override public boolean isAllDataFetchedByPlayer() { return fetched; }
            @Override public void reset() { }
        };
        OffLineSpeechPlayer player = new OffLineSpeechPlayer(cache, new SpeechSynthesizerConfig(), null);
        player.play();
        player.executor.shutdown();
        assertTrue(player.executor.awaitTermination(5, TimeUnit.SECONDS));
        // the play loop ran through the package and ended
        assertTrue(player.taskIdle);
    }
}

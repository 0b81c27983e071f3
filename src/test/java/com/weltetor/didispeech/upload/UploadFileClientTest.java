package com.weltetor.didispeech.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Speech audio upload job: a finished recording is encrypted and sent; whatever the outcome the listener hears of it and no audio is left behind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadFileClientTest {
    /** The shared recorder's loop would keep running (and move the test clock) after the test. */
    @After
    public void stopRecorder() {
        com.weltetor.didispeech.framework.model.AudioRecordMode.getInstance().stopRecord(null, true);
    }


    @Test
    public void finishedRecordingIsReportedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app);
        UploadFileClient client = new UploadFileClient(app);
        List<String> heard = new CopyOnWriteArrayList<>();
        client.start(new UploadFileClient.FileStatusListener() {
            @Override public void onFileError(int status) { heard.add("error " + status); }
            @Override public void onFileSuccess(String path) { heard.add("sent " + path); }
        });
        SceneCommand command = new SceneCommand();
        command.mId = "scene-1";
        command.mCommand = "navigate";
        command.mCountry = "CN";
        command.mPid = "p-9";

        File missing = new File(app.getCacheDir(), "none.pcm");
        client.onComplete(missing, 0, command);
        waitFor(heard, 1);
        assertEquals("no recording: code 1", "error 1", heard.get(0));

        File recording = new File(app.getCacheDir(), "speech.pcm");
        Files.write(recording.toPath(), new byte[3200]);
        client.onComplete(recording, 0, command);
        waitFor(heard, 2);
        // the build has no speech server host, so the upload ends as a network failure (code 4)
        assertEquals("error 4", heard.get(1));
        assertFalse(recording.exists());
        assertFalse(new File(recording.getPath() + "_encrypt").exists());
    }

    private static void waitFor(List<String> heard, int n) throws InterruptedException {
        Wait.until(() -> heard.size() >= n);
        assertEquals(heard.toString(), n, heard.size());
    }
}

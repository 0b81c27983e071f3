package com.garvidor.didi.ipcall.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Call state receivers job: ringer-mode broadcasts reach the call page's listener as silent / vibrate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RingerModeReceiverTest {

    @Test
    public void ringerChangesAreReported() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        List<String> heard = new ArrayList<>();
        app.registerReceiver(new RingerModeReceiver(new RingerModeReceiver.RingerModeChangeListener() {
            @Override
            public void onVibrate() {
                heard.add("vibrate");
            }

            @Override
            public void onSilent() {
                heard.add("silent");
            }
        }), new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));

        for (int mode : new int[] {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL,
                AudioManager.RINGER_MODE_VIBRATE}) {
            audio.setRingerMode(mode);
            app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("silent", "vibrate"), heard);
    }
}

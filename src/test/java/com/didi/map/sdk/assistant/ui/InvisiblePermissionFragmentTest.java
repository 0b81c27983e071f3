package com.didi.map.sdk.assistant.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.util.AssistantPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Record-audio permission request job: a refused microphone is stored, so the next prompt opens the go-to-settings dialog; a grant clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvisiblePermissionFragmentTest {

    @Test
    public void refusalIsStoredAndLeadsToSettingsDialog() {
        AssistantPref.instance = null;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InvisiblePermissionFragment fragment = new InvisiblePermissionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "perm").commitNow();
        String[] mic = {"android.permission.RECORD_AUDIO"};

        fragment.onRequestPermissionsResult(InvisiblePermissionFragment.REQ_AUDIO_PERMISSION, mic,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AssistantPref.getInstance(activity).isRecordPermissionDenied());

        fragment.promptPermission();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(InvisiblePermissionFragment.DIALOG_TAG_AUDIO_PERMISSION));

        fragment.onRequestPermissionsResult(InvisiblePermissionFragment.REQ_AUDIO_PERMISSION, mic,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(AssistantPref.getInstance(activity).isRecordPermissionDenied());
    }
}

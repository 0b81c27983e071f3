package com.didi.map.sdk.assistant.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Checks the microphone permission the assistant needs, and asks for it. */
public class AudioPermissionHelper {

    public static final int REQUEST_CODE_RECORD_AUDIO = 0x1001;

    private static boolean granted(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the system grants the permission now. */
    public boolean checkPermissionBySystem(Activity activity) {
        return granted(activity);
    }

    /** Whether the permission is granted; if not, the fragment asks the user for it. */
    public boolean checkAndPromptPermission(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (granted(fragment.getContext())) {
            return true;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
        return false;
    }

    /** Whether the permission is granted; if not, the activity asks the user for it. */
    public boolean checkAndPromptPermission(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        if (granted(activity)) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
        return false;
    }
}

package com.didi.safety.onesdk.util;

import android.content.Context;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.manager.OneSdkManager;

import java.io.File;
import java.util.Locale;

/** Finds the voice prompts: bundled in res/raw, or downloaded into the app's files. */
public final class ResourceUtil {
    public static final String AUDIO_FACE_TAG = "onesdk_audio_face_tip";
    public static final String AUDIO_FACE_LONG_TAG = "onesdk_audio_face_tip_long";
    public static final String AUDIO_READ_ALOUD_TAG = "onesdk_audio_read_aloud";

    private ResourceUtil() {
    }

    /** The raw resource id of the named prompt, or -1 if it is not bundled. */
    public static int getLocalResourceId(BIZ_TYPE type, String name) {
        Context c = OneSdkManager.getApplicationContext();
        if (c == null || name == null) {
            return -1;
        }
        int id = c.getResources().getIdentifier(name, "raw", c.getPackageName());
        return id == 0 ? -1 : id;
    }

    /** Where the named prompt of this business is kept when downloaded, or null without a context. */
    public static String getDownloadResourcePath(BIZ_TYPE type, String name) {
        Context c = OneSdkManager.getApplicationContext();
        if (c == null || name == null) {
            return null;
        }
        String dir = type == null ? "common" : type.name().toLowerCase(Locale.ROOT);
        return new File(new File(new File(c.getFilesDir(), "onesdk_resource"), dir), name).getAbsolutePath();
    }
}

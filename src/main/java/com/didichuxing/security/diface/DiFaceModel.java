/*
 * Maps bundled audio file names to raw resource ids in a static table filled when the class loads,
 * and looks them up by name.
 */
package com.didichuxing.security.diface;

import com.didichuxing.security.model.diface.R;

import java.util.HashMap;

public class DiFaceModel {

    /**
     * Raw HashMap from file name to Integer resource id; getResourceId casts the values back to
     * Integer.
     */
    public static final HashMap resourceIdMap = new HashMap();

    static {
        resourceIdMap.put("onesdk_face_meglive_eye_blink.mp3", R.raw.onesdk_face_meglive_eye_blink);
        resourceIdMap.put("onesdk_face_meglive_failed.mp3", R.raw.onesdk_face_meglive_failed);
        resourceIdMap.put("onesdk_face_meglive_mouth_open.mp3", R.raw.onesdk_face_meglive_mouth_open);
        resourceIdMap.put("onesdk_face_meglive_pitch_down.mp3", R.raw.onesdk_face_meglive_pitch_down);
        resourceIdMap.put("onesdk_face_meglive_success.mp3", R.raw.onesdk_face_meglive_success);
        resourceIdMap.put("onesdk_face_meglive_well_done.mp3", R.raw.onesdk_face_meglive_well_done);
        resourceIdMap.put("onesdk_face_meglive_yaw.mp3", R.raw.onesdk_face_meglive_yaw);

        resourceIdMap.put("onesdk_audio_read_aloud.mp3", R.raw.onesdk_audio_read_aloud);
        resourceIdMap.put("onesdk_audio_face_tip.mp3", R.raw.onesdk_audio_face_tip);
        resourceIdMap.put("onesdk_audio_face_tip_long.mp3", R.raw.onesdk_audio_face_tip_long);
    }

    /**
     * Always returns true; the result doesn't depend on the table.
     */
    public static boolean hasLocalModel() {
        return true;
    }

    /**
     * Returns -1 for unknown or null names: "onesdk_audio_face_tip.mp3" gives its raw id, while
     * "onesdk_audio_face_tip" gives -1, so callers must include the .mp3 extension.
     */
    public static int getResourceId(String resourceName) {
        Integer resourceId = (Integer) resourceIdMap.get(resourceName);
        if (resourceId == null) {
            return -1;
        }
        return resourceId.intValue();
    }
}

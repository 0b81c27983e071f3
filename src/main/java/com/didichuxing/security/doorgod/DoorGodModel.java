/*
 * Holds a static lookup from audio file names to raw resource ids, filled once when the class
 * initialises, and exposes a name-based lookup that returns -1 for names not in the table. The
 * table is public and mutable, so entries added elsewhere are also found by getResourceId.
 */
package com.didichuxing.security.doorgod;

import com.didichuxing.security.model.doorgod.R;

import java.util.HashMap;

public class DoorGodModel {

    /**
     * Keys are full file names including the .mp3 extension; values are Integer ids read back with
     * a cast in getResourceId.
     */
    public static final HashMap resourceIdMap = new HashMap();

    static {
        // Each key is its resource name plus .mp3, so a new sound needs both the raw resource and
        // a matching line here.
        resourceIdMap.put("safe_god_sound_collectpg_focus.mp3", R.raw.safe_god_sound_collectpg_focus);
        resourceIdMap.put("safe_god_sound_collectpg_focus_done.mp3", R.raw.safe_god_sound_collectpg_focus_done);
        resourceIdMap.put("safe_god_sound_collectpg_taking_pictures.mp3", R.raw.safe_god_sound_collectpg_taking_pictures);
        resourceIdMap.put("safe_god_sound_cyzg_guide.mp3", R.raw.safe_god_sound_cyzg_guide);
        resourceIdMap.put("safe_god_sound_jdk_guide.mp3", R.raw.safe_god_sound_jdk_guide);
        resourceIdMap.put("safe_god_sound_uploadpg.mp3", R.raw.safe_god_sound_uploadpg);
        resourceIdMap.put("safety_god_sound_electronic_jsz.mp3", R.raw.safety_god_sound_electronic_jsz);
        resourceIdMap.put("safety_god_sound_electronic_xsz.mp3", R.raw.safety_god_sound_electronic_xsz);
        resourceIdMap.put("safety_god_sound_no_good_quality_b.mp3", R.raw.safety_god_sound_no_good_quality_b);
        resourceIdMap.put("safety_god_sound_no_good_quality_c1_nocarnodoor.mp3", R.raw.safety_god_sound_no_good_quality_c1_nocarnodoor);
        resourceIdMap.put("safety_god_sound_no_good_quality_c1_toodark.mp3", R.raw.safety_god_sound_no_good_quality_c1_toodark);
        resourceIdMap.put("safety_god_sound_no_good_quality_r.mp3", R.raw.safety_god_sound_no_good_quality_r);
        resourceIdMap.put("safety_god_sound_pos_not_centered.mp3", R.raw.safety_god_sound_pos_not_centered);
        resourceIdMap.put("safety_god_sound_step_intro.mp3", R.raw.safety_god_sound_step_intro);
        resourceIdMap.put("safety_god_sound_step_recognize.mp3", R.raw.safety_god_sound_step_recognize);
        resourceIdMap.put("safety_god_sound_step_upload.mp3", R.raw.safety_god_sound_step_upload);
        resourceIdMap.put("safety_god_sound_step_upload_c1.mp3", R.raw.safety_god_sound_step_upload_c1);
        resourceIdMap.put("safety_god_sound_step_upload_c2.mp3", R.raw.safety_god_sound_step_upload_c2);
        resourceIdMap.put("safety_god_sound_too_close.mp3", R.raw.safety_god_sound_too_close);
        resourceIdMap.put("safety_god_sound_too_far.mp3", R.raw.safety_god_sound_too_far);
        resourceIdMap.put("safety_god_sound_wrong_label_x1.mp3", R.raw.safety_god_sound_wrong_label_x1);
        resourceIdMap.put("safety_god_sound_wrong_label_x2.mp3", R.raw.safety_god_sound_wrong_label_x2);
    }

    /**
     * Always returns true regardless of what the table holds.
     */
    public static boolean hasLocalModel() {
        return true;
    }

    /**
     * Lookup is exact and case-sensitive: "safety_god_sound_too_far.mp3" returns its id, while the
     * same name without .mp3, or a null name, returns -1.
     */
    public static int getResourceId(final String resourceName) {
        Integer resourceId = (Integer) resourceIdMap.get(resourceName);
        if (resourceId == null) {
            return -1;
        }
        return resourceId.intValue();
    }
}

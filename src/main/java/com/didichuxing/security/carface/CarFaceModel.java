/*
 * Maps audio file names to the raw audio resource ids packaged with this module, so code holding
 * only a file name can find the bundled sound. Lookups go through getResourceId, which turns an
 * unknown name into -1 rather than null.
 */
package com.didichuxing.security.carface;

import com.didichuxing.security.model.carface.R;

import java.util.HashMap;

public class CarFaceModel {

    /**
     * Public and mutable: entries are filled once in the static block, and any later put from
     * outside changes what getResourceId returns. Keys keep the .mp3 extension, so lookups must
     * pass the full file name, e.g. carface_good.mp3, not carface_good.
     */
    public static final HashMap<String, Integer> resourceIds = new HashMap<>();

    static {
        resourceIds.put("car_guide_closedoubleflash.mp3",  R.raw.car_guide_closedoubleflash);
        resourceIds.put("carface_car_guide_normal.mp3",  R.raw.carface_car_guide_normal);
        resourceIds.put("carface_car_guide_random.mp3",  R.raw.carface_car_guide_random);
        resourceIds.put("carface_car_incomplete.mp3",  R.raw.carface_car_incomplete);
        resourceIds.put("carface_chetouchewei_guide.mp3",  R.raw.carface_chetouchewei_guide);
        resourceIds.put("carface_click_to_focus.mp3",  R.raw.carface_click_to_focus);
        resourceIds.put("carface_focusing_not_move.mp3",  R.raw.carface_focusing_not_move);
        resourceIds.put("carface_good.mp3",  R.raw.carface_good);
        resourceIds.put("carface_good_stay_still.mp3",  R.raw.carface_good_stay_still);
        resourceIds.put("carface_high_light.mp3",  R.raw.carface_high_light);
        resourceIds.put("carface_keep_light.mp3",  R.raw.carface_keep_light);
        resourceIds.put("carface_low_light.mp3",  R.raw.carface_low_light);
        resourceIds.put("carface_no_car.mp3",  R.raw.carface_no_car);
        resourceIds.put("carface_not_detect_plate.mp3",  R.raw.carface_not_detect_plate);
        resourceIds.put("carface_plate_incomplete.mp3",  R.raw.carface_plate_incomplete);
        resourceIds.put("carface_plate_unsharpness.mp3",  R.raw.carface_plate_unsharpness);
        resourceIds.put("carface_recording.mp3",  R.raw.carface_recording);
        resourceIds.put("carface_shoot_failed.mp3",  R.raw.carface_shoot_failed);
        resourceIds.put("carface_shoot_front.mp3",  R.raw.carface_shoot_front);
        resourceIds.put("carface_shoot_rear.mp3",  R.raw.carface_shoot_rear);
        resourceIds.put("carface_too_brigtness.mp3",  R.raw.carface_too_brigtness);
        resourceIds.put("carface_too_close.mp3",  R.raw.carface_too_close);
        resourceIds.put("carface_too_far.mp3",  R.raw.carface_too_far);
        resourceIds.put("carface_verify.mp3",  R.raw.carface_verify);
        resourceIds.put("carface_verify_video.mp3",  R.raw.carface_verify_video);
    }

    /**
     * Reports true unconditionally; the audio it maps ships inside this module's resources.
     */
    public static boolean hasLocalModel() {
        return true;
    }

    public static int getResourceId(String resName) {
        Integer integer = resourceIds.get(resName);
        // A name absent from the map, including null, gives -1, which callers must check before
        // using the value as a resource id.
        if (integer == null) {
            return -1;
        }
        return integer;
    }
}

/*
 * Per-mille sampling: rates of 1000 or more always pass and rates of 0 or less never pass.
 */
package com.didi.vdr.omegautils;

import java.util.Random;

public class OmegaUtils {

    public static final Random random = new Random();

    public static boolean isSampledByPermil(int samplePermil) {
        if (samplePermil >= 1000) {
            return true;
        }
        if (samplePermil <= 0) {
            return false;
        }
        // A uniform draw from 0 to 999 passes when it is below the rate, so 250 passes about a
        // quarter of the time.
        int value = random.nextInt(1000);
        return value < samplePermil;
    }
}

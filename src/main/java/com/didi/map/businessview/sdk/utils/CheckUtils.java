/*
 * Turns ARCoreCheckerAndGenerator's boolean ARCore availability check into Constant's integer
 * flags: 1 when ARCore is available, 0 otherwise.
 */
package com.didi.map.businessview.sdk.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;
import com.didi.map.businessview.sdk.Constant;

public class CheckUtils {
    public static int checkAvailabilityOfArcore(@NonNull Context context) {
        boolean check = ARCoreCheckerAndGenerator.checkAvailabilityOfArcore(context);
        return check ? Constant.AR_CORE_SUPPORTED : Constant.AR_CORE_NOT_SUPPORTED;
    }
}

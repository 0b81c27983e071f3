package com.didichuxing.dfbasesdk.camera2;

import android.os.Build;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Devices whose camera preview is drawn at 85% size. A device is matched by its model name
 * (Build.MODEL, lower case). The list of such models is not known here, so it starts empty.
 */
public final class PhoneList2 {

    private static final Set<String> ADAPTER_MODELS = Collections.synchronizedSet(new HashSet<String>());

    private PhoneList2() {
    }

    public static boolean isAdapterPhone() {
        String model = Build.MODEL;
        return model != null && ADAPTER_MODELS.contains(model.toLowerCase(Locale.ROOT));
    }
}

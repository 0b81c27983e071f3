/*
 * Stand-in for the Megvii liveness SDK's license (com.megvii.livenessdetection, served by no registry here).
 * The license is checked by the SDK's native engine, which is not here: there is never a cached license and
 * every license offered is refused (0), so the check stays in force.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    private final Context context;

    public LivenessLicenseManager(Context context) {
        this.context = context;
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }

    @Override
    public long setLicense(String license) {
        return 0;
    }
}

/*
 * Stand-in for the Megvii face SDK's license manager (com.megvii.licensemanager, served by no registry here).
 * It collects the registered product licenses. The SDK's device context for a license request is made by
 * its native engine, which is not here, so the context is empty.
 */
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final Context context;
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
        this.context = context;
    }

    public void registerLicenseManager(ILicenseManager manager) {
        if (manager != null && !managers.contains(manager)) {
            managers.add(manager);
        }
    }

    public String getContext(String uuid) {
        return "";
    }
}

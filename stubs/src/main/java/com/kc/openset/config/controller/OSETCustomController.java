// Stand-in for the AdSet (OpenSet) ads SDK (com.kc.openset), which no registry here serves:
// it never loads or shows an ad; loads report a failure and S2S info is empty.
package com.kc.openset.config.controller;

public abstract class OSETCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }
}

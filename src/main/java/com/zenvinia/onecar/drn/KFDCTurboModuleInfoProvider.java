/*
 * Declares the single React module KFDRNTurboOrderService under its own name.
 */
package com.zenvinia.onecar.drn;

import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

class KFDCTurboModuleInfoProvider implements ReactModuleInfoProvider {
    @Override
    public final Map<String, ReactModuleInfo> getReactModuleInfos() {
        Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
        // The final true marks it a TurboModule; the others say it cannot override an existing
        // module, needs no eager init, has constants and is not a C++ module.
        moduleInfos.put("KFDRNTurboOrderService", new ReactModuleInfo("KFDRNTurboOrderService", "KFDRNTurboOrderService", false, false, true, false, true));
        return moduleInfos;
    }
}

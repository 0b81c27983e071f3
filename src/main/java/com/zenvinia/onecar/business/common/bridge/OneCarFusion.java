/*
 * Passes a fixed module-name string and the OneCarFusionModule class to FusionEngine's
 * single-letter static method.
 */
package com.zenvinia.onecar.business.common.bridge;

import com.didi.onehybrid.FusionEngine;

public class OneCarFusion {

    public static void registerModules() {
        FusionEngine.a("DiDiOneCarModule", OneCarFusionModule.class);
    }
}

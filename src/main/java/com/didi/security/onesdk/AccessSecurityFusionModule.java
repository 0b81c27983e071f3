package com.didi.security.onesdk;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * The bridge module that {@link AccessSecurity#init} exports to the hybrid pages as
 * "OneSDKAccessSecurityModule".
 */
public class AccessSecurityFusionModule extends BaseHybridModule {

    public AccessSecurityFusionModule(HybridableContainer container) {
        super(container);
    }
}

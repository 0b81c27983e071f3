/*
 * Collects BusinessVisibilityDelegate providers into a set and reports the business id list once,
 * the first time an instance is constructed. The constructor starts with an empty ordered set and
 * a LogTimer.ElapsedTime. initDelegates later swaps in a fresh set and fills it through the base
 * class's loadDelegateInstances. Instances come from getInstance, since the constructor is
 * private.
 */
package com.zenvinia.sdk.app;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.LogTimer;
import com.didi.sdk.util.SingletonHolder;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.app.delegate.BusinessVisibilityDelegate;
import com.zenvinia.sdk.spi.AbstractDelegateManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class BizVisibilityDelegateManager extends AbstractDelegateManager<BusinessVisibilityDelegate> {

    private static Logger logger = LoggerFactory.a("BizVisibilityDelegateManager");
    private Set<BusinessVisibilityDelegate> visibilityDelegates;
    private LogTimer.ElapsedTime elapsedTimer;
    private static boolean initialized = false;

    private BizVisibilityDelegateManager() {
        visibilityDelegates = new LinkedHashSet<>();
        elapsedTimer = new LogTimer.ElapsedTime();
        logBusinessIds();
    }

    /**
     * The static flag checked under the class lock keeps the id list going to logger.a once per
     * class load, even when several threads build instances.
     */
    private synchronized static void logBusinessIds() {
        if (!initialized) {
            initialized = true;
            logger.a("Business Ids: %s", Arrays.toString(Constant.BUSINESS_IDS));
        }
    }

    public final void initDelegates() {
        // The new HashSet drops delegates gathered earlier and the insertion order the
        // constructor's LinkedHashSet kept.
        visibilityDelegates = new HashSet<>();
        loadDelegateInstances(BusinessVisibilityDelegate.class, new DelegateListener<BusinessVisibilityDelegate>() {
            @Override
            public void onDelegate(Object provider, String alias) {
                addDelegate(alias, (BusinessVisibilityDelegate) provider);
            }

            // The alias is ignored, and a provider equal to one already held is not added again.
            private void addDelegate(String alias, BusinessVisibilityDelegate provider) {
                visibilityDelegates.add(provider);
            }
        });
    }

    public static BizVisibilityDelegateManager getInstance() {
        return SingletonHolder.a(BizVisibilityDelegateManager.class);
    }


}

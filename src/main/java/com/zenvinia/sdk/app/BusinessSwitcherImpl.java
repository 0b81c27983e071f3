/*
 * Collects the BusinessSwitcher delegates that loadDelegateInstances reports during construction
 * into a map keyed by business name.
 */
package com.zenvinia.sdk.app;

import com.zenvinia.sdk.app.delegate.BusinessSwitcher;
import com.zenvinia.sdk.spi.AbstractDelegateManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 业务切换代理实现类
 */
public class BusinessSwitcherImpl extends AbstractDelegateManager<BusinessSwitcher> implements BusinessSwitcher {

    /**
     * A LinkedHashMap keeps discovery order; a later delegate with the same biz key replaces the
     * earlier one but keeps the first insertion position.
     */
    private Map<String, BusinessSwitcher> switchers = new LinkedHashMap<>();

    private BusinessSwitcherImpl() {
        super();
        loadDelegateInstances(BusinessSwitcher.class, new DelegateListener() {
            @Override
            public final void onDelegate(Object businessSwitcher, String biz) {
                putSwitcher(biz, (BusinessSwitcher) businessSwitcher);
            }
        });
    }

    private void putSwitcher(String biz, BusinessSwitcher switcher) {
        switchers.put(biz, switcher);
    }
}

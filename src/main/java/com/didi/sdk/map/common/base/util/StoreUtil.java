/*
 * Adds a business id to the ids exposed through the shared ConstantHolder by replacing its
 * ConstantListener with one that returns the previous ids plus the new one.
 */
package com.didi.sdk.map.common.base.util;

import android.text.TextUtils;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreUtil {
    public static final String POI_STORE_KEY = "framework";
    
    public static void appendBaseStoreBusinessId(String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return;
        }

        ConstantListener bsListener = ConstantHolder.getInstance().getConstantListener();

        // The current listener's ids are copied first, so calls accumulate: adding "a" and then
        // "b" yields [a, b]. An empty or null id, or one already listed, leaves the listener
        // untouched.
        final List<String> businessIds = new ArrayList<>();
        if (bsListener != null) {
            String[] temp = ConstantHolder.getInstance().getConstantListener().getBusinessIds();
            Collections.addAll(businessIds, temp);
        }
        if (!businessIds.contains(businessId)) {
            businessIds.add(businessId);
            // The replacement closes over businessIds, so every getBusinessIds call builds a fresh
            // array from this list.
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return businessIds.toArray(new String[businessIds.size()]);
                }
            });
        }
    }
}

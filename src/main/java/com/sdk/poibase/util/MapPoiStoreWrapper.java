/*
 * Returns the PoiStore singleton after making sure, on the first call, that the global constant
 * listener's business ids include the map id.
 */
package com.sdk.poibase.util;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.PoiStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapPoiStoreWrapper {

    public static boolean initialized;

    public static PoiStore getPoiStore(Context context) {
        // The flag is set after the first pass whether or not the listener was replaced, so later
        // calls go straight to the store.
        if (!initialized) {
            ConstantListener cl = ConstantHolder.getInstance().getConstantListener();
            final List<String> businessIds = new ArrayList<String>();
            if (cl != null) {
                // Copies the ids of any existing listener; with none, the list starts empty.
                Collections.addAll(businessIds, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
            }

            if (!businessIds.contains("didimap")) {
                businessIds.add("didimap");
                // The replacement returns an array built from the list captured here, holding the
                // earlier ids plus the added one.
                ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                    @Override
                    public String[] getBusinessIds() {
                        return businessIds.toArray(new String[businessIds.size()]);
                    }
                });
            }
            initialized = true;
        }
        // The context must be non-null, since its application context is taken.
        return PoiStore.getInstance(context.getApplicationContext());
    }

}

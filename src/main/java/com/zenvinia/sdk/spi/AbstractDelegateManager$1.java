/*
 * Collects delegates into the given LinkedHashSet, adding each object it receives and ignoring the
 * alias.
 */
package com.zenvinia.sdk.spi;

import java.util.LinkedHashSet;

class AbstractDelegateManager$1 implements AbstractDelegateManager.DelegateListener<Object> {

    public AbstractDelegateManager$1(LinkedHashSet linkedHashSet) {
        this.targetSet = linkedHashSet;
    }

    public final LinkedHashSet targetSet;

    @Override
    public final void onDelegate(Object obj, String str) {
        targetSet.add(obj);
    }
}

/*
 * Adds every loaded delegate to the collection field and ignores the alias; the field must be
 * assigned first.
 */
package com.didi.sdk.app.delegate;

import java.util.Collection;

class CollectingDelegateListener implements AbstractDelegateManager.DelegateListener {

    Collection collection;

    @Override
    public final void onDelegateLoaded(String name, Object delegate) {
        collection.add(delegate);
    }
}

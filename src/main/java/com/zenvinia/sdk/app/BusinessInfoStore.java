/*
 * Store subclass registered under the name framework-BusinessInfoStore; the private constructor
 * blocks construction from other classes.
 */
package com.zenvinia.sdk.app;

import com.didi.sdk.store.BaseStore;

public class BusinessInfoStore extends BaseStore{

    private BusinessInfoStore() {
        super("framework-BusinessInfoStore");
    }
}

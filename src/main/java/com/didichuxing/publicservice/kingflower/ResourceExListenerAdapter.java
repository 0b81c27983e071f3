/*
 * Implements the resource listener with empty callbacks and a canShow that returns true, so a
 * subclass overrides only what it needs.
 */
package com.didichuxing.publicservice.kingflower;

public class ResourceExListenerAdapter implements LorreTroResourceApi.ResourceListener {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public boolean canShow() {
        return true;
    }

    public void onDataError() {

    }
}

/*
 * Process-wide singleton that hands out a label, two views, a query getter and a city selecter
 * only to the owner that claimed it. claim takes effect only while ownerId is -1, getters return
 * null for any other id, and release by the owner clears those references and frees the slot.
 */
package com.sdk.address;

import android.view.View;

import com.sdk.poibase.AddressQueryGetter;

import java.lang.ref.WeakReference;

public class DidiAddressCustomInjector {

    private int ownerId = -1;
    private String label = null; // 标签
    private View primaryView = null;
    private View secondaryView = null;
    private AddressQueryGetter queryGetter = null;
    private AddressCitySelecter citySelecter = null;
    private WeakReference<View> viewRef = null;

    public static DidiAddressCustomInjector getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily and
        // only once.
        return SingletonHolder.instance;
    }

    private final static class SingletonHolder {
        private static final DidiAddressCustomInjector instance
                = new DidiAddressCustomInjector();
    }

    /**
     * The first claimant wins; a claim with another id is ignored until the owner releases.
     */
    public final void claim(int ownerId) {
        if (this.ownerId == -1) {
            this.ownerId = ownerId;
        }
    }

    public final String getLabel(int ownerId) {
        if (this.ownerId == ownerId) {
            return label;
        }
        return null;
    }

    public final View getSecondaryView(int ownerId) {
        if (this.ownerId == ownerId) {
            return secondaryView;
        }
        return null;
    }

    public final View getPrimaryView(int ownerId) {
        if (this.ownerId == ownerId) {
            return primaryView;
        }
        return null;
    }

    public final AddressQueryGetter getQueryGetter(int ownerId) {
        if (this.ownerId == ownerId) {
            return queryGetter;
        }
        return null;
    }

    public final AddressCitySelecter getCitySelecter(int ownerId) {
        if (this.ownerId == ownerId) {
            return citySelecter;
        }
        return null;
    }

    public final void release(int ownerId) {
        if (this.ownerId == ownerId) {
            this.label = null;
            this.primaryView = null;
            this.queryGetter = null;
            this.citySelecter = null;
            this.secondaryView = null;
            this.ownerId = -1;
        }
    }

    /**
     * Returns null when no reference is held or its view has been collected.
     */
    public final View getCurrentView() {
        View view = null;
        if (viewRef != null) {
            view = viewRef.get();
        }
        return view;
    }
}

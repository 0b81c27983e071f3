/*
 * A process-wide singleton that holds UI customizations (city selector, empty view, tip view,
 * query getter) for one owner at a time. An owner claims the slot with setHashcode, fills it
 * through the setters, reads back only with its own hashcode, and frees it with clear. Any other
 * hashcode gets null from every getter.
 */
package com.didi.address;

import android.view.View;

import com.sdk.address.AddressCitySelecter;
import com.sdk.poibase.AddressQueryGetter;

import java.lang.ref.WeakReference;

public class DidiAddressCustomInjector {
    public AddressCitySelecter citySelecter = null;
    /**
     * -1 marks the slot as unclaimed. setHashcode accepts a new owner only while the field holds
     * -1.
     */
    public int hashcode = -1;
    public View emptyView = null;
    public AddressQueryGetter queryGetter = null;
    public View tipView = null;

    public static final class SingletonHolder {
        /**
         * The instance is created lazily on the first getInstance call, and JVM class
         * initialization guarantees only one is built.
         */
        public final static DidiAddressCustomInjector instance = new DidiAddressCustomInjector();
    }

    public static DidiAddressCustomInjector getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only the current owner can release the slot. For example, with owner 42 set, clear(7) does
     * nothing, while clear(42) drops all four references and resets the owner to -1.
     */
    public void clear(int hashcode) {

        if (this.hashcode == hashcode) {
            this.emptyView = null;
            this.queryGetter = null;
            this.citySelecter = null;
            this.tipView = null;
            this.hashcode = -1;
        }
    }

    public AddressCitySelecter getCitySelecter(int hashcode) {

        if (this.hashcode == hashcode) {
            return this.citySelecter;
        }

        return null;
    }

    public View getEmptyView(int hashcode) {
        if (this.hashcode == hashcode) {
            return this.emptyView;
        }

        return null;
    }

    public AddressQueryGetter getQueryGetter(int hashcode) {
        if (this.hashcode == hashcode) {
            return queryGetter;
        }

        return null;
    }

    public View getTipView(int hashcode) {
        if (this.hashcode == hashcode) {
            return tipView;
        }

        return null;
    }


    /**
     * The setters do not check the owner, so they write into the current slot whoever calls them.
     */
    public void setCitySelecter(AddressCitySelecter citySelecter) {
        this.citySelecter = citySelecter;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * The first claim wins: after setHashcode(42), setHashcode(7) is ignored until clear(42)
     * resets the field to -1.
     */
    public void setHashcode(int hashcode) {
        if (this.hashcode == -1) {
            this.hashcode = hashcode;
        }

    }

    public void setQueryGetter(AddressQueryGetter queryGetter) {
        this.queryGetter = queryGetter;
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
    }

    public void setWayPointFinishView(WeakReference<View> wayPointFinishView) {
    }
}

package com.didi.sdk.address.widget;

import com.didi.sdk.address.address.entity.Address;

/**
 * A row of EmptyView's list: 1 the start address, 2 a tip row (tapping it retries), 3 an address.
 */
public class EmptyViewItem {
    public int emptyViewType;
    public Address address;

    public EmptyViewItem(int emptyViewType) {
        this.emptyViewType = emptyViewType;
    }

    public EmptyViewItem(int emptyViewType, Address address) {
        this.emptyViewType = emptyViewType;
        this.address = address;
    }

    /** An address row (type 3). */
    public EmptyViewItem(Address address) {
        this(3, address);
    }
}

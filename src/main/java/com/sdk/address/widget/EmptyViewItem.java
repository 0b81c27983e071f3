package com.sdk.address.widget;

/**
 * Stands in for the missing row of EmptyView's list: its kind (emptyViewType 1, 2 or 3, as
 * EmptyView and EmptyViewItemAdapter read it) and, for address rows, the address it shows.
 */
public class EmptyViewItem {
    public int emptyViewType;
    public Object address;
}

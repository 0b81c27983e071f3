package com.didi.address.collection.interfaces;

/** Told when a favourite row is swiped open, so the list can close the other open row. */
public interface OnExpendListener {
    void onExpend();
}

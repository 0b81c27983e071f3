/*
 * Holds the BubblesControl for a group of bubbles; no operations are defined on it.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.BubblesControl;

public class BubbleGroup {
    private BubblesControl bubblesControl;

    public BubbleGroup(BubblesControl control) {
        this.bubblesControl = control;
    }
}

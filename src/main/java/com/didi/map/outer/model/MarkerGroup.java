/*
 * Handle for a group of markers identified by groupId. clear forwards clear(groupId) to the
 * MarkerGroupControl and does nothing when no control was given.
 */
package com.didi.map.outer.model;

import com.didi.map.alpha.maps.internal.MarkerGroupControl;

public class MarkerGroup {
    private String groupId = "";
    private MarkerGroupControl control;

    public MarkerGroup(MarkerGroupControl control, String groupId) {
        this.control = control;
        this.groupId = groupId;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final void clear() {
        if (this.control != null) {
            this.control.clear(this.groupId);
        }
    }
}

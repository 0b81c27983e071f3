package com.didi.map.travel.callback;

import com.didi.map.outer.map.DMarker;

/**
 * Told when a route bubble is clicked.
 */
public interface BubbleClickListener {

    void onClick(String routerId, DMarker marker);
}

/*
 * Receives taps on map elements: a string for a plain element, traffic icons and annotations must
 * be handled, while parking, extend icon and bubble taps default to doing nothing.
 */
package com.didi.map.core.element;

public interface OnMapElementClickListener {
    void onElementClick(String s);

    void onTrafficIconClick(MapTrafficIcon mapTrafficIcon);

    void onAnnotationClick(MapAnnotation mapAnnotation);

    default void onClickVioPark(VioParkContent vioParkContent) {
    }

    default void onExtendIconClick(MapExtendIcon mapExtendIcon) {
    }

    /** A tap on a traffic-block (alive jam) bubble. */
    default void onClickBubble(ClickBlockBubbleParam param) {
    }
}

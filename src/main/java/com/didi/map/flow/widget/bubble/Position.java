/*
 * Four corners a bubble can occupy; declaration order sets scoring order.
 */
package com.didi.map.flow.widget.bubble;

public enum Position {

    LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM

}

/*
 * Declares no members, so implementing it, as Bubble does, adds no behaviour.
 */
package com.didi.map.flow.widget.bubble;

public interface Square {

}

/*
 * Single-method interface that returns a caller id string on request.
 */
package com.didi.map.flow.scene.global;

public interface IConfirmGetter {
    String getCallerId();
}

/*
 * Single-method callback through which a navigation map scene asks its owner for a best-view
 * refresh.
 */
package com.didi.map.flow.scene.order.confirm.normal;

public interface INavMapListener {
    void notifyDoBestView();
}

/*
 * Empty interface with no methods; implementers take on no obligations.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.listener;

public interface XPanelViewListener {
}

/*
 * Contract for a first-card group that decides, from the scroll direction and the X and Y
 * velocities, whether to intercept scrolling.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

public interface IXPanelFirstScrollCardGroup {

    /**
     * 是否拦截滚动
     */
    public boolean shouldInterceptScroll(boolean direction, float velocityX, float velocityY);
}

/*
 * Contract that asks a first card whether it can still scroll up; TestFirstCardView answers from
 * its scroll offset.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

public interface IXPanelFirstScrollCardView {

    /**
     *  判断当前 item 是否可以向上滚动
     */
    public boolean canScrollUp(boolean direction);
}

/*
 * Extends IView with what a presenter needs to drive an expandable panel: creating components by
 * name, adding and clearing them, collapsing and expanding, a bottom container, a second layout
 * and title content.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IView;

public interface IXPanelView extends IView {
    IComponent createComponent(String str, Bundle bundle);

    void addComponent(IComponent iComponent);

    void clearComponents();

    void collapsePanel();

    void expandPanel();

    ViewGroup getBottomContainer();

    int getBottomShowHeight();

    boolean isExpanded();

    void setBottomContainer(ViewGroup viewGroup);

    void setEnableSecond(boolean z);

    void setSecondLayout(IXPanelSecondLayout iXPanelSecondLayout);

    void setTitle(String str, String str2);

    void setTitleBack(View view);
}

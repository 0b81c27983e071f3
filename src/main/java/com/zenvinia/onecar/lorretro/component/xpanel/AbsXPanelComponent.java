/*
 * Supplies the view for panel components. Every subclass gets an XPanelView built from the
 * business context's Android context, and onCreateView is final, so subclasses cannot replace it.
 */
package com.zenvinia.onecar.lorretro.component.xpanel;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelView;
import com.zenvinia.onecar.lorretro.component.xpanel.view.XPanelView;

public abstract class AbsXPanelComponent extends BaseComponent {

    @Override
    protected final IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    /**
     * The ViewGroup and the other params go unused; only businessContext's context reaches the
     * view constructor.
     */
    private IXPanelView createView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new XPanelView(componentParams.businessContext.getContext());
    }
}

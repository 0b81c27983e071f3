/*
 * Base for panel cards: it holds any tag object, and each subclass supplies its root view.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.card;

import android.view.View;

public abstract class XpanelCard {
    private Object tag;

    public final void setTag(Object tag) {
        this.tag = tag;
    }

    public final Object getTag() {
        return tag;
    }

    public abstract View getView();
}

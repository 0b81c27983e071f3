/*
 * Holds one panel card: its id, a visibility flag and its view. Two models are equal when their
 * card ids match, and two null ids also count as equal.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.model;

import android.text.TextUtils;
import android.view.View;

public class XPanelCardModel {
    public String cardId;
    public boolean visible;
    public View view;

    public XPanelCardModel(String id) {
        cardId = id;
    }

    public XPanelCardModel() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof XPanelCardModel) {
            return TextUtils.equals(cardId, ((XPanelCardModel) obj).cardId);
        }
        return super.equals(obj);
    }
}

/*
 * View contract for panel pages: showCards receives a map of card data from the presenter.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.view;

import com.zenvinia.onecar.base.IView;

import java.util.HashMap;

public interface IPanelPageView extends IView {

    public interface IPanelPageListener {
    }

    void showCards(HashMap<String, Object> data);
}

/*
 * The contract the cancel-card presenter drives: bind cancel info with a button listener, and show
 * the query-pay card.
 */
package com.zenvinia.onecar.lorretro.component.cancelcard.view;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.travel.psnger.model.response.CancelInfo;

public interface ICanceledView extends IView {
    void bindCancelInfo(@Nullable final CancelInfo cancelInfo, Listener listener);

    void showQueryPayCard(final String title, final String link, final String url);

    /**
     * Receives the type of the tapped button.
     */
    interface Listener {
        void onButtonClick(int type);
    }
}

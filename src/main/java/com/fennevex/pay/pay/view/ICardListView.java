/*
 * Card-list screen contract: refresh with params, bind a BaseCardPresenter, and report emptiness
 * and back navigation.
 */
package com.fennevex.pay.pay.view;

import com.fennevex.pay.pay.presenter.impl.BaseCardPresenter;

public interface ICardListView extends IPayBaseView {
    void update(Object params);
    void setPresenter(BaseCardPresenter presenter);
    boolean isEmpty();
    boolean canGoBack();
}

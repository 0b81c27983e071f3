package com.fennevex.pay.pay.presenter.impl;

import com.fennevex.pay.pay.listenter.CardListViewCallback;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.view.ICardListView;

/**
 * 选择银行卡基类
 */
public abstract class BaseCardPresenter extends IPresenter<ICardListView> implements CardListViewCallback {

    protected ICardListView cardView;

    protected abstract ICardListView createView();

    @Override
    public void onEvent(Object event) {
        if (event != null) {
            view.updateData(event);
        }
    }

    @Override
    public void onExit() {
        // do noting
    }

    /**
     * Final, so subclasses supply their view only through createView; the presenter registers
     * itself as the view's callback before handing it over.
     */
    @Override
    public final void onEnter() {
        if (getContext() != null) {
            cardView = createView();
        }
        cardView.setCallback(this);
        setView(cardView);
    }
}

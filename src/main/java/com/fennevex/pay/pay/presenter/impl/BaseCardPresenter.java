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
            view.update(event);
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
        cardView.setPresenter(this);
        setView(cardView);
    }

    /**
     * Hands the page's params (e.g. the QR code info with its cards) to the view, like an event.
     */
    public final void loadParams(Object params) {
        onEvent(params);
    }
}

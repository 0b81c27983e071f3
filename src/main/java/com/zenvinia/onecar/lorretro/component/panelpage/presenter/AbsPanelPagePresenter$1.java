/*
 * Listener that handles an operation card response by telling the owning presenter that data
 * loaded and handing the card resources on to its view. A null response or null data leaves the
 * presenter untouched.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

class AbsPanelPagePresenter$1 extends ResponseListener<OperationCardResponse> {
    AbsPanelPagePresenter presenter;

    AbsPanelPagePresenter$1(AbsPanelPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFinish(OperationCardResponse operationCardResponse) {
        super.onFinish(operationCardResponse);
        if (operationCardResponse != null && operationCardResponse.data != null) {
            OperationCardResponse.OperationCardModel data = operationCardResponse.data;
            // The load listener is told first, and then the resources go to updateCards. When the
            // CollectionUtil.b check on data.resources is true, neither step happens.
            if (!CollectionUtil.b(data.resources)) {
                this.presenter.notifyDataLoaded(true);
                this.presenter.updateCards(data.resources);
            }
        }
    }
}

/*
 * Passes the result of the order request to the presenter's view, tagging every callback with
 * request code 0. Success and error bodies go to onRequestSuccess and onRequestFailed, and a
 * failure with no body goes to onRequestError. Each path first asks the presenter whether its view
 * is gone and drops the result if so.
 */
package com.garmetro.finance.hebe.presenter;

import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;

class HebePayOrderListener implements IHebeResponseListener<HebeUnifyResponse<HebeOrderInfo>> {

    /**
     * Must be set by its creator in this package before any callback arrives, because every
     * callback reads the presenter and its weak view reference.
     */
    HebePayPresenter presenter;

    @Override
    public void onSuccess(HebeUnifyResponse<HebeOrderInfo> response) {
        notifyOrderSuccess(response);
    }

    @Override
    public void onError(HebeUnifyResponse<HebeOrderInfo> response) {
        notifyOrderFailure(response);
    }

    @Override
    public void onFailure() {
        if (presenter.isViewGone()) {
            return;
        }

        presenter.viewRef.get().onRequestError(0);
    }

    private void notifyOrderSuccess(HebeUnifyResponse<HebeOrderInfo> response) {
        if (presenter.isViewGone()) {
            return;
        }

        presenter.viewRef.get().onRequestSuccess(response, 0);
    }

    private void notifyOrderFailure(HebeUnifyResponse<HebeOrderInfo> response) {
        if (presenter.isViewGone()) {
            return;
        }

        presenter.viewRef.get().onRequestFailed(response, 0);
    }
}

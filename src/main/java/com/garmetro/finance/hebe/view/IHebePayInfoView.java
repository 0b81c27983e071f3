package com.garmetro.finance.hebe.view;

import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;

/**
 * The pay-info page as HebePayPresenter drives it. Request types: 2 = the pay request, 3 = a
 * result poll.
 */
public interface IHebePayInfoView {

    /** A request of this type was sent. */
    void showLoading(int type);

    void hideLoading();

    /** A request of this type failed on the network. */
    void onRequestError(int type);

    /** The server answered a request of this type successfully. */
    void onRequestSuccess(HebeUnifyResponse result, int type);

    /** The server answered a request of this type with an error. */
    void onRequestFailed(HebeUnifyResponse result, int type);

    /** Polling for the pay result started. */
    default void onPollingStart() {
    }

    /** All polls ran without a settled result. */
    void onPollingTimeout();
}

/*
 * Passes the result of a query request to the presenter's view, tagging every callback with
 * request code 1. Success and error bodies go to onRequestSuccess and onRequestFailed, and a
 * failure with no body goes to onRequestError. Each path first checks isViewGone and drops the
 * result if the view has left. The presenter field must be set before the first callback, and the
 * raw HebeUnifyResponse type lets any data type through without checks.
 */
package com.garmetro.finance.hebe.presenter;

import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;

class HebePayQueryListener implements IHebeResponseListener<HebeUnifyResponse> {

    HebePayPresenter presenter;

    @Override
    public void onSuccess(HebeUnifyResponse response) {
        notifyQuerySuccess(response);
    }

    @Override
    public void onError(HebeUnifyResponse response) {
        notifyQueryFailure(response);
    }

    @Override
    public void onFailure() {
        if (presenter.isViewGone()) {
            return;
        }
        presenter.viewRef.get().onRequestError(1);
    }

    /**
     * 查单接口响应成功
     *
     * @param response 网络响应成功的请求结果
     */
    private void notifyQuerySuccess(HebeUnifyResponse response) {
        if (presenter.isViewGone()) {
            return;
        }
        presenter.viewRef.get().onRequestSuccess(response, 1);
    }

    /**
     * 查单接口响应失败
     *
     * @param response 网络响应失败的请求结果
     */
    private void notifyQueryFailure(HebeUnifyResponse response) {
        if (presenter.isViewGone()) {
            return;
        }

        presenter.viewRef.get().onRequestFailed(response, 1);
    }
}

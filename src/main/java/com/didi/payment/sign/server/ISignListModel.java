/*
 * Declares the sign-list operations a caller can start; each sends one request and reports the
 * parsed result, or a failure, later through the given RpcService callback.
 */
package com.didi.payment.sign.server;

import com.didi.payment.sign.server.bean.BaseResponse;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface ISignListModel {

    void setDefaultChannel(int bindingChannel,RpcService.Callback<SignInfo> callback);

    void switchAutoPay(String cardCategory, boolean isClose, RpcService.Callback<BaseResponse> callback);

    void getPayMethodList(boolean isSwitchTravel, int bindType, RpcService.Callback<SignStatus> callback);
}

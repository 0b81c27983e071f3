/*
 * Holds the session token and card list for the payment settings screen and fetches the list over
 * RPC. Callers set token first, then call loadCardList, and observers receive the response through
 * cardInfo.
 */
package com.didi.payment.sign.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.didi.payment.sign.server.SignListService;
import com.didi.payment.sign.server.bean.BankCardInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;

public class PaymentSettingViewModel extends AndroidViewModel {
    public MutableLiveData<BankCardInfo> cardInfo = new MutableLiveData<>();
    public MutableLiveData<String> token = new MutableLiveData<>();
    private String tag = "PaymentSettingViewModel";
    private SignListService signListService;

    public PaymentSettingViewModel(@NonNull Application application) {
        super(application);
        RpcServiceFactory factory = new RpcServiceFactory(getApplication());
        // One RPC service instance is built per view model and reused for every load.
        signListService = factory.newRpcService(SignListService.class, "https://pay.example");
    }

    /**
     * 只有拿到token后才能loadcardlist
     */
    public final void loadCardList() {
        String token = this.token.getValue();
        // With a null or empty token the call returns without sending a request, and cardInfo
        // keeps its previous value.
        if (token != null && token.length() != 0) {
            HashMap<String, Object> params = new HashMap();
            params.put("token", token);
            params.put("appid", "APP_ID_PLACEHOLDER");
            signListService.getCardList(params, new RpcService.Callback<BankCardInfo>() {
                @Override
                public void onSuccess(BankCardInfo cardInfo) {
                    handleCardInfo(cardInfo);
                }

                private void handleCardInfo(BankCardInfo cardInfo) {
                    Log.d(tag, "onSuccess result:" + cardInfo.toString());
                    // postValue is used rather than setValue, because setValue may only be called
                    // on the main thread while postValue is accepted from any thread.
                    PaymentSettingViewModel.this.cardInfo.postValue(cardInfo);
                }

                @Override
                public void onFailure(IOException e) {
                    // Failures are only logged and observers are not told, so the screen keeps
                    // showing the last posted card data.
                    SystemUtils.log(Log.ERROR, tag, "onFailure result:" + e.getMessage(), null);
                }
            });
        }
    }
}

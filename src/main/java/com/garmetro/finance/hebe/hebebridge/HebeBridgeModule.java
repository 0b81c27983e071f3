package com.garmetro.finance.hebe.hebebridge;

import android.app.Activity;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.IHebeCallBack;

import org.json.JSONObject;

/**
 * Hebe的H5桥：认证/设密/签约页面关闭时把结果交给HebeTask登记的ClosePageCallBack
 */
public class HebeBridgeModule extends BaseHybridModule {

    public HebeBridgeModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    /**
     * 页面关闭，回传结果（hebeFaceSessionId / hebePasswordSessionId / hebeCreateContractStatus）
     */
    @JsInterface({"closePage"})
    public void closePage(JSONObject jsonObject, CallbackFunction callbackFunction) {
        IHebeCallBack.ClosePageCallBack closePageCallBack = HebeTask.getInstance().getClosePageCallBack();
        // The callback is used once: the next page registers its own.
        HebeTask.getInstance().setClosePageCallBack(null);
        if (closePageCallBack != null) {
            closePageCallBack.callBack(jsonObject);
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

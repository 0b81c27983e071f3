package com.didi.thirdpartylogin.base.cmcc;

import android.app.Activity;
import android.content.Intent;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;

public abstract class AbsCMCCLogin extends AbsThirdPartyLoginBase {

    /**
     * 获取手机号码的回调
     * */
    public interface GetPhoneListener {

        }
    protected AbsCMCCLogin() {
        super(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void login(Activity mAct, ThirdPartyLoginListener listener) {

    }

}

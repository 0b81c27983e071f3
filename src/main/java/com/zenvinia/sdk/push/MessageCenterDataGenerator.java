/*
 * Supplies the logged-in user's phone number, user id and token, plus the app type, to the message
 * center. It is registered as a DRouter service under the alias "nimble". Each user getter logs
 * LoginStore.b(). It reads its value from OneLoginFacade.b() only when LoginStore.b() is not null,
 * and returns an empty string instead of null, so callers never receive null.
 */
package com.zenvinia.sdk.push;

import com.didi.drouter.annotation.Service;
import com.didi.drouter.service.AnyAbility;
import com.didi.sdk.messagecenter.AbsMessageCenterDataGenerator;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.sidebar.setup.BaseSetupFragment;

@Service(function = AnyAbility.class, alias = "nimble")
public class MessageCenterDataGenerator extends AbsMessageCenterDataGenerator {

    @Override
    public final String getUserPhone() {
        BaseSetupFragment.logger.a("getPhone LoginStore.getContext() = " + LoginStore.b());
        String phoneNum = LoginStore.b() == null ? null : OneLoginFacade.b()
                .b();
        // A null phone number turns into an empty string.
        return phoneNum == null ? "" : phoneNum;
    }

    @Override
    public final String getUserId() {
        BaseSetupFragment.logger.a("getUid LoginStore.getContext() = " + LoginStore.b());
        String uid = LoginStore.b() == null ? null : OneLoginFacade.b()
                .f();
        BaseSetupFragment.logger.a("getUid = " + uid);
        return uid == null ? "" : uid;
    }

    @Override
    public final String getUserToken() {
        BaseSetupFragment.logger.a("getToken LoginStore.getContext() = " + LoginStore.b());
        String token = LoginStore.b() == null ? null : OneLoginFacade.b()
                .d();
        return token == null ? "" : token;
    }

    @Override
    public String getAppType() {
        return KFConst.APP_TYPE;
    }
}

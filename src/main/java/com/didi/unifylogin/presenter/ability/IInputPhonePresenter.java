package com.didi.unifylogin.presenter.ability;

import android.os.Message;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import java.util.List;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IInputPhonePresenter extends ILoginBasePresenter {
    void checkAccount();

    void switchLoginType(int type);

    void startThirdPartyLogin(AbsThirdPartyLoginBase loginBase);


    List<AbsThirdPartyLoginBase> getThirdPartyLogins();

    void goToRetrieve();
}

package com.didi.unifylogin.presenter.ability;

import android.os.Message;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import java.util.List;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/** What the screen asks of its presenter in this step of the login flow. */
public interface IOneKeyLoginPresenter extends ILoginBasePresenter {
    void startOneKeyLogin();

    void switchToPhoneLogin();

    List<AbsThirdPartyLoginBase> getThirdPartyLoginList();

    void onThirdPartyItemClick(AbsThirdPartyLoginBase itemData);

    /** Loads the agreement entries the screen shows and hands them to its refreshThirdPartyAuthInfo. */
    void getAgreementListData();

    /** The confirm button: same as {@link #startOneKeyLogin()}. */
    default void nextOperate(String extra) { startOneKeyLogin(); }


    /** The third-party logins to offer (same as {@link #getThirdPartyLoginList()}). */
    default java.util.List<com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase> getThirdPartyList() { return getThirdPartyLoginList(); }

    /** Same as {@link #startOneKeyLogin()}. */
    default void oneKeyLogin() { startOneKeyLogin(); }

    /** Same as {@link #onThirdPartyItemClick}. */
    default void thirdPartyLogin(com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase login) { onThirdPartyItemClick(login); }

    /** Same as {@link #switchToPhoneLogin()}. */
    default void useOtherPhone() { switchToPhoneLogin(); }
}

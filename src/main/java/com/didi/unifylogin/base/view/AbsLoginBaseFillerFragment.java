package com.didi.unifylogin.base.view;

import com.didi.unifylogin.base.manager.LoginFillerFragmentManager;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

/**
 * Base of the pages shown after login (fillers). The password visibility the user chose on such a
 * page is kept while the flow moves on.
 */
public abstract class AbsLoginBaseFillerFragment<P extends ILoginBasePresenter> extends AbsLoginBaseFragment<P>
        implements ILoginBaseFillerFragment {
    private static boolean maskPwd = true;

    /** The server's action for this page (its config says what to show), or null. */
    public ActionResponse.Action getAction() {
        return LoginFillerFragmentManager.getAction(getState());
    }

    /** Whether passwords are shown masked. */
    public boolean isMaskPwd() {
        return maskPwd;
    }

    public void setMaskPwd(boolean mask) {
        maskPwd = mask;
    }
}

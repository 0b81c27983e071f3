/*
 * Opens the certification page and later checks the identity status for the pre-certification
 * step. openCertification validates the URL, drops taps within 500 ms of the last accepted one and
 * cuts the language down to two letters. It then passes the URL, the certification ticket from
 * LoginStore, the language and the messenger's cell to CertificationController.
 * checkIdentityStatus sends the same ticket to the server and, when the reply has status 0,
 * continues through fillFromFragment.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;
import com.didi.unifylogin.presenter.ability.IPreCertificationPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.zenvinia.rider.R;

public class PreCertificationPresenter
        extends LoginBaseFillerPresenter<ILoginBaseFillerFragment>
        implements IPreCertificationPresenter {

    public PreCertificationPresenter(@NonNull ILoginBaseFillerFragment fragment,
                                     @NonNull Context context) {
        super(fragment, context);
    }

    /**
     * Time in ms of the last accepted open. Starting at 0 lets the first call through, since the
     * current time minus 0 is far above 500.
     */
    private long lastOpenTime = 0;

    @Override
    public final void openCertification(String url) {
        if (TextUtils.isEmpty(url)) {
            fragment.showErrorRes(R.string.login_unify_net_error);
            LoginLog.log(tag + "openCertification() url is empty");
            return;
        }
        // Example: a tap at t=1000 sets lastOpenTime to 1000. A tap at t=1300 has a gap of 300 <
        // 500 and is dropped; one at t=1600 proceeds.
        if (System.currentTimeMillis() - lastOpenTime < 500L) {
            //单击防抖
            return;
        }
        lastOpenTime = System.currentTimeMillis();
        // This default applies only when no net-param listener is registered. A listener replaces
        // it with its own value, which may be empty.
        String language = "zh";
        LoginNetParamListener configResponseListener = BaseListenerContainer.getNetParamListener();
        if (configResponseListener != null) {
            language = configResponseListener.getLanguage();
            // Only the first two characters are kept, so a tag such as "en-US" becomes "en". Empty
            // values and values of two characters or fewer pass unchanged.
            if (!TextUtils.isEmpty(language) && language.length() > 2) {
                language = language.substring(0, 2);
            }
        }
        CertificationController.openCertification(fragment.getBaseActivity(), url,
                LoginStore.getInstance().getCertificationTicket(), language, messenger.getCell());
    }

    @Override
    public final void checkIdentityStatus() {
        fragment.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getCertificationTicket());
        LoginModel.getNet(context).getUserIdentityStatus(param, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleResponse((IdentityStatusResponse) response);
            }

            private boolean handleResponse(IdentityStatusResponse response) {
                // Any nonzero errno returns false. For errno 0 the result is true whatever the
                // status, but only status 0 triggers fillFromFragment.
                if (response.errno == 0) {
                    if (response.status == 0) {
                        fillFromFragment();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}

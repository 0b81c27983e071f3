package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ICancelPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICancelView;

/**
 * 注销账号：先取将被删除的内容并确认，再删除
 */
public class CancelPresenter extends LoginBasePresenter<ICancelView> implements ICancelPresenter {

    public CancelPresenter(@NonNull ICancelView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    private SimpleParam createParam() {
        return new SimpleParam(context, getSceneNum2())
                .setTicket(LoginStore.getInstance().getTicket());
    }

    @Override
    public final void requestCancel() {
        fragment.showLoading(null);
        LoginModel.getNet(context).getDeleteAccountInfo(createParam(), new LoginServiceCallback<DeleteAccountResponse>(fragment) {
            @Override
            protected final boolean checkResponse(DeleteAccountResponse response) {
                // Only errno 0 may go on: the contents are listed and the user is asked to confirm.
                if (response.errno != 0) {
                    fragment.showCancelError(response.error);
                    return false;
                }
                fragment.showDeleteContents(response.deleteContents);
                fragment.showCancelLoading();
                return true;
            }
        });
    }

    @Override
    public final void deleteAccount() {
        fragment.showLoading(null);
        LoginModel.getNet(context).deleteAccount(createParam(), new LoginServiceCallback<BaseResponse>(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                if (response.errno != 0) {
                    fragment.showCancelTip(response.error);
                    return false;
                }
                // The account is gone: the local login is forgotten and the flow ends.
                LoginStore.getInstance().loginOutClean();
                fragment.onFlowFinish(-1);
                return true;
            }
        });
    }
}

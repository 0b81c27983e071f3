/*
 * Signs in with a face check. signInByFace sends the messenger's session id and cell, then
 * branches on errno: 0 completes login, 41000 moves to the code state, 41030 starts face
 * verification, and any other value is tracked as a failure. startFaceVerification stores the new
 * session id in the messenger and passes the access token and session id to the face listener.
 * When the listener reports a retry count from 0 to 9, signInByFace runs again with the updated
 * session id, so the two methods can call each other repeatedly.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.presenter.ability.IPreFacePresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IPreFaceView;

public class PreFacePresenter extends LoginBasePresenter<IPreFaceView>
        implements IPreFacePresenter {

    public PreFacePresenter(@NonNull IPreFaceView fragment,
                            @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void signInByFace() {
        // The session id is read from the messenger at call time, so a retry after
        // startFaceVerification sends the id stored there.
        SignInByFaceParam param = new SignInByFaceParam(context, getSceneNum2())
                .setSessionId(messenger.getSessionId())
                .setCell(messenger.getCell());
        fragment.showLoading(null);
        LoginModel.getNet(context).signInByFace(param, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleResponse((SignInByFaceResponse) response);
            }

            private boolean handleResponse(SignInByFaceResponse response) {
                switch (response.errno) {
                    case 0:
                        onLoginSuccess((BaseLoginSuccessResponse) response);
                        return true;
                    case 41000:
                        switchState(LoginState.STATE_CODE);
                        return true;
                    case 41030:
                        startFaceVerification(response);
                        return true;
                    default:
                        // Every errno without its own case is tracked as a face failure, and false
                        // is returned to the callback.
                        LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                        return false;
                }
            }
        });
    }

    /**
     * 开启人脸识别方法
     */
    private void startFaceVerification(SignInByFaceResponse signInByFaceResponse) {
        // Saving the session id first matters: the retry in onResult builds its request from the
        // messenger.
        messenger.setSessionId(signInByFaceResponse.sessionId);
        //参数传入
        FaceParam faceParams = new FaceParam();
        faceParams.setAccessToken(signInByFaceResponse.accessToken);
        faceParams.setSessionId(signInByFaceResponse.sessionId);

        ListenerManager.getFaceListener().onFaceVerify(faceParams, new LoginListeners.FaceCallback() {
            @Override
            public void onResult(int faceRetryCount) {
                // The retry window is 0 through 9 inclusive. A count of 10 or -1, for example,
                // only sends the failure event, and no new request is made.
                if (faceRetryCount >= 0 && faceRetryCount < 10) {
                    signInByFace();
                } else {
                    LoginOmegaUtil.trackEvent("tone_p_x_login_face_failtoast");
                }
            }
        });
    }
}

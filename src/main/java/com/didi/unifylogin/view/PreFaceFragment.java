/*
 * Shows the screen that leads into face verification. It inflates a layout with a next button and
 * a hint line, and fills the hint with the masked phone number from the shared messenger. It shows
 * a titled title bar and hides the soft keyboard shortly after setup. Pressing next clears the
 * messenger's session id, asks the PreFacePresenter built in onCreatePresenter to start face
 * verification, and logs a click event. onCreate logs a show event, and getState reports
 * STATE_PRE_FACE.
 */
package com.didi.unifylogin.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.PreFacePresenter;
import com.didi.unifylogin.presenter.ability.IPreFacePresenter;
import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginNextButton;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IPreFaceView;
import com.zenvinia.rider.R;

/**
 * 引导人脸识别 desc
 */
public class PreFaceFragment extends AbsLoginBaseFragment implements IPreFaceView {
    LoginNextButton nextButton;
    TextView hintCellText;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged each time the fragment is created, so a recreated fragment logs it again.
        LoginOmegaUtil.trackEvent("tone_p_x_login_face_desc_sw");
    }

    private IPreFacePresenter createPresenter() {
        return new PreFacePresenter(this, context);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.login_unify_fragment_pre_face, container, false);
        nextButton = rootView.findViewById(R.id.btn_next);
        hintCellText = rootView.findViewById(R.id.tv_hint_cell);
        return rootView;
    }

    @Override
    protected final void initData() {
        super.initData();
        // The hint reads the messenger's cell here, so the messenger must already hold it when
        // initData runs.
        hintCellText.setText(PhoneUtils.maskPhone(messenger.getCell()));
        setTitleBarVisible(true);
        setTitleBarText(getString(R.string.login_unify_pre_face_title_bar));
        // The keyboard is hidden after a delay rather than at once: 400 ms below API 21 and 200 ms
        // otherwise. contentView must still be set when the runnable fires.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardHelper.hideKeyboard(context, contentView);
            }
        }, (Build.VERSION.SDK_INT < 21 ? 400L : 200L));
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session id is cleared before the presenter call, so startFaceVerify runs
                // with no session id left from an earlier step.
                messenger.setSessionId(null);
                ((IPreFacePresenter) presenter).startFaceVerify();
                LoginOmegaUtil.trackEvent("tone_p_x_login_face_desc_ck");
            }
        });
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_PRE_FACE;
    }
}

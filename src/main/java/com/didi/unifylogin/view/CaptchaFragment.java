package com.didi.unifylogin.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CaptchaParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CaptchaResponse;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.zenvinia.rider.R;

/**
 * 图片验证码：密码登录被要求验证时显示。验证通过后回到上一步，由密码登录重试。
 */
public class CaptchaFragment extends AbsLoginBaseFragment {
    /**
     * Set once the server accepted the typed captcha; the password login reads it to retry, and a
     * new captcha page clears it.
     */
    public static volatile boolean captchaVerified;

    protected ImageView captchaImage;
    protected EditText captchaEdit;
    protected Button nextButton;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return new LoginBasePresenter<>(this, context);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.login_unify_fragment_captcha, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        captchaImage = rootView.findViewById(R.id.iv_captcha);
        captchaEdit = rootView.findViewById(R.id.et_captcha);
        nextButton = rootView.findViewById(R.id.btn_next);
        return rootView;
    }

    @Override
    protected final void initData() {
        super.initData();
        captchaVerified = false;
        loadCaptcha();
    }

    @Override
    public final void initListener() {
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLog.write(tag + " nextBtn click");
                verifyCaptcha();
            }
        });
    }

    private CaptchaParam createParam() {
        return new CaptchaParam(context, messenger.getScene().getSceneNum())
                .setCell(messenger.getCaptchaCell());
    }

    private void loadCaptcha() {
        showLoading(null);
        LoginModel.getNet(context).getCaptcha(createParam(), new LoginServiceCallback<CaptchaResponse>(this) {
            @Override
            protected boolean checkResponse(CaptchaResponse response) {
                if (response.errno != 0 || TextUtils.isEmpty(response.captcha)) {
                    return false;
                }
                byte[] bytes = Base64.decode(response.captcha, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return false;
                }
                captchaImage.setImageBitmap(bitmap);
                return true;
            }
        });
    }

    private void verifyCaptcha() {
        String code = captchaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        showLoading(null);
        LoginModel.getNet(context).verifyCaptcha(createParam().setCaptchaCode(code), new LoginServiceCallback<BaseResponse>(this) {
            @Override
            protected boolean checkResponse(BaseResponse response) {
                if (response.errno != 0) {
                    // A wrong code gets a fresh picture.
                    captchaEdit.setText("");
                    loadCaptcha();
                    return false;
                }
                captchaVerified = true;
                // Back to the password step, which retries the login on its return.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return true;
            }
        });
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_CAPTCHA;
    }
}

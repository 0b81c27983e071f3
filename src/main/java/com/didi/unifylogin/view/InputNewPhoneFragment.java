package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.InputNewPhonePresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputPhonePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;
import com.zenvinia.rider.R;

/** New phone step of a phone change: the number typed is checked by the server, then its code follows. */
public class InputNewPhoneFragment extends AbsLoginBaseFragment<IInputNewPhonePresenter> implements IInputNewPhoneView {
    protected EditText phoneEdit;
    protected Button nextButton;

    @Override
    protected IInputNewPhonePresenter onCreatePresenter() {
        if (messenger.getScene() == LoginScene.SCENE_CHANGE_PHONE_WITH_CODE) {
            return new VerifyCodeInputPhonePresenter(this, context);
        }
        return new InputNewPhonePresenter(this, context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        phoneEdit = view.findViewById(R.id.et_phone);
        nextButton = view.findViewById(R.id.btn_next);
        view.findViewById(R.id.tv_other_way).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(context.getString(R.string.login_unify_str_input_new_phone));
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitNewPhone();
            }
        });
        // Next is on only for a full number; setting the text runs the watcher once.
        phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(nextButton));
        phoneEdit.setText(null);
    }

    @Override
    public void updateView() {
        presenter.updateView();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public String getNewPhone() {
        return PhoneUtils.removeSpaces(phoneEdit.getText().toString());
    }

    @Override
    public void setInputText(String text) {
        phoneEdit.setText(text);
    }

    @Override
    public void setNewPhoneText(String text) {
        phoneEdit.setText(text);
    }
}

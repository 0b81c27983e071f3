package com.didi.unifylogin.view;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ResetInputEmailPresenter;
import com.didi.unifylogin.presenter.ability.IInputEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IInputEmailView;
import com.zenvinia.rider.R;

/** New email step: the address typed goes to the server, which then asks for a code. */
public class InputEmailFragment extends AbsLoginBaseFragment<ILoginBasePresenter> implements IInputEmailView {
    protected EditText emailEdit;
    protected Button nextButton;

    @Override
    protected ILoginBasePresenter onCreatePresenter() {
        return new ResetInputEmailPresenter(this, context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        emailEdit = view.findViewById(R.id.et_phone);
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        nextButton = view.findViewById(R.id.btn_next);
        view.findViewById(R.id.tv_other_way).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(context.getString(R.string.login_unify_pre_set_email_title));
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** Hands the address typed to the step's presenter. */
    protected void submit() {
        ((IInputEmailPresenter) presenter).submitEmail();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_NEW_EMAIL;
    }

    @Override
    public String getInputEmail() {
        return emailEdit.getText().toString().trim();
    }
}

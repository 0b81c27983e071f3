package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.LoginPhonePresenter;
import com.didi.unifylogin.presenter.ability.IInputPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputPhoneView;
import com.zenvinia.rider.R;

import java.util.List;

/**
 * Phone entry, the first step of the login flow: the number typed goes to the gatekeeper check,
 * which leads to the code or password step (or a role choice first).
 */
public class InputPhoneFragment extends AbsLoginBaseFragment<IInputPhonePresenter> implements IInputPhoneView {
    protected EditText phoneEdit;
    protected Button nextButton;
    protected CheckBox lawCheckBox;

    @Override
    protected IInputPhonePresenter onCreatePresenter() {
        return new LoginPhonePresenter(this, context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        phoneEdit = view.findViewById(R.id.et_phone);
        nextButton = view.findViewById(R.id.btn_next);
        lawCheckBox = view.findViewById(R.id.cb_law);
        lawCheckBox.setVisibility(View.VISIBLE);
        lawCheckBox.setChecked(LoginStore.getInstance().isLawChecked());
        view.findViewById(R.id.tv_other_way).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(context.getString(R.string.login_unify_input_phone_title));
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkAccount();
            }
        });
        lawCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginStore.getInstance().setLawChecked(isChecked);
            }
        });
        // Next is on only for a full number; setting the text runs the watcher once.
        phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(nextButton));
        phoneEdit.setText(messenger.getCell());
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public String getInputPhone() {
        return PhoneUtils.removeSpaces(phoneEdit.getText().toString());
    }

    /** The number has several roles: the one picked sets the role and its login type. */
    @Override
    public void showRoles(final List<GateKeeperResponse.Role> roleList) {
        String[] names = new String[roleList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = roleList.get(i).text;
        }
        new AlertDialog.Builder(getActivity()).setItems(names, (dialog, which) -> {
            LoginStore.getInstance().setRole(roleList.get(which).id);
            presenter.switchLoginType(roleList.get(which).login_type);
        }).show();
    }

    @Override
    public boolean isAgreementChecked() {
        return lawCheckBox.isChecked();
    }
}

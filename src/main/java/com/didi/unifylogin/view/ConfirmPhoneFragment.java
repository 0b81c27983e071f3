/*
 * Screen asking the user to confirm their old phone number. It reuses the phone layout with the
 * other-way link hidden, sets the confirm title and subtitle, and pre-fills the number from the
 * messenger. LoginPhoneTextWatcher formats the input and enables the next button once 11 digits
 * are present. Tapping the button logs, calls confirmPhone on ConfirmPhonePresenter and sends the
 * tracking event. getConfirmPhone returns the field text with the formatting spaces removed.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ConfirmPhonePresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IConfirmPhoneView;
import com.zenvinia.rider.R;

public class ConfirmPhoneFragment extends AbsLoginBaseFragment implements IConfirmPhoneView {

    protected EditText phoneEdit;
    protected Button nextButton;
    protected TextView otherWayText;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createConfirmPhonePresenter();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        phoneEdit = (EditText) view.findViewById(R.id.et_phone);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        otherWayText = (TextView) view.findViewById(R.id.tv_other_way);
        // The link is hidden on every inflation, so this screen never shows the alternative path
        // from the shared phone layout.
        otherWayText.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected final void initData() {
        super.initData();
        setTitle((CharSequence) context.getString(R.string.login_unify_confirm_old_cell_title));
        setSubTitle((CharSequence) context.getString(R.string.login_unify_confirm_old_cell_sub_title));
        titleBar.setLeftVisible(true);
        // When the messenger has no cell, the field is left blank.
        if (!TextUtils.isEmpty(messenger.getCell())) {
            phoneEdit.setText(messenger.getCell());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text to itself runs any attached text watchers again, so formatting and the
        // button state are refreshed whenever the screen resumes. The cursor is then moved to the
        // end of the text.
        phoneEdit.setText(phoneEdit.getText());
        Editable textObj = phoneEdit.getText();
        phoneEdit.setSelection(textObj.length());
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginLog.log(tag + " nextBtn click");
                ((IConfirmPhonePresenter)presenter).confirmPhone();
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
            }
        });
        // The watcher toggles the enabled state of the button it is given, and also rewrites the
        // field into the country format.
        phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(nextButton));
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public final String getConfirmPhone() {
        // Strips the spaces the watcher inserted, so the value no longer depends on the country
        // format rule.
        if (phoneEdit != null) return PhoneUtils.removeSpaces(phoneEdit.getText().toString());
        return null;
    }

    private IConfirmPhonePresenter createConfirmPhonePresenter() {
        return new ConfirmPhonePresenter(this, context);
    }
}

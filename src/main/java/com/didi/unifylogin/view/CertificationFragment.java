/*
 * Identity certification screen with first-name, last-name and ID-number fields. The presenter is
 * picked from the messenger's scene: ForgetCertificationPresenter for the forgot-password scene
 * and LoginCertificationPresenter for every other scene. Each field has its own watcher that
 * enables the next button only while every visible field is non-empty, and the button calls
 * submitCertification on the presenter. initData puts the stored credential into the ID hint and,
 * for country id 156, hides the last-name field and its hint.
 */
package com.didi.unifylogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.presenter.ForgetCertificationPresenter;
import com.didi.unifylogin.presenter.LoginCertificationPresenter;
import com.didi.unifylogin.presenter.ability.ICertificationPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginNextButton;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.ability.ICertificationView;
import com.zenvinia.rider.R;

public class CertificationFragment extends AbsLoginBaseFragment implements ICertificationView {

    EditText nameEdit;
    EditText lastNameEdit;
    EditText idNumEdit;
    TextView lastNameHint;
    TextView nameHint;
    TextView certNumHint;
    LoginNextButton nextButton;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createCertificationPresenter();
    }

    private ICertificationPresenter createCertificationPresenter() {
        ICertificationPresenter presenter;
        // Reads the messenger, so it relies on messenger being set by the time onCreatePresenter
        // runs. Any scene other than SCENE_FORGETPWD falls to the default branch.
        switch (messenger.getScene()) {
            case SCENE_FORGETPWD:
                presenter = new ForgetCertificationPresenter(this, context);
                break;
            default:
                presenter = new LoginCertificationPresenter(this, context);
        }
        return presenter;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_certification, container, false);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        lastNameEdit = (EditText) view.findViewById(R.id.et_last_name);
        idNumEdit = (EditText) view.findViewById(R.id.et_id_num);
        nextButton = (LoginNextButton) view.findViewById(R.id.btn_next);
        lastNameHint = (TextView) view.findViewById(R.id.tv_last_name_hint);
        nameHint = (TextView) view.findViewById(R.id.tv_name_hint);
        certNumHint = (TextView) view.findViewById(R.id.tv_certification_num_hint);
        return view;
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ICertificationPresenter)presenter).submitCertification();
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
            }
        });
        // Each field gets its own watcher instance, but every instance checks all three fields, so
        // editing any one field re-evaluates the button.
        lastNameEdit.addTextChangedListener(new CertifiCationTextWatcher());
        nameEdit.addTextChangedListener(new CertifiCationTextWatcher());
        idNumEdit.addTextChangedListener(new CertifiCationTextWatcher());
    }

    protected final void onScroll(ScrollView scrollView) {

    }

    @Override
    protected  final  void initData() {
        super.initData();
        // An empty credential leaves the hint with its layout text.
        if (!TextUtils.isEmpty(messenger.getCredential())) {
            certNumHint.setText(messenger.getCredential());
        }
            // 156: China, only a single name field is shown
            if (CountryManager.getInstance().getCurrentCountry() != null && CountryManager.getInstance().getCurrentCountry().country_id == 156) {
                // A GONE last-name field is skipped by the watcher's check, so only the name and
                // ID fields need text in this case.
                lastNameEdit.setVisibility(View.GONE);
                lastNameHint.setVisibility(View.GONE);
                nameHint.setText(getText(R.string.login_unify_certification_name_hint));
            }
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_CERTIFICATION;
    }

    @Override
    public final String getCertificationName() {
        // Returns the trimmed text, or null when the view has not been created yet.
        if (nameEdit != null) return nameEdit.getText().toString().trim();
        return null;
    }

    @Override
    public final String getCertificationNumber() {
        // Returns the trimmed ID field text. getIdNumText and getCertificationType return the same
        // value.
        if (idNumEdit != null) return idNumEdit.getText().toString().trim();
        return null;
    }

    @Override
    public final String getLastNameText() {
        if (lastNameEdit != null) return lastNameEdit.getText().toString().trim();
        return null;
    }

    @Override
    public final String getIdNumText() {
        if (idNumEdit != null) return idNumEdit.getText().toString().trim();
        return null;
    }

    @Override
    public final String getCertificationType() {
        if (idNumEdit != null) return idNumEdit.getText().toString().trim();
        return null;
    }

    /**
     * Starts enabled and clears the flag for any field that is visible and empty. Example: for
     * country 156 with the name and ID filled, the last-name field is GONE and is skipped, so the
     * button is enabled.
     */
    class CertifiCationTextWatcher extends LoginTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            boolean enable = true;
            if (nameEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameEdit.getText())) {
                enable = false;
            }
            if (lastNameEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(lastNameEdit.getText())) {
                enable = false;
            }
            if (idNumEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(idNumEdit.getText())) {
                enable = false;
            }
            // The state only changes when one of the fields is edited. Hiding a field in initData
            // does not re-run this check by itself.
            nextButton.setEnabled(enable);
        }
    }
}

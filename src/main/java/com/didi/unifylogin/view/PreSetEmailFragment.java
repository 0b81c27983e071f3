/*
 * Shows the user's email status and lets them add, change or activate an email. initData hides
 * both the operate and error layouts and asks the PreSetEmailPresenter to load the status.
 * showCountdown then reveals the operate layout and picks the title, subtitle, button label and
 * body text from the activation state and from whether the messenger holds a masked email.
 * showEmailSent swaps to the error layout, whose retry button loads the status again. The next
 * button moves to STATE_NEW_EMAIL, and tapping the activate text asks the presenter to send an
 * activation email.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.PreSetEmailPresenter;
import com.didi.unifylogin.presenter.ability.IPreSetEmailPresenter;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IPreSetEmailView;
import com.zenvinia.rider.R;

import java.text.SimpleDateFormat;

public class PreSetEmailFragment extends AbsLoginBaseFragment implements IPreSetEmailView {
    TextView activateText;
    TextView contentText;
    Button nextButton;
    Button errorRetryButton;
    LinearLayout operateLayout;
    LinearLayout errorLayout;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with a null parent, so layout params on its root are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.login_unify_fragment_pre_set_email, null);
        operateLayout = rootView.findViewById(R.id.ll_operate);
        errorLayout = rootView.findViewById(R.id.rl_error);
        activateText = rootView.findViewById(R.id.tv_activate);
        nextButton = rootView.findViewById(R.id.btn_next);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        contentText = rootView.findViewById(R.id.tv_content);
        errorRetryButton = rootView.findViewById(R.id.btn_error_retry);
        return rootView;
    }

    @Override
    protected final void initData() {
        super.initData();
        // Both layouts start hidden, so neither shows until a later view call reveals one.
        operateLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        ((IPreSetEmailPresenter) presenter).loadEmailStatus();
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IPreSetEmailPresenter) presenter).switchState(LoginState.STATE_NEW_EMAIL);
            }
        });

        activateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IPreSetEmailPresenter) presenter).sendActivateEmail();
                new LoginOmegaUtil("tone_p_x_email_verify_ck").send();
            }
        });

        errorRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IPreSetEmailPresenter) presenter).loadEmailStatus();
            }
        });
    }

    @Override
    public final void showCountdown(int state, final long verifyTime) {
        errorLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);
        // An empty masked email means no email is on file. That single test drives the subtitle,
        // title and button text below.
        setSubTitle(TextUtil.isEmpty(messenger.getHideEmail()) ? getString(R.string.login_unify_not_filled_email)
                : messenger.getHideEmail());
        setTitle(TextUtil.isEmpty(messenger.getHideEmail()) ? getString(R.string.login_unify_pre_set_email_title)
                : getString(R.string.login_unify_pre_reset_email_title));
        nextButton.setText(TextUtil.isEmpty(messenger.getHideEmail()) ?
                getString(R.string.login_unify_pre_input_email_next) : getString(R.string.login_unify_pre_change_email_next));
        String result;
        // There are three cases. State 1 means activated: the formatted verifyTime is shown and
        // the activate link is hidden. Any other state with an email on file shows the activate
        // link. Otherwise the not-filled text is shown. The chosen case is also sent as the status
        // field of the show event; for example, state 0 with a stored masked email sends status
        // verify.
        if (state == 1) {
            activateText.setVisibility(View.GONE);
            contentText.setText(getString(R.string.login_unify_activated_email_content, formatDate(verifyTime)));
            result = "verifyed";
        } else if (!TextUtil.isEmpty(messenger.getHideEmail())) {
            activateText.setVisibility(View.VISIBLE);
            contentText.setText(getString(R.string.login_unify_unactivated_email_content));
            result = "verify";
        } else {
            activateText.setVisibility(View.GONE);
            contentText.setText(getString(R.string.login_unify_not_filled_email_content));
            result = "no";
        }
        new LoginOmegaUtil("tone_p_x_email_edit_sw").add("status", result).send();
    }

    @Override
    public final void showEmailLoading() {
        // Shows an info dialog with a single acknowledge button. That button's click only logs an
        // event, and the show event is logged right after the dialog is requested.
        showInfoDialog(getString(R.string.login_unify_activated_dialog_title),
                getString(R.string.login_unify_activated_dialog_msg),
                getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LoginOmegaUtil("tone_p_x_email_verifyconfirm_ck").send();
                    }
                });
        new LoginOmegaUtil("tone_p_x_email_verifyconfirm_sw").send();
    }

    @Override
    public final void showEmailSent() {
        // Reverses the visibility set by showCountdown, so only the error layout with its retry
        // button is shown.
        errorLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.GONE);
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_PRE_SET_EMAIL;
    }

    private IPreSetEmailPresenter createPresenter() {
        return new PreSetEmailPresenter(this, context);
    }

    /**
     * Treats date as seconds: it is multiplied by 1000 into milliseconds, so 5 becomes 5000, then
     * formatted as yyyy-MM-dd in the default time zone and locale. Zero or negative input returns
     * an empty string. A formatting exception is printed and also yields an empty string.
     */
    private static String formatDate(long date) {
        if (date <= 0L) {
            return "";
        }

        String strDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            strDate = dateFormat.format(date * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }
}

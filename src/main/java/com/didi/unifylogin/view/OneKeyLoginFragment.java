/*
 * Shows the one-key login screen: the pre-fetched phone number, an agreement sentence with
 * clickable legal links and a consent checkbox, a next button, an other-number link and an
 * optional grid of third-party login entries. createContentView binds the views and sizes the
 * scene header. initData then fills the agreement text, title action and third-party grid from
 * LoginPreferredConfig and the presenter, and initListener wires the clicks. Consent is kept both
 * in the checkbox and in LoginStore's law flag, and the three toggle paths update both before
 * calling updateNextButton. Button taps are forwarded to the IOneKeyLoginPresenter built by
 * createPresenter.
 */
package com.didi.unifylogin.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.presenter.OneKeyLoginPresenter;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.DimensionUtils;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;
import com.didi.unifylogin.view.adpter.ThirdPartyEntranceAdapter;
import com.zenvinia.rider.R;

import java.util.List;

public class OneKeyLoginFragment extends AbsLoginBaseFragment implements IOneKeyLoginView {
    protected LinearLayout lawLayout;
    protected LinearLayout lawCheckLayout;
    protected CheckBox lawCheckBox;
    protected TextView lawTextView;
    protected RelativeLayout thirdPartyHint;
    protected GridView thirdPartyGrid;
    protected Button nextButton;
    protected View otherPhoneWayView;
    private TextView prePhoneText;

    /**
     * Final so subclasses cannot swap the presenter; the click handlers cast it to
     * IOneKeyLoginPresenter, so whatever createPresenter returns must implement that interface.
     */
    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the root is returned unattached for the caller to
        // place.
        View root = inflater.inflate(R.layout.login_unify_fragment_one_key, viewGroup, false);
        prePhoneText = root.findViewById(R.id.text_pre_phone);
        lawLayout = root.findViewById(R.id.ll_law);
        lawCheckLayout = root.findViewById(R.id.ll_cb_law);
        lawCheckBox = root.findViewById(R.id.cb_law);
        lawTextView = root.findViewById(R.id.tv_vendor_law);
        nextButton = root.findViewById(R.id.btn_next);
        thirdPartyHint = root.findViewById(R.id.rl_third_party_hint);
        thirdPartyGrid = root.findViewById(R.id.gv_third_party);
        otherPhoneWayView = root.findViewById(R.id.login_unify_other_phone_way);
        applyHeaderLayout(root);
        return root;
    }

    /**
     * Shows the scene header image when a last scene name is non-empty or a scene id other than -1
     * is set, sizing it from the screen width and pushing contentLayout down beneath it; otherwise
     * the image is hidden, even though it was made visible first.
     */
    private void applyHeaderLayout(View root) {
        headerImage.setVisibility(View.VISIBLE);
        String sceneName = LoginPreferredConfig.getLastSceneName();
        int sceneId = LoginPreferredConfig.getLastSceneId();
        if (!TextUtils.isEmpty(sceneName) || sceneId != -1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
            // Height is a fixed fraction of the screen width, e.g. 1080 px wide gives (int)(1080 ×
            // 0.8613333) = 930 px.
            params.height = (int) (DimensionUtils.getScreenWidth(context) * 0.8613333F);
            headerImage.setLayoutParams(params);
            Glide.with(context).load(sceneName).a(sceneId).b(sceneId).into(headerImage);
            // Content starts below the header image, but never so low that it leaves the screen
            int bmpTopMargin = params.height - getStatusBarHeight() - DimensionUtils.dp2px(context, 60.0F);
            // Example at density 3 with a 72 px status bar: on a 1080×2340 screen the margin is
            // 930 − 72 − 180 = 678 and the cap 2340 − 72 − 1230 = 1038, so 678 is kept; on
            // 1080×1920 the cap is 618 and wins.
            int maxMargin = DimensionUtils.getScreenHeight(context) - getStatusBarHeight() - DimensionUtils.dp2px(context, 410.0F);
            if (bmpTopMargin > maxMargin) {
                bmpTopMargin = maxMargin;
            }
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.topMargin = bmpTopMargin;
            contentLayout.setLayoutParams(contentParams);
            showHeaderImage();
        } else {
            hideHeaderImage();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is not found, and the height is then taken as 0, which makes both margins above larger by
     * that amount.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * The header image and the title bar's center image are kept mutually exclusive: after either
     * helper runs exactly one of them is visible.
     */
    private void showHeaderImage() {
        titleBar.setCenterImgVisible(false);
        headerImage.setVisibility(View.VISIBLE);
    }

    private void hideHeaderImage() {
        titleBar.setCenterImgVisible(true);
        headerImage.setVisibility(View.GONE);
    }


    @Override
    protected final void initData() {
        super.initData();
        setupPrivacyText();
        // With risk control on, consent is recorded as given in LoginStore up front; the checkbox
        // itself is not ticked here, and isOneKeyLoginEnabled reads the checkbox.
        if (LoginPreferredConfig.isRiskControlEnabled()) {
            LoginStore.getInstance().setLawChecked(true);
        }
        // The right-hand title action appears only when verify-code login is enabled and calls the
        // inherited onJumpClick.
        if (LoginPreferredConfig.isVerifyCodeEnabled()) {
            setTitleRightVisible(true);
            setTitleRightText((CharSequence) getString(R.string.login_unify_jump));
            setTitleRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onJumpClick();
                }
            });
        }
        setPasswordLoginVisible(LoginPreferredConfig.isPasswordLoginEnabled());

        // The other-number link is shown unconditionally, whatever its layout default.
        otherPhoneWayView.setVisibility(View.VISIBLE);
        setupThirdPartyEntrance();
    }


    /**
     * The sentence is built only when OneKeyLoginHelper has a phone model; without one, the law
     * row's visibility depends only on whether a preferred country string is set, and the phone
     * label and agreement text keep their layout defaults.
     */
    private void setupPrivacyText() {
        lawLayout.setVisibility(TextUtils.isEmpty(LoginPreferredConfig.getPreferredCountry()) ? View.GONE : View.VISIBLE);
        final OneKeyPhoneModel phoneModel = OneKeyLoginHelper.getPhoneModel();
        if (phoneModel != null) {
            // Shows the helper's phone number through PhoneUtils.formatPhoneNumber.
            prePhoneText.setText(PhoneUtils.formatPhoneNumber(phoneModel.getmPhoneNumber()));

            // Build the agreement text, remembering each segment's range for its span
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append("同意");
            // Each segment's end index also serves as a presence flag, 0 meaning not appended; the
            // country segment starts after the two-character prefix, so countryEndIndex begins at
            // 2 even when no country is added.
            int countryStartIndex = 2;
            int countryEndIndex = 2;
            int emailStartIndex = 0;
            int emailEndIndex = 0;
            int sloganStartIndex = 0;
            int sloganEndIndex = 0;
            int thirdStartIndex = 0;
            int thirdEndIndex = 0;
            if (!TextUtils.isEmpty(LoginPreferredConfig.getPreferredCountry())) {
                String country = LoginPreferredConfig.getPreferredCountry();
                countryEndIndex += country.length();
                spannableString.append(country);
            }
            // Each later segment is preceded by the one-character connector 和, hence start =
            // previous end + 1. Example: a 5-character country gives countryEndIndex 7; with no
            // email and a 4-character login-type string, 和 sits at index 7, sloganStartIndex is 8
            // and sloganEndIndex 12.
            if (!TextUtils.isEmpty(LoginPreferredConfig
                    .getPreferredEmail())) {
                if (countryEndIndex != 0) {
                    spannableString.append("和");
                    emailStartIndex = countryEndIndex + 1;
                }
                String email = LoginPreferredConfig
                        .getPreferredEmail();
                spannableString.append(email);
                emailEndIndex = emailStartIndex + email
                        .length();
            }
            if (!TextUtils.isEmpty(LoginPreferredConfig
                    .getPreferredLoginType())) {
                // When no email was added, the connector follows the country segment instead, so
                // the start is taken from countryEndIndex.
                if (emailEndIndex != 0) {
                    spannableString.append("和");
                    sloganStartIndex = emailEndIndex + 1;
                } else {
                    spannableString.append("和");
                    sloganStartIndex = countryEndIndex + 1;
                }
                String slogan = LoginPreferredConfig
                        .getPreferredLoginType();
                spannableString.append(slogan);
                sloganEndIndex = sloganStartIndex + slogan
                        .length();
            }

            // The carrier protocol name comes from the phone model; a name already containing 《 is
            // used as is, otherwise it is wrapped in 《》, adding two characters to thirdEndIndex.
            // Its connector and start offset are set only when a login-type segment precedes it.
            if (!TextUtils.isEmpty(phoneModel.getmProtocolName())) {
                if (sloganEndIndex != 0) {
                    spannableString.append("和");
                    thirdStartIndex = sloganEndIndex + 1;
                }
                String slogan;
                if (phoneModel.getmProtocolName().contains("《")) {
                    slogan = phoneModel.getmProtocolName();
                } else {
                    slogan = String.format("《%s》", phoneModel.getmProtocolName());
                }
                spannableString.append(slogan);
                thirdEndIndex = thirdStartIndex + slogan.length();
            }
            final String protocolDes = getResources().getString(R.string.login_unify_privacy_desc);
            final String privacyLink = getResources().getString(R.string.login_unify_privacy_link);
            int privacyStartIndex = 0;
            int privacyEndIndex = 0;
            // The privacy description is always appended last; like the 和 connectors, its +1 start
            // offset counts login_unify_and as one character.
            if (thirdEndIndex != 0) {
                spannableString.append(getResources().getString(R.string.login_unify_and));
                privacyStartIndex = thirdEndIndex + 1;
            }
            spannableString.append(protocolDes);
            privacyEndIndex = privacyStartIndex + protocolDes.length();
            // With a phone model present the law row is forced visible, overriding the
            // country-based visibility set at the top.
            lawLayout.setVisibility(View.VISIBLE);
            // Tapping the prefix toggles consent like the checkbox row: the store gets the inverse
            // of the current checkbox state before the checkbox flips, so both end up equal.
            ClickableSpan agreeSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LoginStore.getInstance().setLawChecked(!lawCheckBox.isChecked());
                    lawCheckBox.setChecked(!lawCheckBox.isChecked());
                    updateNextButton();
                }

                // Overriding without calling super drops ClickableSpan's default link color and
                // underline, so each span keeps the TextView's own color unless a
                // ForegroundColorSpan covers it.
                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };

            ClickableSpan countryLawSpan = new ClickableSpan() {

                // Opens the page given by getPreferredPhone() only when it is non-empty, but sends
                // the click event either way.
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(LoginPreferredConfig.getPreferredPhone()))
                        CertificationController.openWebPage(getActivity(), LoginPreferredConfig.getPreferredPhone());
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };

            ClickableSpan operatorLawSpan = new ClickableSpan() {
                // Both the page and the click event, tagged with the phone model's vendor, depend
                // on a non-empty protocol URL.
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(phoneModel.getmProtocolUrl())) {
                        CertificationController.openWebPage(getActivity(), phoneModel.getmProtocolUrl());
                        new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck").add("law_link", phoneModel.getmVendor()).send();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };

            ClickableSpan emailSpan = new ClickableSpan() {

                // Opens the page given by getPreferredAccount() when non-empty and always sends
                // the same click event as the country span.
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(LoginPreferredConfig
                            .getPreferredAccount()))
                        CertificationController.openWebPage(getActivity(), LoginPreferredConfig
                                .getPreferredAccount());
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };

            ClickableSpan slogan = new ClickableSpan() {
                // Opens the page given by getPreferredPassword() when non-empty; this span sends
                // no click event.
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(LoginPreferredConfig
                            .getPreferredPassword()))
                        CertificationController.openWebPage(getActivity(),
                                LoginPreferredConfig.getPreferredPassword());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    CertificationController.openWebPage(getActivity(), privacyLink);
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            // The prefix 0–2 gets the agree color and the toggle span. Each one-character range
            // just past a segment end, e.g. countryEndIndex to countryEndIndex + 1, gets the agree
            // color; that is where the next connector sits. Absent segments keep start and end 0,
            // so their clickable spans are empty.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(agreeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(countryLawSpan, 2, countryEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), countryEndIndex, countryEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(slogan, sloganStartIndex, sloganEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), sloganEndIndex, sloganEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(emailSpan, emailStartIndex, emailEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), emailEndIndex, emailEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(operatorLawSpan, thirdStartIndex, thirdEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), thirdEndIndex, thirdEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacySpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for ClickableSpan taps to register; the transparent
            // highlight hides the press highlight on a tapped link.
            lawTextView.setMovementMethod(LinkMovementMethod.getInstance());
            lawTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            lawTextView.setText(spannableString);
        }
    }

    /**
     * Uses the presenter's list rather than ThirdPartyLoginManager's, which isThirdPartyEmpty
     * reads. A null or empty list returns before anything is shown, leaving the hint and grid at
     * their layout visibility.
     */
    private void setupThirdPartyEntrance() {
        final List<AbsThirdPartyLoginBase> entries = ((IOneKeyLoginPresenter) presenter).getThirdPartyList();
        if (entries == null || entries.size() <= 0) {
            return;
        } else {
            thirdPartyGrid.setVisibility(View.VISIBLE);
        }
        thirdPartyHint.setVisibility(View.VISIBLE);
        // Up to four entries get a fixed 74 dp per column, e.g. 3 entries give 222 dp; with more,
        // the layout width is kept. One column per entry keeps every icon on a single row.
        if (entries.size() <= 4)
            thirdPartyGrid.getLayoutParams().width = DimensionUtils.dp2px(context, entries.size() * 74);
        thirdPartyGrid.setNumColumns(entries.size());
        thirdPartyGrid.setAdapter(new ThirdPartyEntranceAdapter(context, new ThirdPartyEntranceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same entries list given to the adapter. Available
                // entries start a presenter login; unavailable one-key entries show the token
                // error and log a failure; others show the generic third-party error. The social
                // click event is sent in all three cases.
                AbsThirdPartyLoginBase base = entries.get(position);
                if (base.isAvailable()) {
                    ((IOneKeyLoginPresenter) presenter).thirdPartyLogin(base);
                } else if (base.isOneKeyLogin()) {
                    showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                    new LoginOmegaUtil("tone_p_x_onekeylogin_fail").add("error_type", "getphone").send();
                } else {
                    showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
                }
                new LoginOmegaUtil("tone_p_x_login_social_ck", base).send();
            }
        }, entries));
    }

    @Override
    public final void initListener() {
        // Row tap: the store gets the inverse of the checkbox's current state before the checkbox
        // is flipped, so store and checkbox agree afterwards.
        lawCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginStore.getInstance().setLawChecked(!lawCheckBox.isChecked());
                lawCheckBox.setChecked(!lawCheckBox.isChecked());
                updateNextButton();
            }
        });
        // The presenter is called whatever the button looks like; updateNextButton only changes
        // the background, not the enabled state.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginLog.log(tag + " nextBtn click");
                ((IOneKeyLoginPresenter) presenter).oneKeyLogin();
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
            }
        });
        otherPhoneWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginLog.log(tag + " retrieveTv click");
                ((IOneKeyLoginPresenter) presenter).useOtherPhone();
                new LoginOmegaUtil("pub_passport_app_login_other_number_ck").send();
            }
        });
        // A CheckBox has already toggled itself when its click listener runs, so the new state is
        // read directly here, unlike the row and span handlers, which flip it themselves.
        lawCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginStore.getInstance().setLawChecked(lawCheckBox.isChecked());
                new LoginOmegaUtil("kf_reg_law_policy_bt_ck").add("result", lawCheckBox.isChecked() ? 1 : 0 ).send();
                updateNextButton();
            }
        });
    }


    /**
     * Pink background when isOneKeyLoginEnabled is true, gray otherwise.
     */
    private void updateNextButton() {
        nextButton.setBackground(ContextCompat.getDrawable(context, this.isOneKeyLoginEnabled() ? R.drawable.login_unify_selector_next_button_pink_normal : R.drawable.login_unify_selector_next_button_pink_gray));
    }

    @Override
    public final boolean isThirdPartyEmpty() {
        // Reads ThirdPartyLoginManager's global list, fetching it twice; null or empty counts as
        // empty.
        return (ThirdPartyLoginManager.getThirdPartyLoginList() == null || ThirdPartyLoginManager.getThirdPartyLoginList().size() <= 0);
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    /**
     * Repaints the next button on every resume, so its background matches the checkbox each time
     * the screen comes back, the first display included.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNextButton();
    }

    @Override
    public final boolean isOneKeyLoginEnabled() {
        // Allowed when the consent UI is not fully shown (checkbox or law row not visible) or the
        // checkbox is ticked; LoginStore's law flag is not consulted.
        return !(lawCheckBox.getVisibility() == View.VISIBLE && lawLayout.getVisibility() == View.VISIBLE) || lawCheckBox.isChecked();
    }

    /**
     * Logs the scene number from the inherited messenger, then builds the presenter bound to this
     * view and context.
     */
    private IOneKeyLoginPresenter createPresenter() {
        LoginLog.log(tag + " bindPresenter preScene:" + messenger.getSceneNum());
        return new OneKeyLoginPresenter(this, context);
    }

}

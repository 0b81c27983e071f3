/*
 * Shows a half-screen one-key login sheet with a transparent background. It binds the layout's
 * views, loads a card background image, builds the agreement text and passes login work to the
 * OneKeyLoginPresenter created in onCreatePresenter. Agreement entries are kept in LoginStore's
 * native auth info: showLawNProtocolView and refreshThirdPartyAuthInfo write the list there and
 * then show it in the ThirdPartyAgreementList. The next button copies the shown list back to the
 * store before calling the presenter. The law checkbox can be toggled three ways (the row, the box
 * and the text prefix), each copies the result into LoginStore, and isAgreeLaw gates one-key login
 * on it.
 */
package com.didi.unifylogin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.presenter.OneKeyLoginPresenter;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.DimensionUtils;
import com.didi.unifylogin.utils.GlideHelperKt;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the IOneKeyLoginView its presenter drives and as the single click listener for
 * every view wired in initListener.
 */
public class OneKeyLoginHalfScreenFragment extends AbsLoginBaseFragment<IOneKeyLoginPresenter> implements
        IOneKeyLoginView, View.OnClickListener {
    /**
     * These view fields are bound in createContentView and stay null until it runs, so every
     * method that touches them needs the view to have been created first.
     */
    protected TextView mPrePhoneText;
    public ViewGroup maskView;
    protected LinearLayout lawLayout;
    protected LinearLayout lawCbLl;
    protected CheckBox lawCheckBox;
    protected Button nextBtn;
    public LinearLayout cardContainer;
    public TextView otherPhoneWayText;
    protected ThirdPartyAgreementList agreementList;
    public FrameLayout closeContainer;

    @Override
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.TRANSPARENT_STYLE;
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.login_unify_fragment_one_key_half,
                container, false);
        maskView = view.findViewById(R.id.mask_view);
        mPrePhoneText = view.findViewById(R.id.text_pre_phone);
        lawLayout = view.findViewById(R.id.ll_law);
        lawCbLl = view.findViewById(R.id.ll_cb_law);
        lawCheckBox = view.findViewById(R.id.cb_law);
        agreementList = view.findViewById(R.id.law_list);
        nextBtn = view.findViewById(R.id.btn_next);
        cardContainer = view.findViewById(R.id.ll_card_container);
        otherPhoneWayText = view.findViewById(R.id.login_unify_other_phone_way);
        closeContainer = view.findViewById(R.id.close_container);
        Context mContext = this.context;
        // Loads the image named by a string resource into a Glide CustomTarget and sets it as the
        // card background; when Glide clears the load, the drawable it passes, which may be null,
        // replaces it, so the cleared resource is no longer drawn.
        GlideHelperKt.loadImageForRestring(mContext, R.string.img_login_unify_half_screen_top_bg, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable o, @Nullable Transition<? super Drawable> transition) {
                cardContainer.setBackground(o);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
                cardContainer.setBackground(drawable);
            }
        });
        // The agreement text is built and stored in LoginStore before the presenter is asked for
        // agreement data, so a later refreshThirdPartyAuthInfo(false) finds the native list to
        // merge onto.
        hideFlowerBackground();
        showLawNProtocolView();
        presenter.getAgreementListData();
        return view;
    }

    @Override
    public void initListener() {
        // The row and the checkbox get separate branches in onClick: the CheckBox toggles itself
        // before its listener runs, and the row does not.
        lawCbLl.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        lawCheckBox.setOnClickListener(this);
        maskView.setOnClickListener(this);
        otherPhoneWayText.setOnClickListener(this);
        // cardContainer has no branch in onClick, so a tap on the card is taken by it and does
        // nothing.
        cardContainer.setOnClickListener(this);
        closeContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; mask_view and close_container both act as a back
        // press.
        int i = view.getId();
        if (i == R.id.mask_view) {
            getBaseActivity().onBackPressed();
        } else if (i == R.id.btn_next) {
            LoginLog.write(tag + " nextBtn click");
            // Saves the list on screen, including any merged third-party entries, to LoginStore
            // before nextOperate, so the store matches what the user saw.
            if(agreementList != null){
                LoginStore.getInstance().setNativeAuthInfo(agreementList.getData());
            }
            presenter.nextOperate("");
            // Two confirm-click events are sent, both tagged with abtest "popuplogin".
            new LoginOmegaUtil("tone_p_x_login_confm_ck")
                    .add("abtest", "popuplogin")
                    .send();
            new LoginOmegaUtil("pub_login_confirm_ck")
                    .add("abtest", "popuplogin")
                    .send();
        } else if (i == R.id.ll_cb_law) {
            // The row is not a checkbox, so the new value is the inverse of the current one. The
            // store and the box both read the same pre-toggle state and end up equal: an unchecked
            // box gives store true, then a checked box.
            LoginStore.getInstance().setLawChecked(!lawCheckBox.isChecked());
            lawCheckBox.setChecked(!lawCheckBox.isChecked());
        } else if (i == R.id.cb_law) {
            // The CheckBox has already flipped itself when this runs, so its current state is the
            // new one; it is copied to the store and logged as 1 or 0.
            LoginStore.getInstance().setLawChecked(lawCheckBox.isChecked());
            new LoginOmegaUtil("kf_reg_law_policy_bt_ck").add("result", lawCheckBox.isChecked() ? 1 : 0).send();
        } else if (i == R.id.login_unify_other_phone_way) {
            // The abtest value is "normal" unless the half-screen one-key mode is preferred, in
            // which case it is "popuplogin".
            new LoginOmegaUtil("pub_passport_app_login_other_number_ck").add("abtest", (!LoginPreferredConfig.isHalfScreenOneKey()) ? "normal" : "popuplogin").send();
            Context context = this.context;
            Intent intent = new Intent(context, OneLoginActivity.class);
            // Android refuses to start an activity from a non-Activity context unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Passes the input-phone state number under the "next" extra.
            intent.putExtra("next", LoginState.STATE_INPUT_PHONE.getStateNum());
            context.startActivity(intent);

        } else if (i == R.id.close_container) {
            getBaseActivity().onBackPressed();
        }
    }


    @Override
    protected IOneKeyLoginPresenter onCreatePresenter() {
        return new OneKeyLoginPresenter(this, context);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_INPUT_PHONE;
    }


    /**
     * The agreement text is built in showLawNProtocolView and shown through agreementList instead,
     * so this returns an empty string.
     */
    @Override
    public CharSequence getLawText() {
        return "";
    }

    @Override
    public void updateView() {

    }

    @Override
    public void setPhone(String phone) {

    }

    /**
     * With true, shows the stored native list unchanged. With false, appends a header entry and
     * the stored third-party entries to it, stores the merged list and shows that.
     */
    @Override
    public void refreshThirdPartyAuthInfo(boolean refreshType) {
        List<AuthInfoResponse.AuthDetail> nativeData = LoginStore.getInstance().getNativeAuthInfo();
        if (refreshType) {
            // The cast holds for lists this class stores, since each is built as an ArrayList.
            agreementList.setData((ArrayList<AuthInfoResponse.AuthDetail>) nativeData);
        } else {
            // Copies the native list so nothing is added to the stored list until the merged
            // result is written back below.
            ArrayList<AuthInfoResponse.AuthDetail> result = new ArrayList<>(nativeData);
            ArrayList<AuthInfoResponse.AuthDetail> thirdData = (ArrayList<AuthInfoResponse.AuthDetail>) LoginStore.getInstance().getAuthInfo();
            if (thirdData != null) {
                String titleName = LoginStore.getInstance().getTitleName();
                if (null == titleName) {
                    titleName = "三方协议授权";
                }
                // The header uses flag true and type 2, unlike the type 1 entry built in
                // showLawNProtocolView; the fixed fallback title is used when the store has no
                // title name.
                result.add(new AuthInfoResponse.AuthDetail(titleName, true, 2));
                result.addAll(thirdData);
            }
            // The merged list replaces the native list in the store, so a later call with false
            // starts from this merged list.
            LoginStore.getInstance().setNativeAuthInfo(result);
            // Fixes the list's height at 75dp before the merged entries are shown.
            agreementList.getLayoutParams().height = DimensionUtils.dp2px(getContext(), 75);
            agreementList.setData((ArrayList<AuthInfoResponse.AuthDetail>) LoginStore.getInstance().getNativeAuthInfo());
        }
    }

    @Override
    public void setVendor(String vendor) {

    }

    @Override
    public void showFlowerBackground() {

    }

    @Override
    public void setVendorLaw(String vendorLaw) {

    }

    @Override
    public void showLawTip() {

    }

    @Override
    public void checkAgree() {
        // Only the checkbox is set here; the click paths also write LoginStore's law flag, and
        // this one does not.
        lawCheckBox.setChecked(true);
    }

    @Override
    public boolean isOneKeyLoginEnabled() {
        // One-key login is enabled exactly when isAgreeLaw holds.
        return isAgreeLaw();
    }

    @Override
    public boolean isAgreeLaw() {
        // Counts as agreed when the checkbox or the law layout is not visible, since then no
        // choice is shown; otherwise the box must be checked. For example, a visible box with
        // lawLayout GONE gives true even when unchecked.
        return !(lawCheckBox.getVisibility() == View.VISIBLE && lawLayout.getVisibility() == View.VISIBLE) || lawCheckBox.isChecked();
    }


    /**
     * Builds one SpannableStringBuilder: a toggling prefix, optional law, person-law, child-law
     * and carrier-protocol links, then a privacy link from resources. Each link is clickable and
     * bold with no underline, and the result is stored as the single native agreement entry.
     */
    public void showLawNProtocolView() {
        // This is only the visibility when no one-key phone is available; with a phone model, the
        // layout is made visible further down.
        lawLayout.setVisibility(TextUtils.isEmpty(LoginPreferredConfig.getLawHint()) ? View.GONE : View.VISIBLE);

        // Without a pre-fetched phone model, nothing else here runs and the agreement list keeps
        // whatever it had.
        final OneKeyPhoneModel phoneModel = OneKeyLoginHelper.getOneKeyPhone();
        if (phoneModel != null) {
            mPrePhoneText.setText(PhoneUtils.spaceOutMask(phoneModel.getmPhoneNumber()));

            // lawTextStart and lawTextEnd track the span window of the most recently appended
            // part; lawTextEnd is always the builder's current length.
            int lawTextStart = 0;
            // the prefix "阅读并同意" is 5 characters long
            int lawTextEnd = 5;
            final SpannableStringBuilder msp = new SpannableStringBuilder();
            msp.append("阅读并同意");

            // With a law hint, its span starts right after the 5-character prefix; for example, a
            // 3-character hint spans [5,8).
            if (!TextUtils.isEmpty(LoginPreferredConfig.getLawHint())) {
                lawTextStart = 5;
                lawTextEnd = 5 + LoginPreferredConfig.getLawHint().length();
                msp.append(LoginPreferredConfig.getLawHint());
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(LoginPreferredConfig.getLawUrl())) {
                            CertificationController.openUrl(getActivity(), LoginPreferredConfig.getLawUrl());
                        }
                        new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                msp.setSpan(clickableSpan, lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Each optional part appends a joining character coloured as plain agreement text over
            // [lawTextEnd, lawTextEnd+1), then the part, and moves the window past both. For
            // example, with lawTextEnd 8 and a 3-character hint, the joiner is [8,9) and the link
            // is [9,12).
            if (!TextUtils.isEmpty(LoginPreferredConfig.getPersonLawHint())) {
                msp.append("和");
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), lawTextEnd, lawTextEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String personLawString = LoginPreferredConfig.getPersonLawHint();
                msp.append(personLawString);
                lawTextStart = lawTextEnd + 1;
                lawTextEnd += personLawString.length() + 1;
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(LoginPreferredConfig.getPersonLawUrl())) {
                            CertificationController.openUrl(getActivity(), LoginPreferredConfig.getPersonLawUrl());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                msp.setSpan(clickableSpan, lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            if (!TextUtils.isEmpty(LoginPreferredConfig.getChildLawHint())) {
                msp.append("和");
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), lawTextEnd, lawTextEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String childLawString = LoginPreferredConfig.getChildLawHint();
                msp.append(childLawString);
                lawTextStart = lawTextEnd + 1;
                lawTextEnd += childLawString.length() + 1;
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(LoginPreferredConfig.getChildLawUrl())) {
                            CertificationController.openUrl(getActivity(), LoginPreferredConfig.getChildLawUrl());
                        }
                        new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                msp.setSpan(clickableSpan, lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(phoneModel.getmProtocolName())) {
                msp.append("和");
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), lawTextEnd, lawTextEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String nextPoint;
                // Wraps the protocol name in 《》 unless it already contains 《. The length is taken
                // after wrapping, so the link span covers the brackets.
                if (phoneModel.getmProtocolName().contains("《")) {
                    nextPoint = phoneModel.getmProtocolName();
                } else {
                    nextPoint = "《" + phoneModel.getmProtocolName() + "》";
                }
                msp.append(nextPoint);
                lawTextStart = lawTextEnd + 1;
                lawTextEnd += nextPoint.length() + 1;
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        // Nothing opens or is logged when the model has no protocol URL; otherwise
                        // the vendor is sent with the event.
                        if (!TextUtils.isEmpty(phoneModel.getmProtocolUrl())) {
                            CertificationController.openUrl(getActivity(), phoneModel.getmProtocolUrl());
                            new LoginOmegaUtil("pub_pas_one_click_login_law_link_ck").add("law_link", phoneModel.getmVendor()).send();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                msp.setSpan(clickableSpan, lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The privacy link is always appended. As with the literal joiner above, the offsets
            // step past one character for the joining resource text.
            msp.append(getResources().getString(R.string.login_unify_and));
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), lawTextEnd, lawTextEnd + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String privacyString = getResources().getString(R.string.login_unify_privacy_desc);
            // Held in a final local so the span's click handler can read it.
            final String privacyUrl = getResources().getString(R.string.login_unify_privacy_link);
            msp.append(privacyString);

            lawTextStart = lawTextEnd + 1;
            lawTextEnd += privacyString.length() + 1;
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    CertificationController.openUrl(getActivity(), privacyUrl);
                    new LoginOmegaUtil("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            msp.setSpan(clickableSpan, lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new StyleSpan(Typeface.BOLD), lawTextStart, lawTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Shown whenever a phone model exists, even if the law hint is empty.
            lawLayout.setVisibility(View.VISIBLE);
            // Tapping the prefix toggles the checkbox like a row tap, writing the store from the
            // pre-toggle state first.
            ClickableSpan checkLaw = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LoginStore.getInstance().setLawChecked(!lawCheckBox.isChecked());
                    lawCheckBox.setChecked(!lawCheckBox.isChecked());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // The prefix occupies [0,5), matching the 5 characters appended at the start.
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_unify_color_agree_text)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(checkLaw, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The whole text becomes one entry with flag false and type 1, replacing any stored
            // native list; it is then read back from the store and shown.
            ArrayList<AuthInfoResponse.AuthDetail> list = new ArrayList<>();
            list.add(new AuthInfoResponse.AuthDetail(msp, false, 1));
            LoginStore.getInstance().setNativeAuthInfo(list);
            agreementList.setData((ArrayList<AuthInfoResponse.AuthDetail>) LoginStore.getInstance().getNativeAuthInfo());
        }
    }

    @Override
    public boolean isAutoSlide() {
        // Auto-slide is on only when no third-party logins are registered, whether the list is
        // null or empty.
        return ThirdPartyLoginManager.getThirdPartyLogins() == null || ThirdPartyLoginManager.getThirdPartyLogins().size() <= 0;
    }
}

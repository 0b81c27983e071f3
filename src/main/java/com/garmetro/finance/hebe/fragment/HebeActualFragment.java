/*
 * Collects a real name and ID number before starting face verification for a payment. A factory
 * packs the amount, a bizInfo JSON string and a contract flag into arguments. onCreate reads them
 * back, and initViews parses the JSON with Gson to build the button caption and, when allowed, a
 * tappable agreement line. Tapping the open button submits both fields through
 * HebeHttpManager.submitFactor while a loading animation runs. On success it starts credit
 * authentication with a callback that reports to HebeTask, then finishes the host. Closing
 * finishes the host and tells HebeTask the flow was cancelled.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.didi.onehybrid.util.Util;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.google.gson.Gson;
import com.zenvinia.rider.R;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.util.HebeAmountUtils;
import com.garmetro.finance.hebe.util.HebeAuthUtils;
import com.garmetro.finance.hebe.util.HebeClickFilter;
import com.garmetro.finance.hebe.util.HebeOmega;
import com.garmetro.finance.hebe.util.HebeUtils;

/**
 * 人脸识别 验证信息输入的界面
 */
public class HebeActualFragment extends HebeBaseFragment implements View.OnClickListener {

    /**
     * Bound in initViews; onClick reads the two fields and showLoading toggles the image.
     */
    private EditText nameEditText;
    private EditText identifyEditText;
    private ImageView loadingImage;
    /**
     * The amount is narrowed to int before being formatted into the button caption, and stays 0
     * when no arguments were set.
     */
    private long actualAmount;
    /**
     * Raw JSON of HebePayParams.BizInfo, parsed in initViews.
     */
    private String bizInfo;
    /**
     * Whether the agreement line may be built; false unless the argument says otherwise.
     */
    private boolean showContract;

    /**
     * The argument keys here must match the ones read back in onCreate exactly as written.
     */
    public static HebeActualFragment newInstance(long actualAmount, String bizInfo, boolean showContract) {
        Bundle args = new Bundle();
        args.putLong("actual_amount", actualAmount);
        args.putString("biz_info", bizInfo);
        args.putBoolean("if_show_contrace", showContract);
        HebeActualFragment fragment = new HebeActualFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields keep their defaults of 0, null and false.
        if (getArguments() != null) {
            actualAmount = getArguments().getLong("actual_amount");
            bizInfo = getArguments().getString("biz_info");
            showContract = getArguments().getBoolean("if_show_contrace", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.hebe_fragment_actual, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reports the screen-shown event before the views are set up.
        HebeOmega.trackEvent("fin_pay_xzyf_idverify_pay_sw");
        initViews(view);
    }

    private void initViews(View view) {
        // The parsed result supplies sdkButtonTitle, sdkAgreementTitle and agreements to the code
        // below.
        HebePayParams.BizInfo paramsBizInfo = new Gson().fromJson(bizInfo, HebePayParams.BizInfo.class);

        View root = view.findViewById(R.id.content_layout);
        view.findViewById(R.id.hebe_agree_close).setOnClickListener(this);

        nameEditText = view.findViewById(R.id.name_editText);
        identifyEditText = view.findViewById(R.id.identify_editText);

        // The focus-loss listeners on both fields only report tracking events and do no
        // validation.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 姓名输入失焦
                    HebeOmega.trackEvent("fin_pay_xzyf_idverify_realname_typ");
                }
            }
        });

        identifyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 身份证输入失焦
                    HebeOmega.trackEvent("fin_pay_xzyf_idverify_idno_typ");
                }
            }
        });

        TextView openTextView = view.findViewById(R.id.open_textView);
        loadingImage = view.findViewById(R.id.loading_imageView);

        // With no sdkButtonTitle, the string resource is formatted with the amount. A title
        // containing "%1s" has that marker replaced by the formatted amount, so "Pay %1s" becomes
        // "Pay " followed by the formatted value. Any other title is shown unchanged. An exception
        // while formatting is only printed, which leaves the layout's text in place.
        try {
            if (TextUtils.isEmpty(paramsBizInfo.sdkButtonTitle)) {
                openTextView.setText(getResources().getString(R.string.hebe_actual_open, HebeAmountUtils.formatAmount(Integer.valueOf((int) actualAmount))));
            } else {
                if (paramsBizInfo.sdkButtonTitle.contains("%1s")) {
                    openTextView.setText(paramsBizInfo.sdkButtonTitle.replace("%1s", HebeAmountUtils.formatAmount(Integer.valueOf((int) actualAmount))));
                } else {
                    openTextView.setText(paramsBizInfo.sdkButtonTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        openTextView.setOnClickListener(this);
        // Focus is requested in a posted runnable so that it runs after the current layout pass,
        // once the field is attached and can take focus.
        root.post(new Runnable() {
            @Override
            public void run() {
                nameEditText.requestFocus();
            }
        });

        final String protocolStart = paramsBizInfo.sdkAgreementTitle;
        // The agreement line is built only when there is a title, at least one agreement, and
        // showContract is true; otherwise the protocol view keeps its layout state.
        if (TextUtils.isEmpty(protocolStart) || paramsBizInfo.agreements == null || paramsBizInfo.agreements.size() == 0 || !showContract) {
            return;
        }

        final TextView protocolView = view.findViewById(R.id.protocol_textView);

        protocolView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A highlight colour of 0 is fully transparent, so tapping a link leaves no background
        // tint.
        protocolView.setHighlightColor(0);
        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());

        // The text is the title followed by every agreement name. With two or more agreements a
        // line break follows the first name and the rest are joined directly; for example, title
        // "See " and names A, B, C give "See A\nBC".
        StringBuilder stringBuilder = new StringBuilder(protocolStart);
        int protocolCount = paramsBizInfo.agreements.size();
        for (int index = 0; index < protocolCount; index++) {
            final HebePayParams.Protocol firstProtocol = paramsBizInfo.agreements.get(index);
            if (protocolCount > 1 && index == 0) {
                stringBuilder.append(firstProtocol.name).append("\n");
            } else {
                stringBuilder.append(firstProtocol.name);
            }
        }
        // The trailing space is added only to the displayed text, while span offsets are measured
        // on the builder text.
        String str = stringBuilder.toString() + " ";
        SpannableString image = new SpannableString(str);

        // Only the first two agreements get clickable, coloured spans; any further names appear as
        // plain text.
        if (paramsBizInfo.agreements.size() > 0) {
            final HebePayParams.Protocol firstProtocol = paramsBizInfo.agreements.get(0);
            // indexOf returns the first occurrence, so the span lands on the earliest matching
            // text, which may lie in the title if the name also appears there.
            int firstStart = stringBuilder.toString().indexOf(firstProtocol.name);
            int firstEnd = firstStart + firstProtocol.name.length();
            image.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Tapping an agreement passes the fast-click filter, puts its url in an intent
                    // for FusionWebActivity, and reports the contract-click event.
                    if (HebeClickFilter.isFastClick(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, FusionWebActivity.class);
                    intent.putExtra("url", firstProtocol.url);
                    SystemUtils.a(HebeActualFragment.this, intent);
                    HebeOmega.trackEvent("fin_pay_xzyf_idverify_contract_ck");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The link colour is used and the underline ClickableSpan would otherwise draw
                    // is turned off.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, firstStart, firstEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            image.setSpan(new ForegroundColorSpan(Color.parseColor("#FE01A2")), firstStart, firstEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (paramsBizInfo.agreements.size() > 1) {
            // Handled the same way as the first agreement, using the second entry's name and url.
            final HebePayParams.Protocol secondProtocol = paramsBizInfo.agreements.get(1);
            int secondStart = stringBuilder.toString().indexOf(secondProtocol.name);
            int secondEnd = secondStart + secondProtocol.name.length();
            image.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (HebeClickFilter.isFastClick(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, FusionWebActivity.class);
                    intent.putExtra("url", secondProtocol.url);
                    SystemUtils.a(HebeActualFragment.this, intent);
                    HebeOmega.trackEvent("fin_pay_xzyf_idverify_contract_ck");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, secondStart, secondEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            image.setSpan(new ForegroundColorSpan(Color.parseColor("#FE01A2")), secondStart, secondEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        protocolView.setText(image);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the host is gone, finishing or destroyed, or the fragment is
        // detached; after that, taps rejected by the fast-click filter are dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isDetached()) {
            return;
        }
        // 快速点击
        if (HebeClickFilter.isFastClick(activity)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.hebe_agree_close) {
            // Close ends the flow by finishing with the slide-out animation and then calling
            // notifyCancel on HebeTask.
            activity.finish();
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
            HebeTask.getInstance().notifyCancel();
        } else if (id == R.id.open_textView) { // 点击开启按钮
            String name = nameEditText.getText().toString();
            String identify = identifyEditText.getText().toString();
            // Both fields must be non-empty; otherwise the tap is ignored with no message.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identify)) {
                return;
            }
            HebeOmega.trackEvent("fin_pay_xzyf_idverify_applybutton_ck");
            // The loading image stays visible until one of the three callbacks hides it.
            showLoading(0);
            HebeHttpManager.getInstance().submitFactor(name, identify, new IHebeResponseListener() {
                @Override
                public void onFailure() {
                    // Failure only hides the loading image, with no isActive check first.
                    showLoading(1);
                }

                @Override
                public void onSuccess(Object response) {
                    // All UI work is skipped when the fragment is no longer active, which leaves
                    // the loading image as it is.
                    if (!isActive()) {
                        return;
                    }
                    showLoading(1);

                    // The auth URL is one of two fixed addresses chosen by Util.c(activity) and
                    // passed through HebeUtils.buildUrl.
                    String url = Util.c(activity)
                            ? HebeUtils.buildUrl("http://finance-web.example:9118/hebe?plantform=lorretro&hebe_from=hebepaysdk&hebe_goto=face&utm_source=pigApp&utm_medium=pigPay&utm_campaign=checkstand&utm_content=addNewCard")
                            : HebeUtils.buildUrl("https://finance-web.example/hebe?plantform=lorretro&hebe_from=hebepaysdk&hebe_goto=face&utm_source=pigApp&utm_medium=pigPay&utm_campaign=checkstand&utm_content=addNewCard");
                    // Credit success passes the result string to HebeTask.onFaceSuccess, and
                    // cancellation reports failure with an empty array.
                    HebeAuthUtils.ICreditCallback callback = new HebeAuthUtils.ICreditCallback() {
                        @Override
                        public void onCreditSuccess(String s) {
                            HebeTask.getInstance().onFaceSuccess(s);
                        }

                        @Override
                        public void onCreditCancelled() {
                            HebeTask.getInstance().notifyFailed(new String[0]);
                        }
                    };
                    HebeAuthUtils.startCreditAuth(activity, url, callback);
                    // The host is finished right after authentication starts, so the result
                    // arrives only through the callback.
                    activity.finish();
                }

                @Override
                public void onError(Object response) {
                    showLoading(1);
                    // The error payload is cast to HebeBaseResponse, and a toast appears only when
                    // errorMsg is non-empty.
                    HebeBaseResponse errorResponse = (HebeBaseResponse) response;
                    if (!TextUtils.isEmpty(errorResponse.errorMsg)) {
                        ToastHelper.a(activity, errorResponse.errorMsg);
                    }
                }
            });
        }
    }

    // 0 是显示  1是不显示
    private void showLoading(int what) {
        // Any value other than 0 hides the image. The image's drawable must be an
        // AnimationDrawable, or the cast throws ClassCastException.
        if (what == 0) {
            loadingImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.start();
        } else {
            loadingImage.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.stop();
        }
    }
}

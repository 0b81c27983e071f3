/*
 * Decides, from the user factor info fetched by HebeHttpManager.getUserFactor, whether to show an
 * identity authorization pop-up or route the user on at once. With a pop-up, it fills in the
 * title, subtitle, content rows and a coloured agreement line, and its two buttons save the
 * contract choice and move on. Without one, it starts trinity auth or the add-card flow depending
 * on the pay parameters' bizInfo and the returned name and ID. When opened from H5 it reports a
 * status string to the JS callback from HebeTask instead of starting native flows: "0" after a
 * fetch problem or a non-pop-up reply, "1" from finishWithResult and "2" on confirm. Every path
 * ends by finishing the activity.
 */
package com.garmetro.finance.hebe.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.google.gson.Gson;
import com.zenvinia.rider.R;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.net.response.HebeUserInfo;
import com.garmetro.finance.hebe.util.HebeOmega;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HebeUserInfoFragment extends HebeBaseFragment {
    /**
     * Argument key that newInstance writes and initWidget reads back into fromH5.
     */
    private static final String EXTRA_FROM_H5 = "key_is_from_h5";

    /**
     * Set in initWidget before requestUserInfo runs, so every response path sees the right value.
     */
    private boolean fromH5;
    private View containerView, rootLayout;
    private TextView titleView, subtitleView, protocolView;
    private TextView cancelButton, confirmButton;
    private LinearLayout infoContainer;

    public static HebeUserInfoFragment newInstance(boolean isFromH5) {
        HebeUserInfoFragment hebeUserInfoFragment = new HebeUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_H5, isFromH5);
        hebeUserInfoFragment.setArguments(bundle);
        return hebeUserInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again if the view is recreated; it is inflated
        // with no parent, so the container's layout params are not applied.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.hebe_fragment_userinfo, null);
            rootLayout = containerView.findViewById(R.id.hebe_root);
        }
        return containerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
        // Must come after initWidget, which sets fromH5 and the widget fields the response
        // handlers use.
        requestUserInfo();
    }

    private void initWidget(View view) {
        titleView = view.findViewById(R.id.hebe_title);
        subtitleView = view.findViewById(R.id.hebe_subtitle);
        protocolView = view.findViewById(R.id.hebe_protocal);

        cancelButton = view.findViewById(R.id.hebe_cancel);
        confirmButton = view.findViewById(R.id.hebe_confirm);
        infoContainer = view.findViewById(R.id.hebe_info_container);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        Bundle bundle = getArguments();
        // Assumes arguments exist, which holds only when the fragment is built through
        // newInstance.
        fromH5 = bundle.getBoolean(EXTRA_FROM_H5);
    }

    private void handleUserInfo(boolean isAuthPopUp, HebeUserInfo userInfo) {
        if (userInfo != null) {
            if (isAuthPopUp) {
                // The flag is stored as a tag so the cancel handler can pass it to
                // finishWithResult; the confirm tag is not read in this file.
                cancelButton.setTag(userInfo.ifShowContract);
                confirmButton.setTag(userInfo.ifShowContract);
                // Shown before the authPop check, so with no authPop the layout appears with
                // whatever the layout file holds and no tracking event is sent.
                rootLayout.setVisibility(View.VISIBLE);
                HebeUserInfo.AuthPopBean authPopBean = userInfo.authPop;
                if (authPopBean == null) return;

                titleView.setText(getDefaultStr(authPopBean.title, "身份信息授权"));
                subtitleView.setText(getDefaultStr(authPopBean.subTitle, "您同意示例支付获取您在示例出行和示例科技平台留存的以下信息开通服务"));
                cancelButton.setText(getDefaultStr(authPopBean.cancelButtonValue, "取消"));
                confirmButton.setText(getDefaultStr(authPopBean.confirmButtonValue, "确认授权并继续"));

                // Rows are added to infoContainer and never cleared, so calling this twice would
                // duplicate them.
                addContentItems(authPopBean.content);
                showAgreement(authPopBean.showAgreement, authPopBean.agreement);
                HebeOmega.trackEvent("fin_pay_xzyf_realname_authorization_window_sw", getAuthParams());
            } else {
                if (!isActive()) return;

                // From H5, a reply that needs no pop-up is reported as "0" and the page closes
                // without starting a native flow.
                if (fromH5) {
                    callbackStatus("0");
                    if (isActive()) {
                        activity.finish();
                    }
                    return;
                }

                // A user who refused the use of their info goes straight to trinity auth, whatever
                // bizInfo says.
                if (userInfo.refuseUseUserInfo) {
                    finishWithUserInfo(userInfo);
                } else {
                    HebePayParams payParams = HebeTask.getInstance().getPayParams();
                    if (payParams != null && !TextUtils.isEmpty(payParams.getBizInfo())) {
                        HebePayParams.BizInfo bizInfo = new Gson().fromJson(payParams.getBizInfo(), HebePayParams.BizInfo.class);
                        if (bizInfo != null) {
                            // Authorized users skip identity steps and go to add card. For
                            // example, isIdAuth 0 with realName "null" and idNo "123" is not
                            // authorized, so trinity auth starts.
                            if (isAuthorized(bizInfo.isIdAuth, userInfo.realName, userInfo.idNo)) {
                                finishWithAuthorization();
                            } else {
                                finishWithUserInfo(userInfo);
                            }
                        } else {
                            // Parameters with no bizInfo, or bizInfo that parses to null, fall
                            // back to trinity auth through proceedWithInfo.
                            proceedWithInfo(userInfo);
                        }
                    } else {
                        proceedWithInfo(userInfo);
                    }
                }
            }
        } else {
            // A missing user info, including every error path outside H5, is treated like a cancel
            // without the contract flag.
            finishWithResult(false);
        }
    }

    private void finishWithUserInfo(HebeUserInfo userInfo) {
        if (!isActive()) {
            return;
        }

        // A null userInfo passes false as the contract flag.
        HebeTask.getInstance().startTrinityAuth(activity, userInfo == null ? false : userInfo.ifShowContract);
        // Rechecked because starting the next flow can change the fragment's state before finish
        // is called.
        if (isActive()) {
            activity.finish();
        }
    }

    private void finishWithAuthorization() {
        if (!isActive()) {
            return;
        }

        // Starts the add-card flow from this activity, then closes it if the fragment is still
        // active.
        HebeTask.getInstance().startAddCard(activity);
        if (isActive()) {
            activity.finish();
        }
    }

    private void requestUserInfo() {
        HebeHttpManager.getInstance().getUserFactor(new IHebeResponseListener<HebeUnifyResponse<HebeUserInfo>>() {
            @Override
            public void onSuccess(HebeUnifyResponse<HebeUserInfo> response) {
                // A reply without data is handled like an error.
                if (response == null || response.data == null) {
                    onError(response);
                    return;
                }

                HebeUserInfo userInfo = response.data;
                handleUserInfo(userInfo.needAuthPop, userInfo);
            }

            @Override
            public void onError(HebeUnifyResponse<HebeUserInfo> response) {
                // From H5, errors report "0" to the page; otherwise they go through handleUserInfo
                // with null, which ends in finishWithResult(false).
                if (fromH5) {
                    callbackStatus("0");
                    if (isActive()) {
                        activity.finish();
                    }
                } else {
                    handleUserInfo(false, null);
                }
            }

            @Override
            public void onFailure() {
                if (fromH5) {
                    callbackStatus("0");
                    if (isActive()) {
                        activity.finish();
                    }
                } else {
                    handleUserInfo(false, null);
                }
            }
        });
    }

    /**
     * Only the value 1 counts; any other value, including 0 or 2, is false.
     */
    private boolean isSourceOne(int isIdAuth) {
        return isIdAuth == 1;
    }

    private boolean isNonEmptyPair(String realName, String idNo) {
        // The literal text "null" in any letter case counts as empty, as well as null or "".
        return !TextUtils.isEmpty(realName)
                && !"null".equalsIgnoreCase(realName)
                && !TextUtils.isEmpty(idNo)
                && !"null".equalsIgnoreCase(idNo);
    }

    private boolean isAuthorized(int isIdAuth, String realName, String idNo) {
        // Either condition alone is enough: isIdAuth 1 passes even when the name and ID are blank.
        return isSourceOne(isIdAuth) || isNonEmptyPair(realName, idNo);
    }

    private void showAgreement(boolean showAgreement, HebeUserInfo.AgreementBean agreementBean) {
        // The protocol line is hidden unless the flag is set and an agreement object is present.
        if (showAgreement && agreementBean != null) {
            protocolView.setVisibility(View.VISIBLE);
            bindAgreement(agreementBean);
        } else {
            protocolView.setVisibility(View.GONE);
        }
    }

    private void bindAgreement(HebeUserInfo.AgreementBean agreementBean) {
        if (agreementBean == null) return;

        String agreement = agreementBean.sdkAgreementTitle;
        List<HebeUserInfo.AgreementsBean> agreements = agreementBean.agreements;
        if (agreements == null || agreements.isEmpty()) {
            // With no agreement entries, only the title is shown, or empty text when it is
            // missing.
            protocolView.setText(getDefaultStr(agreement, ""));
            return;
        }

        // Starts from the title, or an empty string, and appends each agreement name after it with
        // no separator.
        SpannableStringBuilder spanable = new SpannableStringBuilder(getDefaultStr(agreement, ""));
        int len = agreements.size();
        for (int i = 0; i < len; i++) {
            HebeUserInfo.AgreementsBean agreementsBean = agreements.get(i);
            // Null entries are skipped and add no text.
            if (agreementsBean == null) continue;

            spanable.append(agreementsBean.name);
            // Every name gets its own span object, since one span instance cannot mark several
            // ranges.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF009D"));
            // The span goes on the last occurrence of the name, which is the appended text. For
            // title "Read " plus "A" and "B", "B" is found at 6 and spans 6 to 7.
            int index = spanable.toString().lastIndexOf(agreementsBean.name);
            spanable.setSpan(span, index, index + agreementsBean.name.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        protocolView.setText(spanable);
    }

    private void addContentItems(List<String> items) {
        if (items == null || items.isEmpty()) return;

        int len = items.size();
        for (int i = 0; i < len; i++) {
            String content = items.get(i);
            // Empty or null strings add no row.
            if (TextUtils.isEmpty(content)) continue;

            // Inflated without a parent, so the row layout's root params are not applied before
            // addView.
            View contentItem = getLayoutInflater().inflate(R.layout.hebe_content_item, null);
            ((TextView) contentItem.findViewById(R.id.hebe_content_item_tv)).setText(content);
            styleContentItem(contentItem);
            infoContainer.addView(contentItem);
        }
    }

    private void styleContentItem(View contentItem) {
        if (contentItem == null) return;

        TextView contentTV = contentItem.findViewById(R.id.hebe_content_item_tv);
        contentTV.setTextColor(Color.parseColor("#000535"));
        // Fake bold draws heavier strokes without needing a bold typeface.
        contentTV.getPaint().setFakeBoldText(true);
        contentTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    private String getDefaultStr(String content, String def) {
        // Both null and "" fall back to the default.
        return TextUtils.isEmpty(content) ? def : content;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matches by view id, so only the cancel and confirm buttons do anything.
            if (view == null) return;
            if (view.getId() == R.id.hebe_cancel) {
                HebeOmega.trackEvent("fin_pay_xzyf_realname_authorization_window_disagree_ck", getAuthParams());
                // The cancel choice is saved with every response ignored, and the page closes
                // without waiting for it.
                HebeHttpManager.getInstance().saveContract("DDYF_AUTH_CANCEL", new IHebeResponseListener<HebeBaseResponse>() {
                    @Override
                    public void onSuccess(HebeBaseResponse response) {

                    }

                    @Override
                    public void onError(HebeBaseResponse response) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // The tag set in handleUserInfo is unboxed to boolean here.
                finishWithResult((boolean) view.getTag());
            } else if (view.getId() == R.id.hebe_confirm) {
                HebeOmega.trackEvent("fin_pay_xzyf_realname_authorization_window_agree_ck", getAuthParams());
                // From H5 the page gets "2" and the native add-card flow does not start.
                if (fromH5) {
                    callbackStatus("2");
                } else {
                    HebeTask.getInstance().startAddCard(activity);
                }
                // The agreement is saved with every response ignored, and the activity finishes
                // right after, without an isActive check.
                HebeHttpManager.getInstance().saveContract("DDYF_AUTH", new IHebeResponseListener<HebeBaseResponse>() {
                    @Override
                    public void onSuccess(HebeBaseResponse response) {

                    }

                    @Override
                    public void onError(HebeBaseResponse response) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
                activity.finish();
            }
        }
    };

    private void callbackStatus(String status) {
        CallbackFunction callbackFunction = HebeTask.getInstance().getCallbackFunction();
        // With no registered JS callback, the status is dropped.
        if (callbackFunction == null) return;
        JSONObject json = new JSONObject();
        try {
            // The page receives a JSON object whose single field is "status".
            json.put("status", status);
            callbackFunction.onCallBack(json);
        } catch (JSONException e) {
            // A JSON error is only printed, so the page gets no callback.
            e.printStackTrace();
        }
    }

    private void finishWithResult(boolean ifShowContract) {
        if (!isActive()) return;

        // H5 callers get "1"; native callers start trinity auth with the given contract flag.
        if (fromH5) {
            callbackStatus("1");
        } else {
            HebeTask.getInstance().startTrinityAuth(activity, ifShowContract);
        }

        if (isActive()) {
            activity.finish();
        }
    }

    private void proceedWithInfo(HebeUserInfo userInfo) {
        // Repeats the active check that finishWithUserInfo also makes.
        if (!isActive()) return;
        finishWithUserInfo(userInfo);
    }

    /**
     * Tracking parameters for the pop-up events: authorization_source is 2 when opened from H5 and
     * 1 otherwise.
     */
    public final Map<String, Object> getAuthParams() {
        Map<String, Object> map = new HashMap<>();
        if (fromH5) {
            map.put("authorization_source", 2);
        } else {
            map.put("authorization_source", 1);
        }
        return map;
    }
}

/*
 * Shows the auto-payment contract prompt and routes the user's choice back through HebeTask's sign
 * callback. initViews picks the open button caption from the sign type and wires the clickable
 * views, and highlightProtocolText colours part of the agreement link. Close and skip finish the
 * host and call onCancel or onJump. Open either fires the contract request without waiting (sign
 * type "1"), or waits for it and reports onAgree with "1" on success or "2" on error or failure.
 * The agreement link opens a web page in FusionWebActivity.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.didi.onehybrid.util.Util;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.util.HebeClickFilter;
import com.garmetro.finance.hebe.util.HebeOmega;
import com.garmetro.finance.hebe.util.HebeUtils;

public class HebeContractFragment extends HebeBaseFragment implements View.OnClickListener {

    private TextView protocolTextView;

    public static HebeContractFragment newInstance() {
        return new HebeContractFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hebe_fragment_contract, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 协议开通弹窗展示
        HebeOmega.trackEvent("fin_pay_xzyf_yfautopay_sw");
        initViews(view);
        highlightProtocolText();
    }

    private void initViews(View view) {
        view.findViewById(R.id.hebe_agree_close).setOnClickListener(this);
        view.findViewById(R.id.pause_textView).setOnClickListener(this);

        TextView openTextView = view.findViewById(R.id.open_textView);

        // The caption depends on whether the sign type is "1" or any other value; with no sign
        // params the layout's own text stays.
        if (HebeTask.getInstance().getSignParams() != null) {
            if (TextUtils.equals(HebeTask.getInstance().getSignParams().getSignType(), "1")) {
                openTextView.setText(getResources().getString(R.string.hebe_contract_open));
            } else {
                openTextView.setText(getResources().getString(R.string.hebe_contract_open_));
            }
        }

        openTextView.setOnClickListener(this);
        // The same protocol view gets the click listener and is kept for highlightProtocolText,
        // which therefore must run after this method.
        view.findViewById(R.id.protocol_textView).setOnClickListener(this);
        protocolTextView = view.findViewById(R.id.protocol_textView);
    }

    private void highlightProtocolText() {
        // The span runs from the end of the prefix to the end of the protocol string, so the
        // protocol string is expected to begin with the prefix. For example, a 4-character prefix
        // in a 10-character string colours characters 4 to 9. A prefix longer than the protocol
        // string makes setSpan throw.
        String htContractPrefix = activity.getResources().getString(R.string.hebe_contract_prefix);
        String htContractProtocol = activity.getResources().getString(R.string.hebe_contract_protocol);
        SpannableString spannableString = new SpannableString(htContractProtocol);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE01A2")),
                htContractPrefix.length(), htContractProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolTextView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and skip do not use the fast-click filter; they finish the host, notify the sign
        // callback, then apply the slide-out animation.
        if (id == R.id.hebe_agree_close) {
            activity.finish();
            HebeTask.getInstance().getSignCallBack().onCancel();
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
        } else if (id == R.id.pause_textView) {
            activity.finish();
            HebeTask.getInstance().getSignCallBack().onJump();
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

            // 提示框 跳过
            HebeOmega.trackEvent("fin_pay_xzyf_yfautopay_skipbutton_ck");
        } else if (id == R.id.open_textView) { // 开通

            // 快速点击
            if (HebeClickFilter.isFastClick(activity)) {
                return;
            }

            HebeOmega.trackEvent("fin_pay_xzyf_yfautopay_openbutton_ck");

            // For sign type "1" the contract request gets no listener, and the prompt closes at
            // once with onAgree("1") whatever the request's outcome.
            if ("1".equals(HebeTask.getInstance().getSignParams().getSignType())) {
                HebeHttpManager.getInstance().createContract(null);
                activity.finish();
                HebeTask.getInstance().getSignCallBack().onAgree("1");
                activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
                return;
            }
            // For any other sign type, pending state is cleared with false before the request, and
            // the prompt stays open until a callback arrives.
            HebeHttpManager.getInstance().clearPending(false);
            HebeHttpManager.getInstance().createContract(new IHebeResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    // Each callback returns early if the host is gone or finishing. Only success
                    // reports "1"; error and failure both report "2".
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                    HebeTask.getInstance().getSignCallBack().onAgree("1");
                    activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
                }

                @Override
                public void onError(Object response) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                    HebeTask.getInstance().getSignCallBack().onAgree("2");
                    activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
                }

                @Override
                public void onFailure() {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                    HebeTask.getInstance().getSignCallBack().onAgree("2");
                    activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);
                }
            });
        } else if (id == R.id.protocol_textView) { // 查看自动支付协议
            // 快速点击
            if (HebeClickFilter.isFastClick(activity)) {
                return;
            }
            HebeOmega.trackEvent("fin_pay_xzyf_yfautopay_contract_ck");
            Intent intent = new Intent(activity, FusionWebActivity.class);
            // The agreement page URL is one of two fixed addresses chosen by Util.c(activity) and
            // passed through HebeUtils.buildUrl.
            if (Util.c(activity)) {
                intent.putExtra("url", HebeUtils.buildUrl("http://finance-web.example:9118".concat("/hebe")
                        .concat("?plantform=lorretro&hebe_from=secretfreesdk&hebe_goto=protocol&hebe_stage=CHUXING_AUTOPAY_DDYF")));
            } else {
                intent.putExtra("url", HebeUtils.buildUrl("https://finance-web.example/hebe"
                        .concat("?plantform=lorretro&hebe_from=secretfreesdk&hebe_goto=protocol&hebe_stage=CHUXING_AUTOPAY_DDYF")));
            }
            SystemUtils.a(this, intent);
        }
    }
}

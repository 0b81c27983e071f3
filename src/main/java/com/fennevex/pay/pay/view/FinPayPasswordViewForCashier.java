package com.fennevex.pay.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.pay.pay.model.FinPayAgreementInfo;
import com.fennevex.pay.pay.util.FinPayCache;

/**
 * 收银台的支付密码页：在输入区下加免密协议一行（FinPayCache 里的协议信息，需开通时才显示）。
 * 勾选变化回调 onPasswordVerified，点协议名回调 onPasswordForgot（打开协议页）。
 */
public class FinPayPasswordViewForCashier extends FinPayPasswordView {

    public FinPayPasswordViewForCashier(Context context) {
        super(context);
        FinPayAgreementInfo agreementInfo = FinPayCache.getInstance().getAgreementInfo();
        if (agreementInfo == null || agreementInfo.getNeedOpenAgreement() != 1) {
            return;
        }
        LinearLayout agreementRow = new LinearLayout(context);
        agreementRow.setOrientation(HORIZONTAL);
        agreementRow.setPadding(0, dp(16), 0, 0);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(agreementInfo.getAgreementSwitch() == 1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (presenter != null) {
                    presenter.onPasswordVerified(isChecked);
                }
            }
        });
        agreementRow.addView(checkBox);
        TextView agreementView = new TextView(context);
        agreementView.setText(TextUtils.isEmpty(agreementInfo.getDescribe()) ? agreementInfo.getAgreementName()
                : agreementInfo.getDescribe() + agreementInfo.getAgreementName());
        agreementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onPasswordForgot();
                }
            }
        });
        agreementRow.addView(agreementView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        contentView.addView(agreementRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}

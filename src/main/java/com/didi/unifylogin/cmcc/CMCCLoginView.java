package com.didi.unifylogin.cmcc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.customview.LoginTitleBar;
import com.zenvinia.rider.R;

public class CMCCLoginView extends CMCCLoginViewBase {

    Context context;

    public CMCCLoginView(Context context) {
        super(context);
        initViews(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public CMCCLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private Button loginButton;
    private TextView phoneText, lawText, otherWayText;
    private CheckBox checkBox;
    private LoginTitleBar titleBar;
    private LinearLayout lawLayout;


    private void initViews(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.login_unify_view_cmcc_login, this);
        titleBar = root.findViewById(R.id.v_title_bar);
        phoneText = root.findViewById(R.id.tv_phone);
        loginButton = root.findViewById(R.id.btn_next);
        checkBox = root.findViewById(R.id.cb_law);
        lawLayout = root.findViewById(R.id.ll_cb_law);
        lawText = root.findViewById(R.id.tv_law);
        otherWayText = root.findViewById(R.id.tv_other_way);
        bindListeners();
    }

    private void bindListeners(){
        lawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    listenerHandler.onNextClick();
                } else {
                    showToast(context.getString(R.string.login_unify_cmcc_need_agree_law));
                }
            }
        });

        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerHandler.onBackClick();
            }
        });

        lawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificationController.openWebPage(activity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });

        otherWayText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerHandler.onBackClick();
            }
        });
    }

    public final void showToast(String msg) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new LoginOmegaUtil("tone_p_x_onekeylogin_authorize_sw").send();
    }

    @Override
    public void setPhone(String phone) {
        if (phoneText != null) {
            phoneText.setText("+86 " + phone);
        }
    }

    @Override
    public final void onGetPhoneError() {
        new LoginOmegaUtil("tone_p_x_onekeylogin_fail")
                .add("error_type", "getphone")
                .send();
    }
}

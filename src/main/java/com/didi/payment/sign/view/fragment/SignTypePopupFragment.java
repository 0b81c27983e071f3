/*
 * Shows a popup that lists withholding sign types from a SignInfo and lets the user pick one.
 * setData must run before the views are built, because initViews reads the stored SignInfo copy to
 * fill the title, subtitle, button texts and the list adapter. Row choices reach selectType, which
 * rewrites the selected flags in that copy, and the confirm button hands the whole copy to the
 * OnTypeClickListener, while cancel and the close area only dismiss the popup.
 */
package com.didi.payment.sign.view.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.sign.listener.OnSignTypeClickListener;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.withholdTypeOptions;
import com.didi.payment.sign.view.adapter.SignTypePopupAdapter;
import com.didi.sdk.view.SimplePopupBase;
import com.kf.universal.base.utils.JsonUtil;
import com.zenvinia.rider.R;

public class SignTypePopupFragment extends SimplePopupBase implements OnSignTypeClickListener {
    private RecyclerView list;
    private SignTypePopupAdapter adapter;
    private TextView titleView;
    private TextView subtitleView;
    private TextView cancelView;
    private TextView confirmView;
    private RelativeLayout closeLayout;

    /**
     * Receives the edited SignInfo on confirm; it is set only by setData.
     */
    private OnTypeClickListener clickListener;
    /**
     * Private copy made in setData; selectType changes it and confirm passes it on.
     */
    private SignInfo signInfo;

    @Override
    protected final int getLayoutId() {
        return R.layout.wallet_v_sign_type_popup;
    }

    @Override
    protected final void initViews() {
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.wallet_sign_pop_close_rl);
        titleView = (TextView) rootView.findViewById(R.id.wallet_sing_pop_title);
        subtitleView = (TextView) rootView.findViewById(R.id.wallet_sing_pop_subtitle);
        cancelView = (TextView) rootView.findViewById(R.id.wallet_sign_pop_cancel);
        confirmView = (TextView) rootView.findViewById(R.id.wallet_sign_pop_confirm);
        list = (RecyclerView) rootView.findViewById(R.id.wallet_sign_pop_list);

        // Non-Chinese locales get a title size of 20, Chinese ones 22.
        if (!isChineseLocale(getActivity())) {
            titleView.setTextSize(20);
        } else {
            titleView.setTextSize(22);
        }


        // Throws if setData was not called first or the SignInfo has no withholdTypeOptions, since
        // both are read without a null check.
        withholdTypeOptions withholdTypeOptions = signInfo.withholdTypeOptions;
        setTextOrHide(titleView, withholdTypeOptions.title);
        setTextOrHide(subtitleView, withholdTypeOptions.subTitle);
        setTextOrHide(cancelView, withholdTypeOptions.denyButtonMsg);
        setTextOrHide(confirmView, withholdTypeOptions.confirmButtonMsg);

        FragmentActivity activity = getActivity();
        adapter = new SignTypePopupAdapter(activity);
        adapter.setTypeList(withholdTypeOptions.typeList);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registers this fragment as the row listener, so row selections go to selectType below.
        adapter.setOnSignTypeClickListener(this);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open here, and a null listener passed to setData would throw.
                clickListener.onTypeClick(signInfo);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Compares only the language part of the configuration locale, so zh_CN and zh_TW both count;
     * for example "zh" returns true and "en" returns false.
     */
    private static boolean isChineseLocale(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language.endsWith("zh");
    }


    public final void setData(SignInfo sign, OnTypeClickListener listener) {
        // Deep copy through JSON so selection changes do not touch the caller's object
        this.signInfo = JsonUtil.objectFromJson(JsonUtil.jsonFromObject(sign), SignInfo.class);
        this.clickListener = listener;
    }


    @Override
    public final void selectType(int pos) {
        // Marks exactly one option: for pos 1 in a three-item list the flags become "0", "1", "0",
        // and a pos outside the list clears every flag.
        for (int i = 0; i < this.signInfo.withholdTypeOptions.typeList.size(); i++) {
            this.signInfo.withholdTypeOptions.typeList.get(i).selected = (pos == i) ? "1" : "0";
        }
    }


    /**
     * Null or empty text hides the view with GONE so it takes no layout space; otherwise the view
     * is made visible again and filled.
     */
    private static void setTextOrHide(TextView view, String title) {
        if (TextUtils.isEmpty(title)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(title);
        }
    }

    /**
     * Called by the confirm button with the fragment's copy, which holds the user's selection.
     */
    public interface OnTypeClickListener {
        void onTypeClick(SignInfo signInfo);
    }

}

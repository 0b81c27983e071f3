/*
 * Shows a failure screen whose title, HTML message, help payload and optional appeal link come
 * from the arguments the factory builds. onCreateView reads those arguments and wires three
 * buttons: help forwards the stored params through SafetyGod.sendJson, recapture removes the
 * fragment and then runs the callback registered with setRecaptureCallback, and the bottom button
 * finishes the host activity and reports result 102 to GodManager. The back key is swallowed, so
 * the screen closes only through these buttons.
 */
package com.didi.safety.god2020.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.safety.god.manager.GodManager;
import com.didi.safety.god.manager.SafetyGod;
import com.didi.safety.god.util.FragmentUtils;
import com.zenvinia.rider.R;

/**
 * @description 准入失败弹窗
 */
public class RegisterFailedFragment extends Fragment {
    private Runnable recaptureCallback;

    /**
     * Filled from the "params" argument in onCreateView and read later by the help click handler.
     */
    String params;

    public static RegisterFailedFragment newInstance(String title, String msg, String params) {
        // Passes an empty appeal URL, so screens built here always show the plain acknowledge
        // label rather than the appeal one.
        return createInstance(title, msg, params, "");
    }

    private static RegisterFailedFragment createInstance(String title, String msg, String params, String appealUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("url", appealUrl);
        bundle.putString("params", params);

        RegisterFailedFragment fragment = new RegisterFailedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setRecaptureCallback(Runnable recaptureCallback) {
        this.recaptureCallback = recaptureCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_failed_layout, container, false);

        Bundle args = getArguments();
        params = args.getString("params");
        String title = args.getString("title");
        String msg = args.getString("msg");
        final String url = args.getString("url");

        TextView titleTxt = view.findViewById(R.id.fail_title);

        // An empty or null title keeps whatever text the layout already sets.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        TextView failMsg = view.findViewById(R.id.fail_msg);
        failMsg.setText(Html.fromHtml(msg));

        view.findViewById(R.id.help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafetyGod.sendJson(params);
            }
        });

        view.findViewById(R.id.recapture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Removal happens before the callback runs, and the callback is skipped when none
                // was registered.
                FragmentUtils.removeFragment(RegisterFailedFragment.this);
                if (recaptureCallback != null) {
                    recaptureCallback.run();
                }
            }
        });

        Button backBtn = view.findViewById(R.id.iknow_btn);
        // Example: a URL of "" gives isAppeal false, so the label is safety_god_iknow and a click
        // only finishes and reports; any non-empty URL switches the label and sends the URL first.
        final boolean isAppeal = !TextUtils.isEmpty(url);
        backBtn.setText(isAppeal ? R.string.safety_god_goto_appeal : R.string.safety_god_iknow);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppeal) {
                    SafetyGod.sendString(url);
                }
                getActivity().finish();
                GodManager.getInstance().notifyResult(102, "准入规则不通过");
            }
        });
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key, consuming it so the screen cannot be
                // dismissed that way; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }
}

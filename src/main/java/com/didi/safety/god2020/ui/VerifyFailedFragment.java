/*
 * Shows a verification-failed screen with a retry button and an acknowledge button, and blocks the
 * back key. Retry removes the fragment and runs the callback set through setRetryCallback, if any.
 * Acknowledge finishes the host activity and reports result 113 to GodManager; the isNewDoorGod
 * argument decides whether GodManager.exitOldDoorGod runs first.
 */
package com.didi.safety.god2020.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.safety.god.manager.GodManager;
import com.didi.safety.god.util.FragmentUtils;
import com.didi.safety.god.util.LogUtils;
import com.zenvinia.rider.R;

/**
 * @description 验证失败弹窗
 */
public class VerifyFailedFragment extends Fragment {
    private Runnable retryCallback;
    /**
     * Read from the "isNewDoorGod" argument in onCreateView; false when the key is absent, which
     * selects the old exit path.
     */
    private boolean newDoorGod;

    public static VerifyFailedFragment newInstance() {
        return new VerifyFailedFragment();
    }

    public final void setRetryCallback(Runnable callback) {
        retryCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        newDoorGod = arguments.getBoolean("isNewDoorGod");
        View view = inflater.inflate(R.layout.fragment_verify_failed_layout, container, false);
        view.findViewById(R.id.recapture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                FragmentUtils.removeFragment(VerifyFailedFragment.this);
                if (retryCallback != null) {
                    retryCallback.run();
                }
            }
        });
        Button backBtn = view.findViewById(R.id.iknow_btn);
        backBtn.setText(R.string.safety_god_iknow);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newDoorGod) {
                    LogUtils.log("SafetyGod", "exit from newDoorGod");
                    getActivity().finish();
                    GodManager.getInstance().notifyResult(113, "准入规则不通过");
                } else {
                    LogUtils.log("SafetyGod", "exit from oldDoorGod");
                    // On the old path this exit call precedes finishing the activity and
                    // reporting; the new path skips it, and both report the same code and message.
                    GodManager.getInstance().exitOldDoorGod();
                    getActivity().finish();
                    GodManager.getInstance().notifyResult(113, "准入规则不通过");
                }

            }
        });
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes back-key events so the screen stays until a button is pressed.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }
}

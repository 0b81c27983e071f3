/*
 * Shows a failure screen with a title, an HTML-formatted message and two buttons whose clicks go
 * to an optional Callback. Text and an optional color theme travel through the fragment arguments:
 * newInstance stores them, with the theme serialized to JSON, and onCreateView reads them back.
 * onCreateView also restyles both buttons when a theme is present and consumes the back key, so
 * the screen cannot be left that way.
 */
package com.didichuxing.security.ocr.doorgod.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.security.ocr.R;

public class DoorGodFailedFragment extends Fragment {

    public interface Callback {

        void onClickRecapture();

        void onClickIKnown();
    }

    /**
     * Set by the host after creation; while it is null, both button clicks are ignored. It is not
     * stored in the arguments bundle.
     */
    public Callback callback;

    public Button recaptureButton;
    public Button iknowButton;

    public static DoorGodFailedFragment newInstance(String title, String msg, GuideResponseResult.ViewColor viewColor) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        // A null theme leaves the key out, so onCreateView reads back null and keeps the layout's
        // own button styling.
        if (viewColor != null) {
            bundle.putString("viewColor", GsonUtils.toJson(viewColor));
        }
        DoorGodFailedFragment fragment = new DoorGodFailedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onesdk_god_fragment_failed_layout, container, false);

        // The arguments are used without a null check, so the fragment must be built through
        // newInstance.
        Bundle bundle = getArguments();
        String title, msg;
        GuideResponseResult.ViewColor viewColor = null;
        title = bundle.getString("title");
        msg = bundle.getString("msg");
        String viewColorJson = bundle.getString("viewColor");
        if (!TextUtils.isEmpty(viewColorJson)) {
            viewColor = GsonUtils.fromJson(viewColorJson, GuideResponseResult.ViewColor.class);
        }

        TextView titleView = view.findViewById(R.id.fail_title);
        titleView.setText(title);

        TextView msgView = view.findViewById(R.id.fail_msg);
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        msgView.setText(HtmlUtils.fromHtml(msg));

        recaptureButton = view.findViewById(R.id.recapture_btn);
        // The recapture button takes the negative style from the theme color, while the other
        // button below takes a gradient built from the start and end colors.
        if (viewColor != null) {
            recaptureButton.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
            recaptureButton.setTextColor(ViewColorUtils.getNegativeBtnTextColor(viewColor.themeColor));
        }
        recaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClickRecapture();
                }
            }
        });
        iknowButton = view.findViewById(R.id.iknow_btn);
        if (viewColor != null) {
            iknowButton.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor));
        }
        iknowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClickIKnown();
                }
            }
        });
        // Focus is requested so that the root view can receive the key events handled by the
        // listener below.
        view.requestFocus();
        // Returns true for every back-key event, both down and up, which consumes it; all other
        // keys pass through unhandled.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //处理返回按钮的点击 禁止返回上一页
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }

}

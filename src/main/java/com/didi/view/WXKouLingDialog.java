/*
 * Dialog fragment that shows a text with a close button and a share button. Each tap is tracked as
 * a "wyc_dpassword_popup_ck" Omega event carrying the text, with a ck_type of 2 for close and 1
 * for share. The text and the share listener are plain fields: the text is read when the view is
 * built and again on each tap. setContentText must therefore be called before the view is created
 * for the text to appear.
 */
package com.didi.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.view.BaseDialogFragment;
import com.didichuxing.omega.sdk.Omega;
import com.kwad.components.ad.splashscreen.monitor.d;

import java.util.HashMap;

import sdk.didi.com.sharewx.R;

public class WXKouLingDialog extends BaseDialogFragment {

    public View.OnClickListener shareClickListener;
    public String contentText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is turned off before the layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.n(getDialog().getWindow(), Color.TRANSPARENT);
        View view = inflater.inflate(R.layout.wx_command_layout, container, false);
        ((TextView) view.findViewById(R.id.wx_commond_cotent)).setText(contentText);
        view.findViewById(R.id.wx_commond_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("content", contentText);
                map.put("ck_type", 2);
                Omega.trackEvent("wyc_dpassword_popup_ck", map);
                // dismissAllowingStateLoss lets the close tap succeed even after the host's state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.wx_commond_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the share tap is only tracked, and the dialog stays open.
                if (shareClickListener != null) {
                    // Dismissing before the callback means the dialog is already gone when the
                    // listener runs.
                    dismissAllowingStateLoss();
                    shareClickListener.onClick(v);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("content", contentText);
                map.put("ck_type", 1);
                Omega.trackEvent("wyc_dpassword_popup_ck", map);
            }
        });
        return view;
    }

    public void setContentText(String text) {
        this.contentText = text;
    }

    public void setShareClick(View.OnClickListener onClick) {
        shareClickListener = onClick;
    }
}

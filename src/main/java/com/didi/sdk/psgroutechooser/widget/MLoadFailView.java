/*
 * A LinearLayout that shows a load-failure layout and exposes its retry control. Each constructor
 * calls initView, which inflates route_chooser_load_fail_view, makes it fill this view and keeps
 * its retry TextView. setClickRetryListener then attaches the caller's listener to that TextView.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.psgroutechooser.R;

public class MLoadFailView extends LinearLayout {

    public TextView retryView;


    public MLoadFailView(Context context) {
        super(context);
        initView(context);
    }

    public MLoadFailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MLoadFailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // The layout is inflated with a null parent, so its own layout params are dropped; they
        // are set by hand below before addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.route_chooser_load_fail_view, null);
        retryView = rootView.findViewById(R.id.route_chooser_load_fail_retry);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);
    }

    public void setClickRetryListener(OnClickListener onClickListener) {
        // retryView is null if the inflated layout has no route_chooser_load_fail_retry view, and
        // the listener is then ignored.
        if (retryView != null) {
            retryView.setOnClickListener(onClickListener);
        }
    }


}

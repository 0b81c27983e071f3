package com.didi.payment.sign.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.sign.constant.KFSignParms;

/**
 * The sign list as a half layer over the caller's page: the list sits at the bottom over a dimmed
 * backdrop, a tap on the backdrop closes it, and the page closes once a sign finishes.
 */
public class SignHalfLayerActivity extends SignListActivity {

    public static void start(Context context, KFSignParms kfSignParms) {
        start(context, kfSignParms, SignHalfLayerActivity.class);
    }

    @Override
    protected boolean keepPage() {
        return false;
    }

    @Override
    protected View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout panel = new FrameLayout(this);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);

        listView = new RecyclerView(this);
        panel.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView = new TextView(this);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        panel.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}

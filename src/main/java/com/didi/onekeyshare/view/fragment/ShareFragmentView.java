package com.didi.onekeyshare.view.fragment;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.ArrayList;
import java.util.List;

/** One page of the share panel: a row of platform entries. */
public class ShareFragmentView extends LinearLayout {
    private final boolean landscape;
    private final int page;
    private List<OneKeyShareInfo> infos = new ArrayList<>();
    private ShareFragment listener;

    public ShareFragmentView(Context context, boolean landscape, int page, int style) {
        super(context);
        this.landscape = landscape;
        this.page = page;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setShareInfo(List<OneKeyShareInfo> infos) {
        this.infos = infos == null ? new ArrayList<OneKeyShareInfo>() : infos;
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final OneKeyShareInfo info : this.infos) {
            TextView item = new TextView(getContext());
            item.setText(info.platform == null ? "?" : info.platform.platformName());
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                if (listener != null) listener.onPlatformClick(info);
            });
            addView(item);
        }
    }

    public void setShareListener(ShareFragment listener) {
        this.listener = listener;
    }
}

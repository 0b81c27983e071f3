/*
 * Supplies the share panel item for WeChat Moments. bindView asks the given ShareView to build an
 * item view from a drawable selector, the value 1 and a label string from resources, and makes
 * that ShareView the item's click listener. getView returns that item, which stays null until
 * bindView has run.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.view.View;

import com.didi.sdk.component.share.IShareViewAdapter;
import com.didi.sdk.component.share.ShareItemView;
import com.didi.sdk.component.share.ShareView;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;

@ServiceProvider
public class WXMomentShareViewAdapter implements IShareViewAdapter {

    ShareItemView itemView;

    @Override
    public final int getViewType() {
        return 16;
    }

    @Override
    public final void setShareListener(ShareView.ShareListener shareListener) {

    }

    @Override
    public final void bindView(ShareView shareView) {
        itemView = shareView.createItemView(R.drawable.share_btn_weixin_moments_selector, 
                1, shareView.getContext().getString(R.string.share_weixin_circle_txt));
        itemView.setOnClickListener(shareView);
    }

    @Override
    public final View getView() {
        return itemView;
    }

    @Override
    public void onClick(int viewType, Context context, ShareView.ShareModel model) {

    }
}

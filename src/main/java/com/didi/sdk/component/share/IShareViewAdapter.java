/*
 * Contract for share view adapters that bind to a ShareView, expose a view and its type, and
 * handle platform clicks.
 */
package com.didi.sdk.component.share;

import android.content.Context;
import android.view.View;

public interface IShareViewAdapter {

    void bindView(ShareView view);

    View getView();

    int getViewType();

    void setShareListener(ShareView.ShareListener shareListener);

    void onClick(int platform, Context context, ShareView.ShareModel shareModel);
}

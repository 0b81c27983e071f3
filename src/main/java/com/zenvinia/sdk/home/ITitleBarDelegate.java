/*
 * Declares what a title bar implementation provides: its height, returned directly or through a
 * listener; custom or address-update views and restoring the default; title text and a default
 * title resource; the left image; and alpha and animation progress with listeners. Both nested
 * listener interfaces declare no methods.
 */
package com.zenvinia.sdk.home;

import android.view.View;
import android.widget.ImageView;

public interface ITitleBarDelegate {

    int getTitleHeight();

    void getTitleHeight(TitleHeightListener listener);

    public void fillAddressUpdateTitleBar(View.OnClickListener listener);

    void setTitleBarNoticeView(View noticeView);

    void setCustomerTitleBar(View view);

    void fillAddressUpdateTitleBar(int drawableResId, View.OnClickListener listener);

    void restoreTitleBar();

    void setAlphaProgress(float alpha, int NomalColor);

    void setAnimationProgress(float animationProgress);

    void removeAnimationProgressListner(TitleAnimationProgressListner listner);

    ImageView getLeftIv();

    void addAnimationProgressListner(TitleAnimationProgressListner listner);

    void updateTitle(String title);

    void setBlockvent(boolean block);

    void setDefaultTitleRes(int resId);


    public interface TitleAnimationProgressListner {
    }

    public interface TitleHeightListener {
    }
}

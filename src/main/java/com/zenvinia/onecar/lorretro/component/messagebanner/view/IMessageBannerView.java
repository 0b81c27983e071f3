/*
 * Defines the operations a message banner view offers: title and static or cycling content text,
 * stopping the cycle, a communication strip with a click callback, start and end addresses,
 * emotion binding with an alpha crossfade, and child components looked up by menu id.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view;

import android.view.View;

import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.sdk.misconfig.model.NewUserEmotion;
import com.zenvinia.travel.psnger.core.model.BroadcastV2Model;

import java.util.List;

public interface IMessageBannerView extends IView {

    IComponent getComponent(String menuId);

    void stopScroll();

    void setTitle(String title);

    void showText(final String title, final String content);

    void showContents(List<String> list);

    void showCommunication(BroadcastV2Model model, View.OnClickListener callback);

    void hideCommunication();

    void setAddress(String starting, String destination);

    void showEmotion(NewUserEmotion emotion);

    void setEmotionAlpha(Float alpha);
}

/*
 * Presenter for the address form that runs a one-time overlay guide over the destination field and
 * keeps the card's look in step with the rest of the home page. A guide event arriving on the
 * EventBus is stored, and the view is asked to measure the destination area. When the measured
 * rect comes back through onLocationReady, the guide is shown by an AddressGuideManager, or the
 * request is answered on "res_dis_dialog" if the page is inactive. While the guide is up, XP
 * height events re-measure it. Separately, the home-card list and menu tab events drive the card
 * background and the destination bubble.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.presenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.publicservice.kingflower.event.AddressLayerGuideEvent;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.formaddress.layerguide.AddressGuideManager;
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FormAddressPresenter extends AbsFormAddressPresenter {
    private AddressLayerGuideEvent layerGuideEvent;
    /**
     * 当前蒙层引导是否已结束
     */
    private boolean guideShown;
    /**
     * 是否有多个首页卡片
     */
    private boolean hasMultipleHomeCards;
    private AddressGuideManager guideManager;
    private HomeCardViewModel homeCardViewModel;
    /**
     * Held in a field so that the same observer instance can be removed in onPreDestroy.
     */
    private final Observer tabListObserver = list -> updateMultiCardState((List) list);

    /**
     * 缓存地址变更时的城市信息
     */
    private static int cachedCityId;
    /**
     * Static, so it is shared by every presenter instance and is first read when the class loads.
     */
    private static String cachedLocale = MultiLocaleStore.getInstance().getLocaleCode();

    /**
     * businessId is kept as flowType, while cityId goes to the superclass.
     */
    public FormAddressPresenter(ComponentParams componentParams, String selectedProductCategory, String businessId, int cityId) {
        super(componentParams, selectedProductCategory, cityId);
        this.flowType = businessId;
    }

    @Override
    public final boolean shouldSkipAddress(boolean isLocate, Address address) {
        // Only located, non-null addresses refresh the static city and locale cache; the returned
        // decision itself comes from the superclass.
        if (isLocate && address != null) {
            if (cachedCityId != address.cityId || !TextUtils.equals(cachedLocale, MultiLocaleStore.getInstance().getLocaleCode())) {
                cachedCityId = address.cityId;
                cachedLocale = MultiLocaleStore.getInstance().getLocaleCode();
            }
        }

        return super.shouldSkipAddress(isLocate, address);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        String topEvent = "event_menu_tab_changed";
        // autoRelease ties this subscription to the base publisher's release, so onPreDestroy does
        // not remove it by hand.
        subscribeEvent(topEvent, menuTabListener).autoRelease();

        // 接收蒙层引导事件
        EventBus.getDefault().register(this);

        // 监听首页卡片数量变化
        if (componentParams.getActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) componentParams.getActivity();
            // Scoped to the activity, so this presenter shares the HomeCardViewModel instance with
            // other users of the same activity.
            homeCardViewModel = ViewModelProviders.of(activity).get(HomeCardViewModel.class);
            homeCardViewModel.getTabListLiveData().observe(activity, tabListObserver);
        }

    }

    private void updateMultiCardState(List list) {
        // True for two or more cards; a null or empty list counts as a single card.
        boolean isMultiCard = (!CollectionUtil.isEmpty(list) && list.size() >= 2);
        // The view is touched only on a change; since the flag starts false, a first list of 0 or
        // 1 cards leaves the background as it is.
        if (isMultiCard != hasMultipleHomeCards) {
            hasMultipleHomeCards = isMultiCard;
            view.setBottomCornerBackground(isMultiCard);
        }
    }

    @Override
    protected final boolean onBackPressed(IPresenter.BackType backType) {
        boolean intercept = false;
        // Only the back key can be intercepted, and only by reporting that an open guide was
        // dismissed; every other back type returns false.
        if (backType == IPresenter.BackType.BackKey) {
            if (guideManager != null) {
                 intercept = guideManager.dismissGuide(true);
            }
        }
        return intercept;
    }

    private void onGuideFinished(boolean isClick) {
        // Setting this lets onLeave skip dismissal and makes xpHeightListener drop itself on its
        // next event.
        guideShown = true;
        unsubscribeEvent("event_home_xp_height_changed", xpHeightListener);
        // Passes whether the guide ended by a click, on the same tag that onLocationReady uses
        // when it declines to show.
        EventBus.getDefault().post(isClick, "res_dis_dialog");
    }

    @Override
    protected final void onLeave() {
        super.onLeave();
        LogUtil.logDebug("FormAddress onLeaveHome()");
        // Closes an unfinished guide without a click when the page is left.
        if (guideManager != null && !guideShown) {
            guideManager.dismissGuide(false);
        }
    }

    /**
     * Events are delivered only between the register call in onInit and the unregister call in
     * onPreDestroy.
     */
    @Subscriber(tag = "layer_guide_tag")
    public void onReceive(AddressLayerGuideEvent guideEvent) {
        LogUtil.logDebugRemote("FormAddress receive LayerGuideEvent");

        showLayerGuide(guideEvent);
    }


    private void showLayerGuide(@Nullable AddressLayerGuideEvent guideEvent) {
        // An event with no guideModel is ignored, so layerGuideEvent keeps its earlier value.
        if (guideEvent != null && guideEvent.guideModel != null) {
            this.layerGuideEvent = guideEvent;

            // 监听首页XP View高度变化，高度变化后需要重新调整蒙层的位置
            subscribeEvent("event_home_xp_height_changed", xpHeightListener).autoRelease();
            // Reset so that height changes keep re-measuring until the new guide finishes.
            guideShown = false;

            // The measured rect returns later through onLocationReady, after the view's delay.
            view.scheduleReportLocation();
        }
    }

    @Override
    public final void onLocationReady(Rect rect) {
        // 页面不可见时不展示蒙层
        if (!pageActive) {
            // Answers on "res_dis_dialog" with the string "resourceService" instead of a click
            // flag; layerGuideEvent stays stored.
            EventBus.getDefault().post("resourceService", "res_dis_dialog");
            return;
        }

        if (guideManager == null) {
            // Created lazily and reused for later shows and for re-positioning after height
            // changes.
            guideManager = new AddressGuideManager();
        }
        guideManager.showGuide(context, rect, layerGuideEvent, isClick -> onGuideFinished(isClick));
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        if (guideManager != null) {
            guideManager.dismissGuide(false);
        }
        if (homeCardViewModel != null) {
            homeCardViewModel.getTabListLiveData().removeObserver(tabListObserver);
        }

        EventBus.getDefault().unregister(this);
    }

    private BaseEventPublisher.OnEventListener xpHeightListener = new BaseEventPublisher.OnEventListener<Integer>() {

        @Override
        public void onEvent(String s, Integer height) {
            LogUtil.logDebug("FormAddressView XpHeightListener " + height);

            // After the guide finishes, the first height event removes this listener; until then,
            // each event re-measures the field and leads to another showGuide call with the new
            // rect.
            if (guideShown) {
                unsubscribeEvent("event_home_xp_height_changed", this);
            } else {
                view.scheduleReportLocation();
            }
        }
    };

    private String flowType;

    /**
     * 菜单分组Tab切换监听
     */
    private final BaseEventPublisher.OnEventListener<String> menuTabListener = new BaseEventPublisher.OnEventListener<String>() {

        @Override
        public void onEvent(String s, String tab) {
            // The bubble is shown only for the "now" tab; any other tab, null included, hides it.
            view.setEndBubbleVisible(TextUtils.equals(tab, "now"));
        }
    };

}

/*
 * Base presenter for the message banner. requestBanner fetches the banner model for the current
 * order, tagged with an event name, and showBanner renders its trip card into the view. Whenever
 * the card carries a positive showTime, showBanner schedules another request, so refreshes chain
 * for as long as the server keeps sending one. Each title shown is also passed to the xpanel
 * modifier's removeCard when a modifier has been set and the title is non-empty.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel;
import com.zenvinia.onecar.lorretro.component.messagebanner.view.IMessageBannerView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IXpanelModifier;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.util.List;

public class AbsMessageBannerPresenter extends IPresenter<IMessageBannerView> {
    /**
     * Null until setXpanelModifier is called; each use below checks for null first.
     */
    protected IXpanelModifier xpanelModifier;



    public AbsMessageBannerPresenter(Context context) {
        super(context);
    }

    /**
     * Without an order id, nothing is requested and the banner keeps whatever it shows.
     */
    protected final void requestBanner(String event) {
        String oid = CarOrderHelper.getOrderId();
        if (TextUtils.isEmpty(oid)) {
            return;
        }

        LorreTroRequest.getBannerModel(context, oid, event, new ResponseListener() {
            private void handleSuccess(NewBannerModel newBannerModel) {
                // Calls the listener base class's onSuccess first. Null models are then dropped
                // without touching the view.
                super.onSuccess(newBannerModel);
                if (newBannerModel != null) {
                    showBanner(newBannerModel);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                handleSuccess((NewBannerModel) obj);
            }
        });
    }

    protected void showBanner(NewBannerModel bannerModel) {
        if (bannerModel == null || bannerModel.travelInfo == null) {
            return;
        }
        // A non-empty subtitle list wins over the single subtitle. An empty list falls back to
        // title plus subTitle.
        if (bannerModel.travelInfo.subTitleList != null && !bannerModel.travelInfo.subTitleList.isEmpty()) {
            showTitleWithSubTitleList(bannerModel.travelInfo.title, bannerModel.travelInfo.subTitleList);
        } else {
            showTitleAndSubTitle(bannerModel.travelInfo.title, bannerModel.travelInfo.subTitle);
        }

        // refresh banner by showTime, of bannerModel
        if (bannerModel.travelInfo != null && bannerModel.travelInfo.nextRequestTime > 0) {
            // showTime is in seconds; for example 30 gives a 30000 ms delay. The refresh sends an
            // empty event name, and its success runs showBanner again.
            UiThreadHandler.postDelayed(() -> refreshBanner(), bannerModel.travelInfo.nextRequestTime * 1000);
        }
    }

    private void refreshBanner() {
        requestBanner("");
    }

    public final void setXpanelModifier(IXpanelModifier xpanelModifier) {
        this.xpanelModifier = xpanelModifier;
    }

    /**
     * The title text itself is the key passed to removeCard; empty titles skip the call.
     */
    protected final void showTitle(String str) {
        view.setTitle(str);
        if (xpanelModifier != null && !TextUtils.isEmpty(str)) {
            xpanelModifier.removeCard(str);
        }
    }

    /**
     * The route is set only when both addresses exist. Otherwise the view keeps its previous
     * address.
     */
    protected final void showRoute(CarOrder carOrder) {
        if (carOrder.startAddress != null && carOrder.endAddress != null) {
            view.setAddress(carOrder.startAddress.displayName, carOrder.endAddress.displayName);
        }
    }
    private void showTitleWithSubTitleList(String str, List<String> list) {
        view.setTitle(str);
        view.showContents(list);
        if (xpanelModifier != null && !TextUtils.isEmpty(str)) {
            xpanelModifier.removeCard(str);
        }
    }

    protected void showTitleAndSubTitle(String str, String str2) {
        view.showText(str, str2);
        if (xpanelModifier != null && !TextUtils.isEmpty(str)) {
            xpanelModifier.removeCard(str);
        }
    }

}

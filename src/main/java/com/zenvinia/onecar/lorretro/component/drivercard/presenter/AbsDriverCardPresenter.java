/*
 * Shared base for the driver-card presenters. It takes the order passed in the add bundle and
 * resolves the current order, preferring the live order from CarOrderHelper. It also handles the
 * card actions that every subclass shares: publishing the end call event, opening the safety
 * center or customer service, and opening the surcharge web page.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.util.CarDispather;
import com.zenvinia.onecar.lorretro.component.drivercard.view.IDriverCardView;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.safety.SafetyJumper;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.model.response.BtnControlDetailModel;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public abstract class AbsDriverCardPresenter extends IPresenter<IDriverCardView> implements IDriverCardView.DriverCardListener {

    public AbsDriverCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Keeps the bundle order only as a fallback for getOrder().
        order = (CarOrder) bundle.getSerializable("param_order_bean");
    }

    protected CarOrder order;
    /**
     * Returns CarOrderHelper's current order when there is one. Otherwise it falls back to the
     * bundle order and writes it into DDTravelOrderStore. Returns null only if both are null.
     */
    protected final CarOrder getOrder() {
        CarOrder freshOrder = CarOrderHelper.getCurrentOrder();
        if (freshOrder != null){
            return freshOrder;
        }
        if (order != null) {
            freshOrder = order;
            DDTravelOrderStore.setOrder(freshOrder);
        }
        return freshOrder;
    }

    @Override
    public void onAction(int id) {
        // Ids handled here are 2, 0, 5 and 8. Subclasses call super first and then handle their
        // own ids.
        if (id == 2) {
            doPublish("event_end_action_call");
        } else if (id == 0) {
            LorreTroOmegaHelper.trackEvent("kf_110_ck");
            SafetyJumper.openSafetyCenter(context);
        } else if (id == 5) {
            LorreTroOmegaHelper.trackEvent("kf_contactService_ck");
            CarDispather.openCustomerService(context);
        } else if (id == 8) {
            LorreTroOmegaHelper.trackEvent("kf_red_packet_ck");
            openSurchargePage();
        }
    }

    private void openSurchargePage() {
        // Reads only CarOrderHelper's current order, not getOrder(), so without a live order no
        // page opens.
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        String defaultUrl = "https://page.ride.example/passenger/apps/surcharge/index.html";
        // A non-empty link in the button detail under key "13" replaces the default URL.
        if (order.btnControlDetails != null) {
            BtnControlDetailModel bcd = order.btnControlDetails.get("13");
            if (bcd != null && !TextUtils.isEmpty(bcd.link)) {
                defaultUrl = bcd.link;
            }
        }

        String finalUrl = Uri.parse(defaultUrl).buildUpon()
                .appendQueryParameter("oid", order.getOid())
                .appendQueryParameter("bid", order.getProductId() + "")
                .build().toString();
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = finalUrl;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }
}

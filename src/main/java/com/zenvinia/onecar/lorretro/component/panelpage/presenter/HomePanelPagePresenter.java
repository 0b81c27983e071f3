/*
 * Exhibition presenter for the home panel. At init it may add a licence exhibit driven by a remote
 * experiment. When the context is a ViewModelStoreOwner, it also refreshes the resource cards each
 * time the shared BusinessViewModel reports a status. Each operation card response is reported to
 * an AggregationLifeViewModel, created lazily from the activity, as a data or no-data result for
 * its loading count.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationLifeViewModel;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.service.model.BusinessViewModel;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.LicenceExhibit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.app.BusinessContext;

public class HomePanelPagePresenter extends BaseExhibitionPresenter {
    private AggregationLifeViewModel lifeViewModel;

    @Override
    @NonNull
    public final String getResourcesName() {
        return LorreTroResourceConstant.INSTANCE.getXpanelKeyForCode(1001);
    }

    @Override
    public final void onOperationCardResponse(@Nullable OperationCardResponse response) {
        super.onOperationCardResponse(response);
        // The view model is created on the first response that arrives while the context is a
        // FragmentActivity, and it is reused after that. For other contexts it stays null and
        // nothing is reported.
        if (lifeViewModel == null && (this.context instanceof FragmentActivity)) {
            lifeViewModel = new ViewModelProvider((ViewModelStoreOwner) this.context).get(AggregationLifeViewModel.class);
        }
        boolean hasData = false;
        // hasData is true only when the response exists, errno is 0, data is non-null and the
        // CollectionUtil.b check on its resources is false. For example, errno 1 gives false.
        if (!(response == null || response.errno != 0 || response.data == null || CollectionUtil.b(response.data.resources))) {
            hasData = true;
        }
        // Every response, with or without data, is reported to the loading count when the view model exists.
        if (lifeViewModel != null) {
            lifeViewModel.updateLoadingCount(hasData);
        }
    }

    public HomePanelPagePresenter(BusinessContext context) {
        super(context);
    }

    @Override
    protected final void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initScopes();
        // Precondition: a context that is a ViewModelStoreOwner must also be a LifecycleOwner, or
        // the cast below throws ClassCastException.
        if (this.context instanceof ViewModelStoreOwner) {
            BusinessViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) this.context).get(BusinessViewModel.class);
            LogUtil.logDebug("BisViewModel init " + viewModel);
            viewModel.observeStatus((LifecycleOwner) this.context, code -> onViewModelChanged(code));
        }
    }

    private void onViewModelChanged(Integer code) {
        refreshResourcesCard();
        LogUtil.logDebug("BisViewModel observer " + code);
    }

    private void initScopes() {
        IExperiment experiment = Apollo.a("kf_home_platform_rules").c();
        // A "show" value of 0 leaves the licence entrance out. Any other value adds one
        // LicenceExhibit, whose text is the value read for "show_txt"; that call is given the
        // home_licence_entrance string.
        if (((Integer) experiment.a("show", (Object) Integer.valueOf(-1))).intValue() == 0) {
            return;
        }
        getController().addExhibits(java.util.Collections.singletonList(new LicenceExhibit(this.context, (String) experiment.a("show_txt", (Object) this.context.getString(com.zenvinia.rider.R.string.home_licence_entrance)), "https://page.rideapp.example/kf-driver-biz/kf-baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=app_home&lang=zh-CN")));
    }
}

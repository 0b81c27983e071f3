/*
 * Exhibition presenter for the confirm panel page; its one override supplies the resource key that
 * LorreTroResourceConstant gives for code 1030.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter;

import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter;
import com.zenvinia.sdk.app.BusinessContext;

import org.jetbrains.annotations.NotNull;

public class ConfirmPanelPagePresenter extends BaseExhibitionPresenter {
    @Override
    @NotNull
    public final String getResourcesName() {
        // The key is fixed, so it does not depend on any order state.
        return LorreTroResourceConstant.INSTANCE.getXpanelKeyForCode(1030);
    }

    public ConfirmPanelPagePresenter(BusinessContext context) {
        super(context);
    }
}

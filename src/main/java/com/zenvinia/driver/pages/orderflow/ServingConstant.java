/*
 * Intent actions built by prefixing the version name from AppInfoService; not compile-time
 * constants, they are computed once, when the interface is initialized.
 */
package com.zenvinia.driver.pages.orderflow;

import com.didi.sdk.business.api.AppInfoService;

public interface ServingConstant extends
        OrderServingAction,
        OrderServingMotion,
        OrderServingStatus {

    String ACTION_GO_TO_SERVICE = AppInfoService.getInstance()
            .getVersionName() + ".intent.action.go.to.service";
    String ACTION_GO_TO_DETAIL = AppInfoService.getInstance()
            .getVersionName() + ".intent.action.go.to.detail";
}

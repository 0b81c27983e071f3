/*
 * Cache-loaded listener that sets the login header image once feature toggles are available. It
 * reads a toggle and, when the toggle allows, takes the image path from its experiment params. It
 * then pushes that path and a bundled drawable to the login config and unregisters itself.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.zenvinia.rider.R;

final class PassportInitializer$1 implements OnCacheLoadedListener {
    @Override
    public final void onCacheAlreadyLoaded() {
        // 司机登录图标动态化
        IToggle apolloToggle = Apollo.getToggle("kf_driver_login_head_img");

        String headImgPath = "";
        // While the toggle is off, the path stays empty. When the param is absent, getParam's
        // default of "" is used.
        if (apolloToggle.allow()) {
            headImgPath = (String) apolloToggle.getExperiment().getParam("head_img_android", (Object) "");
        }

        // An empty path still reaches the config, together with the bundled drawable
        // ic_kf_login_header.
        OneLoginFacade.getConfig().setHeaderImage(headImgPath, R.drawable.ic_kf_login_header);

        // 移除缓存加载监听
        Apollo.removeCacheLoadedListener(this);
    }
}

/*
 * Settings page whose title comes from the sidebar_setting string resource, registered as a
 * DRouter handler.
 */
package com.zenvinia.sdk.sidebar.setup.setting;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.setup.AbsSettingFragment;

@Router(host = "router", path = "/setting", scheme = "kfhxztravel")
public class SettingFragmentImpl extends AbsSettingFragment implements IRouterHandler {
    /**
     * The router callback leaves the request and result untouched. Everything but the title is
     * inherited from AbsSettingFragment.
     */
    @Override
    public final void handle(@NonNull Request request, @NonNull Result result) {
    }

    @Override
    @NonNull
    public final String getTitleText() {
        return getString(R.string.sidebar_setting);
    }
}

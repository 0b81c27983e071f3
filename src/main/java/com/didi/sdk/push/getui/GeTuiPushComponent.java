/*
 * Adapts the GeTui SDK to the IPushComponent interface and is marked as a service provider.
 * initPushConfig starts the SDK with GeTuiPushService and GeTuiIntentService and keeps the context
 * that startPush needs later. getPushInfo reads the live client id and caches it under getui_key,
 * while startPush returns only the cached id. Register, unregister and stop do nothing here.
 */
package com.didi.sdk.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.PushWraperConfig;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.igexin.sdk.PushManager;

@ServiceProvider
public class GeTuiPushComponent implements IPushComponent {

    private Context context;
    private Logger logger = LoggerFactory.getLogger("DiDiPush");

    @Override
    public void initPushConfig(Context context) {
        this.context = context;
        PushManager.getInstance().initialize(context, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
        logger.info("GeTuiPushComponent initPushConfig finish");
    }

    @Override
    public void registerPush(DPushLisenter lisenter) {

    }

    @Override
    public boolean unregisterPush(DPushLisenter lisenter) {
        // Always reports that nothing was unregistered.
        return false;
    }

    @Override
    public void stopPush() {

    }

    @Override
    public PushInfo getPushInfo(Context context) {
        String pushId = PushManager.getInstance().getClientid(context);
        PushWraperConfig.addPushId(context, "getui_key", pushId);
        PushInfo pushInfo = new PushInfo("cid", pushId);
        return pushInfo;
    }

    @Override
    public PushInfo startPush() {
        // Needs initPushConfig to have set context first. It returns null when no id has been
        // cached yet, for example before the first getPushInfo call or client id callback.
        String pushId = PushWraperConfig.getPushId(context, "getui_key");
        if (!TextUtils.isEmpty(pushId)) {
            PushInfo pushInfo = new PushInfo("cid", pushId);
            return pushInfo;
        }
        return null;
    }
}

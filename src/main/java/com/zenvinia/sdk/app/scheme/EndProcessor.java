/*
 * Runs as the last step for a scheme intent, and is registered as an IEndProcessor service
 * provider. processEnd stops early when the intent has no data or a geo scheme. It starts
 * FloatingService with the same URI only when the query parameter isrebound is exactly "1".
 * Failures while starting the service are logged, and any other exception is printed, so nothing
 * reaches the caller.
 */
package com.zenvinia.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.didi.sdk.app.scheme.IEndProcessor;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.sdk.home.FloatingService;

@ServiceProvider
public class EndProcessor implements IEndProcessor {
    protected static Logger logger = LoggerFactory.getLogger(AbsSchemeProcessor.class.getSimpleName());

    @Override
    public final void processEnd(Activity activity, Intent intent) {
        try {
            final Uri data = intent.getData();
            if (data == null) {
                return;
            }
            // geo URIs are opaque, and Uri.getQueryParameter throws on opaque URIs, so they are
            // skipped before the query lookup.
            if ("geo".equals(data.getScheme())) {
                return;
            }
            String param_rebound = data.getQueryParameter("isrebound");
            // Only the exact value matches: isrebound=1 starts the service, isrebound=true or a
            // missing parameter does nothing.
            if (!TextUtil.isEmpty(param_rebound) && "1".equals(param_rebound)) {
                try {
                    // The component is built from the application context, but the service is
                    // started through the given activity.
                    Intent cService = new Intent(DIDIApplicationDelegate.getAppContext(), FloatingService.class);
                    cService.setData(data);
                    activity.startService(cService);
                } catch (Exception e) {
                    logger.error("PARAM_REBOUND error:" + e.getMessage());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the cancellation reason web page that CancelTripConfirmWebActivity opens, with web caching
 * turned off. When the page calls "orderRetry", the activity finishes and then publishes
 * "event_cancel_trip_recall_order" through BaseEventPublisher for that event's subscribers.
 * Closing through back is tracked as an event.
 */
package com.zenvinia.onecar.business.car.ui.activity;

import android.os.Bundle;

import com.didi.at.core.annotation.ATTransientProvider;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebActivity;

import org.json.JSONObject;

public class CancelTripSelectReasonActivity
  extends WebActivity
{
  private FusionBridgeModule bridgeModule;
  private boolean recallRequested;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (getWebView() != null)
    {
      getWebView().getSettings().setCacheMode(2);
      getWebView().getSettings().setAppCacheEnabled(false);
      // The bridge module is read only when a web view exists; otherwise it stays null and
      // "orderRetry" is not registered.
      bridgeModule = getFusionBridgeModule();
    }
    registerBridgeFunctions();
  }
  
  @Override
  protected final void handleBackAction()
  {
    super.handleBackAction();
    // The tracking event is sent after the default back handling has run.
    LorreTroOmegaHelper.trackEvent("kf_cancel_reason_close_ck");
  }
  
  @ATTransientProvider
  private void registerBridgeFunctions()
  {
    if (bridgeModule != null) {
      bridgeModule.addFunction("orderRetry", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          recallRequested = true;
          finish();
          // The event is published 300 ms after finish() is called, not inside the bridge call
          // itself.
          UiThreadHandler.postDelayed(new Runnable()
          {
            public void run()
            {
              BaseEventPublisher.getInstance().publish("event_cancel_trip_recall_order");
            }
          }, 300L);
          return null;
        }
      });
    }
  }
}

/*
 * Shows a web page with caching turned off. When the page calls "rearUseCarReasonBack", the
 * activity finishes with RESULT_OK and an empty intent. A plain back press finishes without
 * setting a result.
 */
package com.zenvinia.onecar.business.car.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebActivity;

import org.json.JSONObject;

public class RearEnterprisePayWebActivity
  extends WebActivity
{
  private Context hostContext;
  private FusionBridgeModule bridgeModule;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setupWebView();
    hostContext = this;
    registerBridgeFunctions();
  }
  
  private void setupWebView()
  {
    if (getWebView() != null)
    {
      getWebView().getSettings().setCacheMode(2);
      getWebView().getSettings().setAppCacheEnabled(false);
    }
    // Read even when there is no web view; if the module is null, "rearUseCarReasonBack" is never
    // registered.
    bridgeModule = getFusionBridgeModule();
  }
  
  @Override
  public void onBackPressed()
  {
    finish();
  }
  
  private void registerBridgeFunctions()
  {
    if (bridgeModule != null) {
      bridgeModule.addFunction("rearUseCarReasonBack", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          finishWithResult();
          return null;
        }
      });
    }
  }
  
  private void finishWithResult()
  {
    // Result -1 is RESULT_OK, and onBackPressed then finishes the activity.
    setResult(-1, new Intent());
    onBackPressed();
  }
}

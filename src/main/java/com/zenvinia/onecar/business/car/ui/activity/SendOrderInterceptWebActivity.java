/*
 * Shows a web page that intercepts order sending. Each of its three bridge functions finishes with
 * RESULT_OK and an "intercept_click_result" code: 2 for cancel, 1 for confirm and 3 for adding an
 * emergency contact. Confirm also saves the page's JSON as a string in FormStore under
 * "store_intercept_result_data". Leaving through back, without any of these calls, sets no result.
 */
package com.zenvinia.onecar.business.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebActivity;

import org.json.JSONObject;

public class SendOrderInterceptWebActivity
  extends WebActivity
{
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    registerBridgeFunctions();
  }
  
  private void registerBridgeFunctions()
  {
    FusionBridgeModule localFusionBridgeModule = getFusionBridgeModule();
    if (localFusionBridgeModule != null)
    {
      localFusionBridgeModule.addFunction("sendorder_intercept_cancel", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          Intent localIntent = new Intent();
          localIntent.putExtra("intercept_click_result", 2);
          setResult(-1, localIntent);
          finish();
          return null;
        }
      });
      localFusionBridgeModule.addFunction("sendorder_intercept_confirm", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          if (paramAnonymousJSONObject != null) {
            // Null parameters skip the store step but still return code 1, and whatever FormStore
            // already held under that key is left as it was.
            FormStore.getInstance().putExtra("store_intercept_result_data", ((Object)paramAnonymousJSONObject.toString()));
          }
          Intent localIntent = new Intent();
          localIntent.putExtra("intercept_click_result", 1);
          setResult(-1, localIntent);
          finish();
          return null;
        }
      });
      localFusionBridgeModule.addFunction("add_emergency_contact", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          // This call carries no data from the page; only code 3 goes back to the caller.
          Intent localIntent = new Intent();
          localIntent.putExtra("intercept_click_result", 3);
          setResult(-1, localIntent);
          finish();
          return null;
        }
      });
    }
  }
}

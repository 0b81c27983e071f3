/*
 * Shows a web preference page reachable at router path "/activity/preference". When the page calls
 * "finishEvaluation", its "isFinish" value is kept in a result intent. Every back route (the title
 * bar back button, system back and the back key) goes through onBackPressed, which returns that
 * intent with RESULT_OK before finishing. Without that call the activity closes with no result
 * set.
 */
package com.zenvinia.onecar.business.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebActivity;

import org.json.JSONObject;

@Router(path="/activity/preference")
public class PreferenceSettingActivity
  extends WebActivity
{
  /**
   * Null until the page calls "finishEvaluation"; a later call replaces the earlier intent.
   */
  private Intent resultIntent2;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (getTitleBar() != null) {
      getTitleBar().setOnBackClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          onBackPressed();
        }
      });
    }
    FusionBridgeModule localFusionBridgeModule = getFusionBridgeModule();
    if (localFusionBridgeModule != null) {
      localFusionBridgeModule.addFunction("finishEvaluation", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          // A missing "isFinish" is stored as 0.
          int i = paramAnonymousJSONObject.optInt("isFinish");
          resultIntent2 = new Intent();
          resultIntent2.putExtra("isFinish", i);
          return null;
        }
      });
    }
  }
  
  @Override
  public void onBackPressed()
  {
    if (resultIntent2 != null) {
      setResult(-1, resultIntent2);
    }
    finish();
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is KEYCODE_BACK. Only back is consumed; other keys get the default handling.
    if (paramInt == 4) {
      onBackPressed();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}

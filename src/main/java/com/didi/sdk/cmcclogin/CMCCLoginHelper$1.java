/*
 * Handles the result of the phone-number prefetch. A null response, or any result code other than
 * 103000, fails through the helper's notifyFailure. On 103000 it puts securityphone on the view
 * and hands the view, the listener and the helper's authnHelper, appId and extraInfo to
 * CMCCLoginActivity's static setters. Only after that does it start the activity.
 */
package com.didi.sdk.cmcclogin;

import android.app.Activity;
import android.content.Intent;

import com.cmic.sso.sdk.auth.TokenListener;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginListener;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;

import org.json.JSONObject;

class CMCCLoginHelper$1
  implements TokenListener
{
  CMCCLoginViewBase view;
  CMCCLoginListener listener;
  Activity activity;
  CMCCLoginHelper helper;
  
  @Override
  public final void a(JSONObject response)
  {
    if (response == null)
    {
      this.helper.notifyFailure(new Exception("response is null"));
      return;
    }
    // optString gives an empty string for a missing key, so an absent resultCode fails with an
    // Exception whose message is empty.
    String resultCode = response.optString("resultCode");
    this.helper.log("CMCCLoginHelper - preGetPhone: resultCode:" + resultCode);
    if ((resultCode != null) && ("103000".equals(resultCode)))
    {
      // A missing securityphone likewise reaches the view as an empty string.
      String phone = response.optString("securityphone");
      this.view.setPhone(phone);
      CMCCLoginActivity.setLoginView(this.view);
      CMCCLoginActivity.setLoginListener(this.listener);
      CMCCLoginActivity.setAuthnHelper(this.helper.authnHelper);
      CMCCLoginActivity.setAppId(this.helper.appId);
      CMCCLoginActivity.setExtraInfo(this.helper.extraInfo);
      this.activity.startActivity(new Intent(this.activity.getApplicationContext(), CMCCLoginActivity.class));
      return;
    }
    this.helper.notifyFailure(new Exception(resultCode));
  }
}

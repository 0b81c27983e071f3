/*
 * Receives callbacks from the WeChat OpenSDK. onCreate and onNewIntent pass the current intent to
 * an IWXAPI that is built with the app id stored in WXPayCallbackSingleton, and the SDK then calls
 * onReq or onResp on this handler. Both handlers finish the activity. onResp maps the response
 * into a WXPayResult, and for mini-program launch responses it reads that data from the extMsg
 * JSON.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
  private IWXAPI wxApi;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Portrait orientation is requested on every API level except 26 (Build.VERSION_CODES.O, as
    // WXPayEntryActivity spells it).
    if (Build.VERSION.SDK_INT != 26)
      setRequestedOrientation(1);
    // The app id is null until registerApp in WXPayImpl or WXZFFPayImpl stores it in the
    // singleton.
    this.wxApi = WXAPIFactory.createWXAPI(this, WXPayCallbackSingleton.getInstance().getAppId());
    try
    {
      this.wxApi.handleIntent(getIntent(), this);
      return;
    }
    catch (Exception e)
    {
    }
  }

  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent for handleIntent below; without it the
    // original launch intent would be parsed again.
    setIntent(intent);
    try
    {
      this.wxApi.handleIntent(getIntent(), this);
      return;
    }
    catch (Exception e)
    {
    }
  }

  public void onReq(BaseReq req)
  {
    finish();
  }

public void onResp(BaseResp data) {
    IWXPayCallback callback = WXPayCallbackSingleton.getInstance().getCallback();
    if (callback != null) {
        WXPayResult result = new WXPayResult();
        if (data != null) {
            // Mini-program launch responses carry their data as JSON in extMsg; every other
            // response type has its fields copied directly.
            if (data.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)data;
                String extMsg = launchMiniProgramResp.extMsg;
                boolean isAuth = false;
                String openId = null;
                try {
                    // If extMsg is not valid JSON, or "source" or "openId" is missing, getString
                    // throws and the values read so far are kept: a matching source with no openId
                    // gives isAuth true and openId null.
                    JSONObject extData = new JSONObject(extMsg);
                    isAuth = "DiDiPayAuth".equals(extData.getString("source"));
                    openId = extData.getString("openId");
                } catch (JSONException ignore) {
                }
                // A matching source marker replaces the SDK's error fields with success, which is
                // code 0 and an empty string.
                if (isAuth) {
                    result.errCode = 0;
                    result.errStr = "";
                } else {
                    result.errCode = data.errCode;
                    result.errStr = data.errStr;
                }
                result.openId = openId;
            } else {
                result.errCode = data.errCode;
                result.errStr = data.errStr;
                result.transaction = data.transaction;
                result.openId = data.openId;
            }
        } else {
            // A null response gets the fixed code -9999999, the same code the pay implementations
            // use when sendReq throws.
            result.errCode = -9999999;
            result.errStr = "resp == null";
        }
    }

    this.finish();
}
}

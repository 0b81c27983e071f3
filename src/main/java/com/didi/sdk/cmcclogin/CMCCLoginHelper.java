/*
 * Login provider of type "cmcc", built on AbsCMCCLogin. isSupport reads the JSON that the
 * AuthnHelper returns for the context. It reports true only when operatortype is "1" and
 * networktype is "1" or "3", and a null JSON or an empty field gives false. appId and authnHelper
 * are package-visible so the prefetch callback can pass them on to CMCCLoginActivity.
 */
package com.didi.sdk.cmcclogin;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.didi.thirdpartylogin.base.cmcc.AbsCMCCLogin;
import com.zenvinia.rider.R;

import org.json.JSONObject;

public class CMCCLoginHelper
  extends AbsCMCCLogin
{
  String appId;
  AuthnHelper authnHelper;
  private Context context;
  
  @Override
  public final boolean isSupport()
  {
    final boolean[] result = new boolean[1];
    result[0] = false;
    JSONObject networkInfo = this.authnHelper.b(this.context);
    if (networkInfo != null)
    {
      // For example, operatortype "1" with networktype "2" gives false, and networktype "3" with
      // operatortype "2" also gives false.
      result[0] = isCmccOperator(networkInfo.optString("operatortype"))
          && isSupportedNetworkType(networkInfo.optString("networktype"));
    }
    log("CMCCLoginHelper - isSupport : " + result[0]);
    return result[0];
  }
  
  private boolean isSupportedNetworkType(String networkType)
  {
    if (TextUtils.isEmpty(networkType)) {
      return false;
    }
    return ("1".equals(networkType)) || ("3".equals(networkType));
  }
  
  private boolean isCmccOperator(String operatorType)
  {
    if (TextUtils.isEmpty(operatorType)) {
      return false;
    }
    return "1".equals(operatorType);
  }
  
  @Override
  public final String getLoginType()
  {
    return "cmcc";
  }

  public final String getOperatorName()
  {
    return "Operator";
  }
  
  @Override
  public final String getLoginText()
  {
    return this.context.getString(R.string.one_cmcc_login_text);
  }
}

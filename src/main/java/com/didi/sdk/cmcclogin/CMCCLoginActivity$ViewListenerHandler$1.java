/*
 * Token callback that wraps each response in a CMCCLoginActivity$ViewListenerHandler$1$1 runnable
 * and posts it to the outer activity's mainHandler, so the response is handled on that handler's
 * thread instead of the caller's.
 */
package com.didi.sdk.cmcclogin;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

class CMCCLoginActivity$ViewListenerHandler$1
  implements TokenListener
{
  final CMCCLoginActivity.ViewListenerHandler this$1;
  
  CMCCLoginActivity$ViewListenerHandler$1(CMCCLoginActivity.ViewListenerHandler handler)
  {
    this.this$1 = handler;
  }
  
  @Override
  public final void a(JSONObject response)
  {
    this.this$1.this$0.mainHandler.post(new CMCCLoginActivity$ViewListenerHandler$1$1(this, response));
  }
}

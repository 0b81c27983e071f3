/*
 * Callback run after a successful password change; it logs out and passes the password-modified
 * text under "login_out_text" so it travels in the logout broadcast.
 */
package com.didi.sdk.foundation.passport;

import android.app.Activity;
import android.os.Bundle;

import com.didi.sdk.foundation.passport.sdk.action.PassportAction;

final class PassportCenter$1 implements PassportAction.Callback {
   @Override
   public final void onSuccess(Activity activity) {
      // 密码修改完成,logout
      PassportSpiDeps.Companion.logServiceLazy().logDebug("PassportCenter -> logout. (updatePassword finished)");

      Bundle bundle = new Bundle();
      bundle.putString("login_out_text", PassportConstants.passwordModifyText);
      PassportCenter.logout(bundle);
   }
}

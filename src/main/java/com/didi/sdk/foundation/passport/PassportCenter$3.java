/*
 * Network callback for a driver info refresh: when errno is 0 it stores the returned business id
 * in DriverInfoStorage, and errors are ignored.
 */
package com.didi.sdk.foundation.passport;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.passport.model.RefreshedDriverInfo;

final class PassportCenter$3 implements NetRequestCallback {
   @Override
   public final void onSuccess(final String requestId, final Object response) {
      // The cast assumes the request was made for a RefreshedDriverInfo response.
      updateBusinessId(requestId, (RefreshedDriverInfo) response);
   }

   private void updateBusinessId(final String requestId, final RefreshedDriverInfo response) {
      if (response.errno == 0) {
         DriverInfoStorage.getInstance().setBusinessId(response.mBusinessId);
      }
   }

   @Override
   public final void onError(String requestId, BaseNetResponse response) {
   }
}

/*
 * Builds the recovery handler for a dispatch: each call returns a new RecoveryCar for the given
 * context, whatever the authority.
 */
package com.zenvinia.onecar.receiver;

import com.zenvinia.onecar.business.car.recovery.RecoveryCar;
import com.zenvinia.sdk.app.BusinessContext;

class RecoverProImplFactory {

    static IRecoverProtocol create(BusinessContext mBudConText, String authority) {
        return new RecoveryCar(mBudConText);
    }
}

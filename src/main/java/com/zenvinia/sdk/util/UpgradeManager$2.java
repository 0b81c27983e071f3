/*
 * Supplies longitude to the upgrade SDK's configuration through its IGetLongitude interface.
 */
package com.zenvinia.sdk.util;

import com.didichuxing.upgrade.sdk.UpgradeConfig;

class UpgradeManager$2 implements UpgradeConfig.IGetLongitude {
    public UpgradeManager$2() {
        throw null;
    }
}

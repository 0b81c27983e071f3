/*
 * Supplies latitude to the upgrade SDK's configuration through its IGetLatitude interface.
 */
package com.zenvinia.sdk.util;

import com.didichuxing.upgrade.sdk.UpgradeConfig;

class UpgradeManager$1 implements UpgradeConfig.IGetLatitude {
    public UpgradeManager$1() {
        throw null;
    }
}

/*
 * Implements the upgrade SDK's IGetDidiToken interface and declares no members of its own.
 */
package com.zenvinia.sdk.util;

import com.didichuxing.upgrade.sdk.UpgradeConfig;

class UpgradeManager$9 implements UpgradeConfig.IGetDidiToken {
}

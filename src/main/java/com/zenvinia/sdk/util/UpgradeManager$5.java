/*
 * Implements the upgrade SDK's IGetPhone interface and declares no members of its own.
 */
package com.zenvinia.sdk.util;

import com.didichuxing.upgrade.sdk.UpgradeConfig;

class UpgradeManager$5 implements UpgradeConfig.IGetPhone {
}

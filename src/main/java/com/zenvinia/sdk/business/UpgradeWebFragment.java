/*
 * Registers the title-bar-restoring web fragment as an SPI provider under the alias "upgrade".
 */
package com.zenvinia.sdk.business;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "upgrade")
public class UpgradeWebFragment extends HomeBaseWebFragment {
}

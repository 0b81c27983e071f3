/*
 * Registers the title-bar-restoring web fragment as an SPI provider under the alias "operation".
 */
package com.zenvinia.sdk.business;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = "operation")
public class OperationWebFragment extends HomeBaseWebFragment {
}

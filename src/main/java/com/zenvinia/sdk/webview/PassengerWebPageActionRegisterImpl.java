/*
 * Annotated with ServiceProvider as an IPlatformWebPageActionRegister implementation; it declares
 * no members of its own.
 */
package com.zenvinia.sdk.webview;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class PassengerWebPageActionRegisterImpl implements IPlatformWebPageActionRegister {
}

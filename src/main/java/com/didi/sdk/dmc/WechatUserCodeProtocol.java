/*
 * Empty interface marked with ImcProtocol; it declares no methods.
 */
package com.didi.sdk.dmc;

import com.didi.sdk.nimble.imc.annotation.ImcProtocol;

@ImcProtocol
public interface WechatUserCodeProtocol {

}

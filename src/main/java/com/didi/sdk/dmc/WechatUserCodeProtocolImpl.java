package com.didi.sdk.dmc;

import com.didi.sdk.nimble.imc.annotation.ImcProvider;

/**
 * Empty implementation of WechatUserCodeProtocol, marked with ImcProvider.
 */
@ImcProvider
public class WechatUserCodeProtocolImpl implements WechatUserCodeProtocol {

}

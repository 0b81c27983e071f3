package com.didi.sdk.component.protocol;

import com.didi.sdk.push.IPushSpiProvider;

/**
 * 第三方推送中额外的配置。
 */
public interface IThirdPushExtendConfigService extends IPushSpiProvider {

    /**
     * 当前用户是否打开了第三方推送
     * @return 是否打开
     */
    boolean isEnabled();
}

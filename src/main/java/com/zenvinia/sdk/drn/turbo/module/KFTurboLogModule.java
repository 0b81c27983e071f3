package com.zenvinia.sdk.drn.turbo.module;

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOneLogSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.zenvinia.sdk.util.LogUtil;

/**
 * @Desc : 日志模块
 */
public class KFTurboLogModule extends NativeTurboOneLogSpec {

    public KFTurboLogModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        LogUtil.e(3, "KFTurboLogModule init");
    }

    @Override
    public void logInfo(ReadableMap params) {
        LogUtil.d("KFTurboLogModule logInfo: " + params);
    }

}

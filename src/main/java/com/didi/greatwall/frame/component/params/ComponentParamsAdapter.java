package com.didi.greatwall.frame.component.params;

import android.os.Bundle;

import java.util.Map;

/**
 * Receives the source parameter Bundle and returns the adapted one.
 */
public interface ComponentParamsAdapter {
    /**
     * 组件参数适配处理
     */
    Bundle buildComponentParams(Bundle sdkParams);

    /**
     * Extra values the component's result carries to the server; null for none.
     */
    Map<String, Object> buildExtraResult(Bundle componentParams);

    default Bundle adapt(Bundle src) {
        return buildComponentParams(src);
    }
}

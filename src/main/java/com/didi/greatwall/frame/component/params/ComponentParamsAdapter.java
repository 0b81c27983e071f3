package com.didi.greatwall.frame.component.params;

import android.os.Bundle;

/**
 * Receives the source parameter Bundle and returns the adapted one.
 */
public interface ComponentParamsAdapter {
    /**
     * 组件参数适配处理
     */
    Bundle adapt(Bundle src);
}

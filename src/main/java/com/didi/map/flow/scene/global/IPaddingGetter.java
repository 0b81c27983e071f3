/*
 * Supplies a map Padding on demand; the implementer decides its value.
 */
package com.didi.map.flow.scene.global;

import com.didi.common.map.model.Padding;

/**
 * 获取Padding的接口
 */
public interface IPaddingGetter {

    Padding getPadding();

}

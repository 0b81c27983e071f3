package com.didi.map.flow.scene.global;

/**
 * 记录log的一些公共参数
 */
public interface ILoginfoGetter {
}

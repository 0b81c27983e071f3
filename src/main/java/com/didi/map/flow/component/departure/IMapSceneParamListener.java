/*
 * Implementer supplies two boolean settings: visitor mode, and whether to use the latest marker
 * style.
 */
package com.didi.map.flow.component.departure;

public interface IMapSceneParamListener {

    /**
     * 是否是游客模式
     */
    boolean isVisitorMode();

    boolean needUseLatestMarkerStyle();
}

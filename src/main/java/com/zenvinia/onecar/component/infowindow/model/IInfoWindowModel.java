/*
 * Contract for models that report the tag identifying their bubble.
 */
package com.zenvinia.onecar.component.infowindow.model;

public interface IInfoWindowModel {

    /**
     * 获取该model所描述的气泡弹窗的标记
     * @return 该气泡弹窗的标记
     */
    String getTag();
}

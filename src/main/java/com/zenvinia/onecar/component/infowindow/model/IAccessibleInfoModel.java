/*
 * Contract for models that can supply the accessibility description for their bubble.
 */
package com.zenvinia.onecar.component.infowindow.model;

public interface IAccessibleInfoModel {

    /**
     * 获取气泡的无障碍描述
     * @return 无障碍描述信息
     */
    String getContentDescription();
}

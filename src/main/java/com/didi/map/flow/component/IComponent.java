/*
 * Contract for the map components that ComponentManager keys by getID: create is called on a new
 * instance, update when an instance is reused, then show and hide, and finally destroy. Both
 * annotations have SOURCE retention, so they are gone after compilation.
 */
package com.didi.map.flow.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 组件接口
 */
public interface IComponent<T> {

    @Retention(RetentionPolicy.SOURCE)
    @interface COMPONENT_ID {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface COMPONENT_STATUS {
    }

    /**
     * 获取当前组件的Id
     */
    @COMPONENT_ID
    String getID();

    /**
     * 绑定数据
     */
    boolean create(T obj);

    /**
     * 更新数据（中途）
     */
    void update(T obj);

    /**
     * 显示组件
     */
    void show();

    /**
     * 隐藏组件
     */
    void hide();

    /**
     * 释放组件
     */
    void destroy();

    /**
     * 组件当前状态
     */
    @COMPONENT_STATUS
    int getStatus();
}

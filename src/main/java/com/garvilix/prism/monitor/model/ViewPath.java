/*
 * Plain mutable holder whose four public fields are read and written directly, with no accessors
 * or checks.
 */
package com.garvilix.prism.monitor.model;

/**
 * 页面控件信息，提供元素查询基本查询信息
 */
public class ViewPath {
    public String viewName;

    public String viewId;

    public boolean visible;

    public String viewPath;
}

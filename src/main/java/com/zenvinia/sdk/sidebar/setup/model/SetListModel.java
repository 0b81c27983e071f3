package com.zenvinia.sdk.sidebar.setup.model;

/**
 * 设置页列表实体类
 */
public class SetListModel {
}

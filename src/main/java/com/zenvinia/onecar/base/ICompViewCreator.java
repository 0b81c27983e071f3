package com.zenvinia.onecar.base;

/**
 * 系统组件View创建器
 */
public interface ICompViewCreator {
}

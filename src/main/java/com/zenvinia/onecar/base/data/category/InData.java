package com.zenvinia.onecar.base.data.category;

/**
 * 角色 - 数据输入
 * */
public interface InData {
}

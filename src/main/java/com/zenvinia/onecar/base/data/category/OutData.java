package com.zenvinia.onecar.base.data.category;

/**
 * 角色 - 数据暴露
 * */
public interface OutData {
}

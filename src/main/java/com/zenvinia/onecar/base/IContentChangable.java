package com.zenvinia.onecar.base;

/** 可改变内容的 */
public interface IContentChangable {
    /** 内容变化监听器 */
    interface ContentChangeListener {

    }
}

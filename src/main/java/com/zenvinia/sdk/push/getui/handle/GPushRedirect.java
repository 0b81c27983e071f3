package com.zenvinia.sdk.push.getui.handle;

/**
 * 定义各个业务快捷跳转的模型
 */
public interface GPushRedirect {
}

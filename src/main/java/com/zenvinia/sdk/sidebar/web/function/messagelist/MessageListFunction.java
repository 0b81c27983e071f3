/*
 * Bridge function that only calls BaseFunction's int constructor, whose argument is ignored, and
 * adds no behaviour.
 */
package com.zenvinia.sdk.sidebar.web.function.messagelist;

import com.zenvinia.sdk.sidebar.web.function.BaseFunction;

/**
 * 获取消息列表
 */
public class MessageListFunction extends BaseFunction {

    public MessageListFunction() {
        super(0);
    }
}

package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;

import org.json.JSONException;

/**
 * Implemented per callable name; onInvoke receives the calling component's id and a variable
 * argument list.
 */
public interface Invoker {

    /**
     * 获取当前调用者名称
     *
     * @return 方法名
     */
    String  getName();

    /**
     * 调用方法
     * @param context   上下文
     * @param componentId   调用方id
     * @param funcName  需要执行的方法名
     * @param args  执行方法需要的参数
     * @throws JSONException    如果组件执行失败，则抛出此异常
     * @return  调用的结果，如果没有则返回null
     */
    Object onInvoke(HummerContext context, long componentId, String funcName, Object... args) throws JSONException;
}

/*
 * Final link of the chain: hands the push to PushDispatchManager's registered listeners and never
 * calls proceed, so the chain ends here.
 */
package com.didi.sdk.messagecenter.dispatcher;

/**
 * @Description 分发消息拦截器
 */
class DispatchInterceptor implements Interceptor {

    @Override
    public final void intercept(Chain chain) {
        PushData data = chain.getData();
        PushDispatchManager.getInstance().dispatchPush(data.pushType, data.content, data.action);
    }
}

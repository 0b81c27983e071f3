package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

public interface Interceptor {

    /**
     * May return before proceed runs, as DistinctInterceptor does.
     */
    void intercept(Chain chain);

    /**
     * 责任链接口
     *
     * 主要提供 PushData 和 Context 的传递
     *
     * proceed(PushData) 的调用会将任务传递给下一个 Interceptor.Chain
     * proceed(PushData) 不调用, 则责任链结束
     */
    interface Chain {

        Context getContext();

        PushData getData();

        /**
         * The next interceptor sees the data passed here, not the data from getData.
         */
        void proceed(PushData data);
    }
}

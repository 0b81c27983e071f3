package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a {@link com.didichuxing.dfbasesdk.utils.DFApi} request, called on the main thread:
 * onSuccess with the answer's business part (parsed into T), or onFailed with the transport or
 * network error (-1 for no answer).
 */
public abstract class AbsOkHttpCallback<T extends BaseInnerResult> {

    public abstract void onSuccess(T data);

    public abstract void onFailed(int errno, String errmsg);

    /** The T this callback was declared with; BaseInnerResult when it cannot be told. */
    public Type getResultType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 0) {
                return args[0];
            }
        }
        return BaseInnerResult.class;
    }
}

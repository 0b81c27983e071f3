/*
 * Declares a typed success callback and an int-coded failure callback; onFinish is final and does
 * nothing.
 */
package com.zenvinia.onecar.business.car.net;

public abstract class GsonResponseListener<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int errCode);

    public final void onFinish() {
    }

}

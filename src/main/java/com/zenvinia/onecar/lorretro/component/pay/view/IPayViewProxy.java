package com.zenvinia.onecar.lorretro.component.pay.view;

import com.zenvinia.onecar.base.IView;

/**
 * 支付主带的view代理，除主带view外还可设置一个底部view
 * @param <T> 主带view的类型
 * @param <V> 底部view的类型
 */
public interface IPayViewProxy<T, V> extends IView {
    
    /**
     * Returns the main view of type T that this proxy wraps.
     */
    T getMainView();

    /**
     * 设置底部view
     */
    void setBottomView(V view);
}

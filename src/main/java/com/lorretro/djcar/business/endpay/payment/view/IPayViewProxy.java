package com.lorretro.djcar.business.endpay.payment.view;

import com.zenvinia.onecar.base.IView;

/**
 * Adds no methods of its own; T and V only parameterize implementers.
 */
public interface IPayViewProxy<T, V> extends IView {

}

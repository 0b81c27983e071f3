package com.fennevex.pay.pay.view;

/**
 * Declares nothing beyond getView from IPayBaseView.
 */
public interface ICouponView extends IPayBaseView {

}

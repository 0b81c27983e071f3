package com.zenvinia.onecar.lorretro.component.prepay.view;

import android.view.View;
import android.view.ViewGroup;

import com.kf.universal.pay.onecar.view.BookingPrepayView;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.prepay.model.PrepayFeeDetailResponse;

/**
 * Stands in for the missing view contract of the prepay component: the fee detail panel that
 * PrepayPresenter fills, with the pay view placed in the host panel's bottom container.
 */
public interface IPrepayView extends IView {

    void setOnReloadFeeDetailListener(View.OnClickListener listener);

    void showLoading();

    void showError();

    void showFeeDetail(PrepayFeeDetailResponse.PrepayFeeDetail detail);

    void setBottomContainer(ViewGroup container);

    void setBookingPrepayView(BookingPrepayView view);

    void clearBottomContainer();
}

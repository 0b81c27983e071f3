package com.kf.universal.pay.onecar.view.listener;

import com.kf.universal.pay.biz.ui.IUniversalView;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;

import java.util.function.Consumer;

/**
 * Bill panel that shows a PayBillDetail and receives close and refresh notifications.
 */
public interface IUniversalBillView extends IUniversalView {

    void showBillDetail(PayBillDetail billDetail);

    void onBillClosed();

    void onBillRefresh();

    /** Receives the question-fee url of each shown bill; panels without that line ignore it. */
    default void setQuestionFeeUpdateCallback(Consumer<String> callback) {
    }

    /** Whether the fee breakdown is unfolded; panels that do not fold say false. */
    default boolean isExpanded() {
        return false;
    }

}

package com.kf.universal.pay.biz.ui;

import com.kf.universal.pay.onecar.view.onecar.FinPayDelegate;

/** A pay view that can hand out its fin-pay channel helper. */
public interface IUniversalFinPay {
    FinPayDelegate getFinPayDelegate();
}

package com.didi.payment.thirdpay.qqpay;

public final class BuildConfig {
}

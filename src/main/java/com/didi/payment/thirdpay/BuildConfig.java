package com.didi.payment.thirdpay;

public final class BuildConfig {
}

package com.didi.payment.paymethod;

public final class BuildConfig {

}

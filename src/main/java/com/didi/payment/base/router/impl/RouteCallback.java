package com.didi.payment.base.router.impl;

public interface RouteCallback {
}

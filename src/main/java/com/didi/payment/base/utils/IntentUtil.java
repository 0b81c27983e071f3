package com.didi.payment.base.utils;

public class IntentUtil {
}

package com.fennevex.pay.pay.util;

/**
 * Has no members and shows no toasts itself.
 */
public class ToastUtil {}

/*
 * Holds a single static stack of IPayRouter instances shared by every caller of this class.
 */
package com.didi.payment.base.router.impl;

import java.util.Stack;

public class RouterContainer {
    private static Stack<IPayRouter> routers = new Stack<>();
}

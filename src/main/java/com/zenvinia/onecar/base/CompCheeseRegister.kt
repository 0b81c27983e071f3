package com.zenvinia.onecar.base

/**
 * Cheese 注册入口，当前为空对象
 */
object CompCheeseRegister

package com.zenvinia.onecar.base.compstate

/**
 * 可以跨Component传递的行为，通过 LiveDataBus 分发，由 StatePresenter 观察
 */
interface ComponentAction

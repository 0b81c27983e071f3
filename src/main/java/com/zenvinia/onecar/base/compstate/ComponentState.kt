package com.zenvinia.onecar.base.compstate

/**
 * Component 内部的状态变化
 *
 *    在Presenter中发出 @see StatePresenter
 *    在View中渲染 @see StateView
 **/
interface ComponentState

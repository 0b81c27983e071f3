package com.zenvinia.onecar.base.compstate

/**
 * Component 内部的行为，由View发出，不由Presenter发出
 */
interface ComponentIntent

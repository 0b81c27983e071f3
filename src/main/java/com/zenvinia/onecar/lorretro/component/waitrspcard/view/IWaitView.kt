package com.zenvinia.onecar.lorretro.component.waitrspcard.view

/**
 * Marker interface with no members. T names the data type the implementing view binds.
 */
interface IWaitView<T> {}

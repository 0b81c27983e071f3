package com.kf.universal.pay.onecar.manager

/**
 * Marker interface; it declares no members, so implementing it adds no obligations.
 */
interface IHandleViewIntent<T>

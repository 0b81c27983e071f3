/*
 * Gives a component the PublishSubject for intents of type T, which must be a manager intent.
 */
package com.kf.universal.pay.onecar.manager

import io.reactivex.subjects.PublishSubject

/**
 *     desc   : 将Manager中的Intent注册到Activity中
 */
interface IPublishSubject<T : IManagerIntent> {
    fun setPublishSubject(publishSubject: PublishSubject<T>)
}

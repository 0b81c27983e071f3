/*
 * Names the event-type keys, click and show, under which tracking configs are looked up by event
 * type.
 */
package com.didi.sdk.foundation.bronzedoor.track.model

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class EventType {
    companion object {
        const val CLICK = "click"
        const val SHOW = "show"
    }
}

/*
 * Abstracts a push channel: check whether it is connected, and send raw bytes.
 */
package com.didi.map.flow.scene.ontrip.provider

import android.content.Context
import java.io.Serializable

interface IChooseRoutePushProvider: Serializable {

    fun isPushConnected(): Boolean

    fun doPush(context: Context?, data: ByteArray?)
}

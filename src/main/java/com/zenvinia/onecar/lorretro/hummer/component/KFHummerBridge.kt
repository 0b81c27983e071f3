/*
 * Handles trip-share calls from the sidebar bridge and chooses what to do by the map's "type"
 * entry. Type "1" builds a payload and passes it to CommonTripShareManager.addGuardTravelPerson.
 * The payload holds a timestamp, the encoded phone, name, oid and source. Any other type asks the
 * same manager for share info by oid and product id. The timestamp string sent in the payload is
 * the same one used to derive the phone's key.
 */
package com.zenvinia.onecar.lorretro.hummer.component

import android.content.Context
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.util.MD5
import com.zenvinia.onecar.lorretro.component.drivercard.CommonTripShareManager
import com.zenvinia.onecar.lorretro.component.safeevaluate.util.SignUtil
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.sidebar.hummer.BridgeDelegate
import java.util.HashMap
import java.util.Locale

open class KFHummerBridge : BridgeDelegate() {

    final override fun onTripShare(
        context: Context?, map: MutableMap<Any, Any>?
    ) {
        if (context == null || map == null) return
        if (map["type"] == null) return
        if ("1" == map["type"].toString()) {
            val data = HashMap<String, Any?>()
            //分享数据
            val timeStamp = System.currentTimeMillis().toString()
            data["timestamp"] = timeStamp
            var cryptPhone = map["phone"].toString()
            if (cryptPhone.isNotBlank() && timeStamp.isNotBlank()) {
                val phoneBytes = cryptPhone.toByteArray()
                // 密钥后10位替换为时间戳MD5的后10位
                var key = ""
                try {
                    // Lowercasing fixes the hex case, so the 10-character suffix does not depend
                    // on the case MD5.toMD5 returns.
                    val md5 = MD5.toMD5(timeStamp).lowercase(Locale.ROOT)
                    val suffix = md5.substring(md5.length - 10)
                    val baseKey = String(SignUtil.getSignKey())
                    // Only the tail of the key is swapped, so its length stays the same. For
                    // example, a 16-character base key keeps its first 6 characters and ends with
                    // the 10 digest characters.
                    key = baseKey.replaceRange(baseKey.length - 10, baseKey.length, suffix).toString()
                } catch (e: Exception) {

                }
                val encrypted = SignUtil.aesCipher(1, phoneBytes, key.toByteArray())
                // An empty result from aesCipher counts as failure and is tracked as an event.
                if ("".toByteArray().contentEquals(encrypted)) {
                    LorreTroOmegaHelper.trackEvent("kf_encode_fail_sw", null)
                } else {
                    // NO_WRAP gives single-line Base64 with no line breaks.
                    cryptPhone = Base64.encodeToString(encrypted, Base64.NO_WRAP)
                }
            } else {
                cryptPhone = ""
            }
            data["contactInfoEncode"] = cryptPhone
            data["name"] = map["name"]
            data["oid"] = map["oid"]
            data["source"] = map["source"]
            CommonTripShareManager.getInstance().addGuardTravelPerson(context, data)

        } else {
            try {
                // A missing or non-numeric productId throws here. So does a context that is not a
                // FragmentActivity. Either way the request is skipped.
                val productId = map["productId"].toString().toInt()
                CommonTripShareManager.getInstance().toGetShareInfo(
                    context as FragmentActivity,
                    map["oid"].toString(),
                    productId)

            } catch (e: Exception) {

            }

        }
    }
}

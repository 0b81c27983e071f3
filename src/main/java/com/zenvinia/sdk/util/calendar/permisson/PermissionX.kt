package com.zenvinia.sdk.util.calendar.permisson

import androidx.fragment.app.FragmentActivity
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

/**
 * As an object, its logger is created once per process.
 */
object PermissionX {

    //日志
    private var logger: Logger = LoggerFactory.getLogger("Dsteps", "walkmakemoney")

    private const val TAG = "InvisibleFragment"

    /**
     * Requests the permissions through an invisible fragment attached to the activity, which
     * reports back whether all were granted and which were denied.
     */
    fun request(
        activity: FragmentActivity,
        vararg permissions: String,
        callback: (allGranted: Boolean, deniedList: List<String>) -> Unit
    ) {
        val fragmentManager = activity.supportFragmentManager
        val existedFragment = fragmentManager.findFragmentByTag(TAG)
        val fragment = if (existedFragment != null) {
            existedFragment as InvisibleFragment
        } else {
            val invisibleFragment = InvisibleFragment()
            fragmentManager.beginTransaction().add(invisibleFragment, TAG).commitNowAllowingStateLoss()
            invisibleFragment
        }
        logger.info("request permissions: ${permissions.joinToString()}")
        fragment.requestNow(callback, *permissions)
    }

}

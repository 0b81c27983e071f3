/*
 * Starts CityActivity from the application context, copying the extras of any non-null Bundle onto
 * the intent.
 */
package com.zenvinia.sdk.citylist

import android.content.Intent
import android.os.Bundle

import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.citylist.view.CityActivity
import com.zenvinia.sdk.util.KotlinUtils

object CityListHelper {

    fun openCityListPage(bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(KotlinUtils.getApplicationContext(), CityActivity::class.java)
        intent.setPackage(WsgSecInfo.packageName(KotlinUtils.getApplicationContext()))
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity; without it Android refuses to launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        KotlinUtils.getApplicationContext().startActivity(intent)
    }
}

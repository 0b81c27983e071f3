/*
 * Context extensions that navigate to the home deep link, to a VIEW intent limited to one package,
 * or to DRouter for web URLs and to that intent for any other scheme.
 */
package com.zenvinia.sdk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.didi.drouter.api.DRouter
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.app.navigation.OneNavigation

// 返回首页 deep link
const val GO_BACK_HOME_LINK = "kfhxztravel://home/entrance"

const val GO_BACK_HOME_PAGE = "go_back_home_page"

// 跳转到deeplink定义的页面
fun Context.goBackHomePage() {
    OneNavigation.navigate(GO_BACK_HOME_LINK)
}

// 跳转到deeplink定义的页面
@JvmOverloads
fun Context.switchBusiness(uri: Uri, name: String? = "", bundle: Bundle? = null) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (name != null) {
        intent.putExtra("name", name)
    }
    // Bundle extras are added after name, so a "name" key in the bundle replaces it.
    bundle?.let {
        intent.putExtras(it)
    }
    intent.setPackage(WsgSecInfo.packageName())
    // NEW_TASK allows starting from a non-Activity context; if no activity in that package
    // resolves the intent, nothing happens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

/**
 * 进入链接页面或者导航到深层链接：
 * - 是网页时用DRouter打开
 * - 否则按deeplink跳转
 */
@JvmOverloads
fun Context?.jumpIntoH5OrBusiness(url: String? = "", name: String? = "", bundle: Bundle? = null) {
    this ?: return
    url?.let {
        if (it.lowercase().startsWith("http://") || it.lowercase().startsWith("https://")) {
            DRouter.build(it).start(this)
        } else {
            val uri = Uri.parse(url)
            switchBusiness(uri, name, bundle)
        }
    }
}

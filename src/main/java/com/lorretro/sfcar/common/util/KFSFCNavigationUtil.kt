package com.lorretro.sfcar.common.util

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.zenvinia.sdk.app.navigation.OneNavigation

fun gotoNativePage(scheme: String, params: HashMap<String, out Any?>? = hashMapOf(), isAddMode: Boolean = true) {
    // Each map entry becomes one bundle extra. bundleOf throws for value types a Bundle cannot
    // hold. Null params give an empty bundle.
    val bundle = (params ?: hashMapOf()).toList().toTypedArray().let {
        bundleOf(*it)
    }
    if (!isAddMode) {
        // 非添加模式时关闭事务添加标记
        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false)
    }

    val intent = Intent()
    intent.putExtras(bundle)

    // If parsing throws, navigation still runs, with the extras but no data.
    runCatching {
        intent.data = Uri.parse(scheme)// 页面地址
    }
    OneNavigation.navigate(intent)
}

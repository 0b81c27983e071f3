/*
 * Default error view. It inflates the error layout in the app's configured language and connects
 * its reload button to the caller's callback.
 */
package com.didi.drn.exception.errorview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.drn.DRNEngine
import com.didi.drn.R
import com.didi.drn.util.Utils
import com.facebook.drn.api.ErrorViewDelegate

class ErrorViewDelegateImpl : ErrorViewDelegate {

    override fun createContentView(context: Context, onClick: () -> Any): View {
        val initConfig = DRNEngine.sInitConfig.bundleManagementModuleConfig()
        // Uses "zh-CN" when there is no bundle management config or it has no language.
        val appLanguage = initConfig?.appLanguage ?: "zh-CN"
        val contextNew = Utils.createConfigurationContext(context, appLanguage)
        val hintView =
            LayoutInflater.from(contextNew ?: context).inflate(R.layout.error_layout, null).apply {
                val ivErrorImage: ImageView = findViewById(R.id.rn_error_image)
                ivErrorImage.setImageResource(R.drawable.icon_error_hint)

                val reload: TextView = findViewById(R.id.rn_error_reload)
                // Each tap on the reload text calls onClick, and its return value is ignored.
                reload.setOnClickListener { onClick() }
            }
        return hintView
    }
}

// Stands in for React Native's ResourceDrawableIdHelper (no JavaScript engine runs here): finds the app's
// drawables by the names JS gives.
package com.facebook.react.views.imagehelper

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.res.ResourcesCompat

class ResourceDrawableIdHelper private constructor() {
  private val resourceDrawableIdMap: MutableMap<String, Int> = HashMap()

  @Synchronized
  fun clear() {
    resourceDrawableIdMap.clear()
  }

  /** 0 when the name is empty or names no drawable. */
  fun getResourceDrawableId(context: Context, name: String?): Int {
    if (name.isNullOrEmpty()) {
      return 0
    }
    val normalizedName = name.lowercase().replace("-", "_")
    // A name that is already a number is taken as the id itself.
    normalizedName.toIntOrNull()?.let { return it }
    synchronized(this) {
      resourceDrawableIdMap[normalizedName]?.let { return it }
      val id = context.resources.getIdentifier(normalizedName, "drawable", context.packageName)
      resourceDrawableIdMap[normalizedName] = id
      return id
    }
  }

  fun getResourceDrawable(context: Context, name: String?): Drawable? {
    val resId = getResourceDrawableId(context, name)
    return if (resId > 0) ResourcesCompat.getDrawable(context.resources, resId, null) else null
  }

  fun getResourceDrawableUri(context: Context, name: String?): Uri {
    val resId = getResourceDrawableId(context, name)
    return if (resId > 0) {
      Uri.Builder().scheme(LOCAL_RESOURCE_SCHEME).path(resId.toString()).build()
    } else {
      Uri.EMPTY
    }
  }

  companion object {
    private const val LOCAL_RESOURCE_SCHEME = "res"

    @JvmStatic
    val instance: ResourceDrawableIdHelper by lazy { ResourceDrawableIdHelper() }
  }
}

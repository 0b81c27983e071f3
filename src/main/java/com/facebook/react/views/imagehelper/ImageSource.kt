// Stands in for React Native's ImageSource (no JavaScript engine runs here): one image source of an image
// view, its uri, size and cache policy.
package com.facebook.react.views.imagehelper

import android.content.Context
import android.net.Uri
import com.facebook.react.modules.fresco.ImageCacheControl
import java.util.Objects

open class ImageSource
@JvmOverloads
constructor(
    context: Context,
    val source: String?,
    width: Double = 0.0,
    height: Double = 0.0,
    val cacheControl: ImageCacheControl = ImageCacheControl.DEFAULT,
) {
  open val uri: Uri = computeUri(context)
  val size: Double = width * height
  var isResource: Boolean = false
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    val that = other as ImageSource
    return size.compareTo(that.size) == 0 &&
        isResource == that.isResource &&
        uri == that.uri &&
        source == that.source &&
        cacheControl == that.cacheControl
  }

  override fun hashCode(): Int = Objects.hash(uri, source, size, isResource, cacheControl)

  private fun computeUri(context: Context): Uri =
      try {
        val uri = Uri.parse(source)
        // A name without a scheme is a drawable resource bundled with the app.
        if (uri.scheme == null) computeLocalUri(context) else uri
      } catch (e: NullPointerException) {
        computeLocalUri(context)
      }

  private fun computeLocalUri(context: Context): Uri {
    isResource = true
    return ResourceDrawableIdHelper.instance.getResourceDrawableUri(context, source)
  }

  companion object {
    private const val TRANSPARENT_BITMAP_URI =
        "data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"

    /** A 1x1 transparent image, used where a view has no source. */
    @JvmStatic
    fun getTransparentBitmapImageSource(context: Context): ImageSource =
        ImageSource(context, TRANSPARENT_BITMAP_URI)
  }
}

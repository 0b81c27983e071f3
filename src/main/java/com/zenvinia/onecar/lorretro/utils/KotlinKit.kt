/*
 * Extension helpers that send tracking events, route component actions through a LiveDataBus, and
 * refresh images and text on views only when the value differs from the one shown last time. The
 * image and text updaters return the new value, and the caller passes it back as `original` on the
 * next call, so repeated binds with the same value do nothing. Actions travel through bus channels
 * keyed by class: observers register on a class, and dispatch posts to the channel of the action's
 * direct superclass.
 */
package com.zenvinia.onecar.lorretro.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.base.livedata.LiveDataBus
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan

/**
 * Uses the receiver string as the event id and forwards the optional params unchanged.
 */
fun String.asTrackEvent(map: Map<String, Any>? = null) {
    LorreTroOmegaHelper.trackEventWithParams(this, map)
}

fun <T : ComponentAction> LifecycleOwner?.registerAction(
        action: Class<T>,
        observer: Observer<ComponentAction>
) {

    // A null owner cannot observe, so the registration is dropped and only logged.
    this?.let {
        @Suppress("UNCHECKED_CAST")
        LiveDataBus.get().getChannel(action as Class<ComponentAction>).observe(it, observer)
    } ?: let {
        LogUtil.logInfo("action owner is null")
    }

}

// 以action的父类作为事件key进行分发
fun <T : ComponentAction> dispatchAction(action: T) {
    // Observers must register with the parent class: dispatching a SubAction that extends
    // BaseAction reaches only observers registered with BaseAction.
    LiveDataBus.get().getChannel(action.javaClass.superclass as Class<T>).value = action

}

/**
 * 根据上一次的图片url，判断是否需要重新更新图片
 */
fun ImageView?.updateImage(original: String?, url: String?, @DrawableRes placeholder: Int = 0): String? {
    if (this == null) return null
    // A null original always loads, even when url is null; a matching url skips the Glide request.
    if (original == null || original != url) {
        Glide.with(this.context).load(url).error(placeholder).into(this)
    }
    // Returned even when nothing loaded, so the caller can keep it as the next original.
    return url
}

/**
 * 根据上一次的图片url，判断是否需要重新更新图片
 */
fun ImageView?.updateImageAnima(original: String?, url: String?, @DrawableRes placeholder: Int = 0): String? {
    if (this == null) return null
    if (original == null || original != url) {
        // Unlike updateImage, this bypasses Glide's memory cache, so an in-memory copy is neither
        // read nor stored.
        Glide.with(this.context).load(url).skipMemoryCache(true).error(placeholder).into(this)
    }
    return url
}

/**
 * 根据上一次的文案，判断是否需要重新更新文案
 */
fun TextView?.updateText(original: String? = null, content: String?, @ColorInt color: Int = 0, dp: Int = 0): String? {
    if (this == null) return null
    if (original == null || original != content) {
       // Delegates to highLight with the colour and dp only when the text changed.
       this.highLight(content, color, dp).toString()
    }
    return content
}


fun TextView?.updateTextMultiProperty(original: String? = null,content: String?):String?{
    if (this == null) return null
        if (original == null || original != content) {
            // Styles the content with a fixed colour and font size regardless of caller.
            val mConfig1 = PropertyConfig()
            mConfig1.color = "#000535"
            mConfig1.fontSize = 20

            setText(getMultiPropertySpan(content,mConfig1))
        }
    return content

}

/**
 * loadViewImage : 把网络图片设置给view的background.
 * @param url
 * @param view
 */
fun Context?.loadViewImage(url: String?, view: View) {
    this ?: return
    // Any exception while starting the load is swallowed and leaves the view's background
    // unchanged.
    try {
        Glide.with(this)
        .asDrawable()
        .load(url)
        .into(object: CustomTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                view.background = resource
            }
            // Nothing is reset on clear, so the last loaded background stays on the view.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    } catch (ex: Exception) { }
}

/*
 * Shared helpers built on the bird router and interactor types. They attach child routers, launch
 * coroutines from an interactor's scopes, and collect render models from delegate children. They
 * also wrap birdCall with a QUContext that carries parameters and a callback, and observe LiveData
 * on the page's view lifecycle. getContext falls back from the business context's MainActivity to
 * the top activity, then to the stored MainActivity, then to the application context.
 */
package com.lorretro.pubmodule.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUInteractable
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.bird.base.QUPresentable
import com.didi.bird.base.QURoutable
import com.didi.bird.base.QURouter
import com.didi.bird.base.QURouting
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.app.NimbleApplication
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.MainActivity
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate
import com.lorretro.pubmodule.panel.PanelItemModel
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Attaches the given child routing, or a new child created from identity when it is null, and
 * returns whichever was attached.
 */
fun <I : QUInteractable,
        R : QURouter<I>,
        CR : QURouting> R.createAndAttachChildRouter(
        childRouting: CR?,
        identity: String) =
        (
                (
                        if (childRouting != null) childRouting
                        else createChildWithIdentifier(identity)
                        )
                        .apply { attachChild(this) }
                )


/**
 * A soft reference lets the activity still be collected, and getMainActivity then yields null.
 */
private var mainActivityRef: SoftReference<MainActivity>? = null
fun setMainActivity(activity: MainActivity) = SoftReference(activity).let {
    mainActivityRef = it
}
fun getMainActivity() = mainActivityRef?.get()

/**
 * Returns null and runs nothing when the interactor has no mainCoroutineScope; launchDefault does
 * the same with defaultCoroutineScope.
 */
fun <P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency> QUInteractor<P, R, L, D>.launch(block: suspend CoroutineScope.() -> Unit): Job? =
        mainCoroutineScope?.launch(block = block)

fun <P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency> QUInteractor<P, R, L, D>.launchDefault(block: suspend CoroutineScope.() -> Unit): Job? =
        defaultCoroutineScope?.launch(block = block)

/**
 * This is read once, when this file's top-level state is first initialized, so the application
 * context must exist by then.
 */
private val appContext: Application = NimbleApplication.getAppContext()
fun getAppContext(): Context = appContext

/**
 * 获取当前活动有效的context
 */
fun getContext(): Context {
    //优先使用BusinessContext获取当前Activity
    val curBusinessContext = BusinessContextManager.getInstance().curBusinessContext
    val context: Context? = curBusinessContext?.context

    // Only a MainActivity that is neither finishing nor destroyed is taken from the business
    // context.
    context?.run {
        if (this is MainActivity && this.isValid()) {
            return this
        }
    }

    //再用ActivityLifecycleManager获取当前栈顶Activity
    val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
    if (ActivityLifecycleManager.getInstance().isMainActivityOnTop && currentActivity.isValid()) {
        // The !! holds because isValid is false for a null activity.
        return currentActivity!!
    }

    //再次判断MainActivity
    val mainActivity = getMainActivity()
    // The stored activity is used only while a MainActivity is reported running, even when the
    // reference is still set.
    if (ActivityLifecycleManager.getInstance().isMainActivityRunning) {
        if (mainActivity != null && mainActivity.isValid()) {
            return mainActivity
        }
    }

    return appContext
}

fun Activity?.isValid() = this?.run {
    !isFinishing && !isDestroyed
} ?: false

/**
 * 透传
 */
fun <I : QUInteractable,
        R : QURouter<I>> R.getChildCustomizedRenderItem(itemModel: CACasperCardModel?) = children.run {
    // Returns the model of the first delegate child, in children order, whose model has a view;
    // the result is null if none does.
    var resultModel: CACasperCardModel? = null
    for (child in this) {
        if (child is KFPanelItemDataDelegate) {
            val renderModel = child.customizedRenderItem(itemModel)
            if (null != renderModel && renderModel.view != null) {
                resultModel = renderModel
                break
            }
        }
    }
    resultModel
}

/**
 * 获取Child的渲染模型
 */
fun <I : QUInteractable,
        R : QURouter<I>> R.getChildQUItemModelArray() = children.run {
    // Each delegate child adds its multi-item list when that list is non-empty, otherwise its
    // single item if not null. For example, A giving [x, y] and B giving an empty list and z
    // yields [x, y, z].
    val result = arrayListOf<PanelItemModel>()
    this.forEach {
        if (it is KFPanelItemDataDelegate) {
            val itemModelArray = it.achieveMultiItemModel()
            if (null != itemModelArray && itemModelArray.isNotEmpty()) {
                result.addAll(itemModelArray)
            } else {
                it.achieveItemModel()?.run { result.add(this) }
            }
        }
    }
    result
}

//扩展Interactor的birdCall函数
inline fun QUInteractor<*, *, *, *>.birdCall(url: String, noinline block: (Any?) -> Unit) {
    // Wraps the lambda as callback2 of a fresh QUContext with no parameters set and forwards it to
    // the overload that takes a QUContext.
    this.birdCall(url, QUContext().also { it.callback2 = block })
}

//扩展Interactor的setDataObserver函数，在页面的viewLifecycleOwner上观察数据
fun <T> QUInteractor<*, *, *, *>.setDataObserver(waitData: LiveData<T>, function: (t: T) -> Unit) {
    // Does nothing when there is no page fragment. Observing on the view lifecycle lets LiveData
    // drop the observer when that view is destroyed.
    getPageFragment()?.run {
        this.viewLifecycleOwner?.run {
            waitData.observe(this, Observer { function(it) })
        }
    }
}

/**
 * Does nothing when the context or its callback2 is null.
 */
inline fun QUContext?.setCallBack(any: Any?) {
    this?.callback2?.invoke(any)
}

//扩展Interactor的birdCall函数
/**
 * @param url  bird url
 * @param params bird的参数
 * @param callback bird的回调
 */
inline fun QUInteractor<*, *, *, *>.birdCall(
    url: String,
    params: Bundle? = null,
    noinline callback: ((Any?) -> Unit)? = null
) {
    val quContext = QUContext.contextWithParameters(params)
    quContext.callback2 = callback
    this.birdCall(url, quContext)
}

//扩展QUContext的构造函数，方便调用方式
fun contextOf(vararg pairs1: Pair<String, Any?>): QUContext {
    val quContext = QUContext()
    // bundleOf throws IllegalArgumentException for a value type a Bundle cannot hold; no pairs
    // give an empty Bundle.
    quContext.parameters = bundleOf(*pairs1)
    return quContext
}

fun contextOf(str : String, value : Any?): QUContext {
    val quContext = QUContext()
    quContext.parameters = bundleOf(str to value)
    return quContext
}

/**
 * Same as the receiver form, with the parent router passed first (callers write
 * createAndAttachChildRouter(this, child, tag)).
 */
@JvmName("createAndAttachChildRouterOf")
fun <I : QUInteractable,
        R : QURouter<I>,
        CR : QURouting> createAndAttachChildRouter(
        parent: R,
        childRouting: CR?,
        identity: String): CR? = parent.createAndAttachChildRouter(childRouting, identity)

/**
 * Same as the receiver form, with the router passed as an argument.
 */
@JvmName("getChildQUItemModelArrayOf")
fun <I : QUInteractable,
        R : QURouter<I>> getChildQUItemModelArray(router: R): ArrayList<PanelItemModel> =
        router.getChildQUItemModelArray()

/** Property form of [isValid]: a null activity counts as invalid. */
val Activity?.isValid: Boolean
    /**
     * The rename avoids a JVM signature clash: this getter and the isValid() extension function
     * would both compile to a method named isValid that takes an Activity.
     */
    @JvmName("isValidActivity")
    get() = this.isValid()

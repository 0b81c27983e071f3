/*
 * Gives interactors and routers shared helpers: wrapping URL calls in a QUContext that carries a
 * parameter Bundle and a callback, gathering panel item models from child routers that act as
 * KFPanelItemDataDelegate, launching coroutines on an interactor's scopes, and binding LiveData to
 * the page fragment's view lifecycle. The block that birdCall stores in callback2 is the one
 * setCallBack later invokes with a result. getContext walks a fallback chain over the current
 * business context, the activity lifecycle manager and the MainActivity cached by setMainActivity,
 * and ends with the application context.
 */
package com.lorretro.sfcar.common.util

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
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.MainActivity
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate
import com.lorretro.sfcar.common.panel.PanelItemModel
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun QUInteractor<*, *, *, *>.birdCall(
    url: String,
    block: (Any?) -> Unit
) {
    // Used when there are no parameters: the callback alone rides in an empty QUContext and is
    // reached later through setCallBack.
    birdCall(url, QUContext().apply { callback2 = block })
}


fun QUInteractor<*, *, *, *>.birdCall(
    url: String,
    parameters: Bundle? = null,
    block: ((Any?) -> Unit)? = null
) {
    // Either argument may be null; both are put into the context unchanged.
    birdCall(
        url,
        QUContext.contextWithParameters(parameters).apply {
            callback2 = block
        }
    )
}


fun contextOf(vararg pairs1: Pair<String, Any?>): QUContext {
    // bundleOf puts the pairs in order, so a repeated key keeps its last value, and a value of a
    // type Bundle cannot hold makes it throw.
    return QUContext().apply {
        this.parameters = bundleOf(*pairs1)
    }
}

fun contextOf(str: String, any: Any?): QUContext {
    return QUContext().apply {
        this.parameters = bundleOf(Pair(str, any))
    }
}

fun <I : QUInteractable, R : QURouter<I>, CR : QURouting> R.createAndAttachChildRouter(
    childRouting: CR?,
    identity: String
): CR? {
    KFSFCLogUtil.i("createAndAttachChildRouter identity: $identity")
    // A supplied routing is used as is; only a null one makes a child from identity, and the
    // result, even null, is attached and returned.
    val newChild: CR? = childRouting ?: this.createChildWithIdentifier(identity)
    this.attachChild(newChild)
    return newChild
}

/**
 * Read once when this file's top-level members are first used, so NimbleApplication must already
 * have its context at that point.
 */
private val application: Application = NimbleApplication.getAppContext()


fun getAppContext(): Context {
    return application
}

fun <I : QUInteractable, R : QURouter<I>> R.getChildCustomizedRenderItem(
    model: CACasperCardModel?
): CACasperCardModel? {
    // The first matching child in children order wins; a model without a view is skipped, and null
    // means no child qualified.
    children.forEach {
        if (it is KFPanelItemDataDelegate) {
            val retModel = it.customizedRenderItem(model)
            if (retModel != null && retModel.view != null) {
                return retModel
            }
        }
    }
    return null
}

fun <I : QUInteractable, R : QURouter<I>> R.getChildQUItemModelArray(): ArrayList<PanelItemModel> {
    val itemModels = arrayListOf<PanelItemModel>()
    children.forEach {
        if (it is KFPanelItemDataDelegate) {
            val itemModelArray = it.achieveMultiItemModel()
            // A non-empty multi-item list is used whole and the single model is not asked for; for
            // example, a child giving [a, b] and a child with no multi list but model c yield [a,
            // b, c].
            if (itemModelArray == null || itemModelArray.size <= 0) {
                val itemModel = it.achieveItemModel()
                itemModel?.run {
                    itemModels.add(itemModel)
                }
            } else {
                itemModels.addAll(itemModelArray)
            }

        }
    }
    return itemModels
}


/**
 * Picks the best available context: the current business MainActivity, then the
 * top activity, then the cached MainActivity, and finally the application.
 */
fun getContext(): Context {
    val mainBusinessContext: BusinessContext? =
        BusinessContextManager.getInstance().getCurBusinessContext()
    val bctx = mainBusinessContext?.context
    if (bctx is MainActivity && bctx.isValid()) {
        return bctx
    }
    val currentActivity = ActivityLifecycleManager.getInstance().currentActivity
    if (ActivityLifecycleManager.getInstance().isMainActivityOnTop
        && currentActivity.isValid()
    ) {
        KFSFCLogUtil.i("QUBirdUtil getContext currentActivity")
        // The !! holds because isValid is false for null.
        return currentActivity!!
    }
    val mainActivity = getMainActivity()
    if (ActivityLifecycleManager.getInstance().isMainActivityRunning
        && mainActivity != null && mainActivity.isValid()
    ) {
        KFSFCLogUtil.i("QUBirdUtil getContext mainActivity")
        return mainActivity
    }
    KFSFCLogUtil.i("QUBirdUtil getContext applicationContext")
    return getAppContext()
}


/**
 * Activity 有效性判断
 */
fun Activity?.isValid(): Boolean {
    return this?.let {
        return@let !it.isFinishing && !it.isDestroyed
    } ?: false
}

/**
 * Returns null and never runs block when the main scope is null.
 */
fun <P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency> QUInteractor<P, R, L, D>.launch(block: suspend CoroutineScope.() -> Unit) =
    this.mainCoroutineScope?.launch {
        block(this)
    }

fun <P : QUPresentable<*>, R : QURoutable, L : QUListener, D : QUDependency> QUInteractor<P, R, L, D>.launchDefault(block: suspend CoroutineScope.() -> Unit) =
    this.defaultCoroutineScope?.launch {
        block(this)
    }

fun QUContext?.setCallBack(any: Any?) {
    // Does nothing when the context or its callback is null.
    this?.callback2?.invoke(any)
}

/**
 * Held softly, so the cache does not keep the activity alive, and getMainActivity may return null
 * once the reference is cleared.
 */
private var mainActivityRef: SoftReference<MainActivity>? = null

fun getMainActivity(): MainActivity? {
    return mainActivityRef?.get()
}

fun setMainActivity(activity: MainActivity) {
    mainActivityRef = SoftReference(activity)
}

fun <T> QUInteractor<*, *, *, *>.setDataObserver(waitData: LiveData<T>, function: (T) -> Unit) {
    // Registers only when the page fragment and its view lifecycle owner exist; LiveData then
    // delivers only while that view is started and drops the observer when it is destroyed.
    getPageFragment()?.viewLifecycleOwner?.run {
        waitData.observe(this, Observer { function(it) })
    }
}

/*
 * Chooses which popup resource to show for the current scene and shows them one at a time. Each
 * scene maps to a queue whose head is the item being shown. showNextDialog2 tries that head, and
 * when it cannot be shown, removes it and tries the next. When a shown dialog or ad closes,
 * onReceive removes the head and shows the next one; it is reached through the EventBus tag
 * "res_dis_dialog" or directly from ad and coupon callbacks. onSceneChanged switches the active
 * queue, dismisses any open popup and restarts the chain.
 */
package com.didichuxing.publicservice.kingflower

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.fragment.LorreTroImgDialogFragment
import com.didichuxing.publicservice.kingflower.fragment.LorreTroWebDialogFragment
import com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment
import com.didichuxing.publicservice.kingflower.response.BusinessData
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.DialogFragmentFactory
import com.didichuxing.publicservice.resourcecontrol.utils.CouponsGetHelper
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.Collections

open class LorreTroResourceManager {
    val logger = LoggerFactory.getLogger("LorreTroManager", "main")
    /**
     * Set from the outcome of each showNextDialog2 attempt and cleared by onReceive.
     */
    var dialogShowing: Boolean = false
    /**
     * 当前展示的场景
     */
    var currentScene: String = "home"
    /**
     * 各场景资源的映射关系  <场景值，资源内容>
     */
    val sceneResources: HashMap<String, MutableList<LorreTroResModel>> = HashMap()

    /**
     * Created lazily, and only in the take_guidance and full_rebate branches; the coupon branches
     * build their own Gson.
     */
    var gson: Gson? = null

    /**
     * Set whenever a fragment is put on screen and cleared only by onSceneChanged, so it can still
     * point at a fragment that has already closed.
     */
    var popupFragment: PopupDialogFragment? = null

    var resourceListener: LorreTroResourceApi.ResourceListener? = null

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The JVM initializes this holder on first access, so the single instance is built the first
     * time instance is read.
     */
    object LorreTroManagerHolder {
        val instance = LorreTroResourceManager()
    }

    companion object {
        @JvmStatic
        val instance: LorreTroResourceManager
            get() = LorreTroManagerHolder.instance
    }

    /**
     * 有场景切换的时候调下
     * @param scene 要显示到场景
     */
    fun onSceneChanged(scene: String) {
        logger.info("%s", "onSceneChanged $scene")
        // Returning here also skips showNextDialog2, so repeating the scene never dismisses or
        // restarts anything.
        if (TextUtils.equals(scene, currentScene)) {
            //切换至相同的场景，不作处理
            return
        }
        currentScene = scene
        // Example: switching from "order" to "home" empties the "order" list and every other
        // non-home list, but keeps the "home" queue.
        if (TextUtils.equals(scene, "home")) {
            //切换至首页，将其他场景的资源清空
            for ((key, value) in sceneResources) {
                if (!key.equals("home")) {
                    value.clear()
                }
            }
        }
        // The dismissed item stays in the queue it came from, so returning to that non-home scene
        // tries it again.
        if (popupFragment != null) {
            //当前有展示的弹窗，关闭当前的dialogFragment
            popupFragment!!.dismissAllowingStateLoss()
            //同步下关闭状态
            popupFragment!!.postDismissEvent(false)
            popupFragment = null
        }
        showNextDialog2()
    }

    fun showNextDialog2() {
        // A scene that was never filled has no entry, so dialogQueues is null and
        // CollectionUtil.isEmpty stops the method.
        val dialogQueues = sceneResources[currentScene]
        if (CollectionUtil.isEmpty(dialogQueues)) {
            //无资源内容，不处理
            return
        }
        logger.info("%s", "showNextDialog() " + dialogQueues?.get(0)?.activityId)

        var showDialog : Boolean = false
        // While no usable activity is available, each attempt fails, and the recursion at the end
        // removes queued items one by one until the queue is empty.
        val activity = ResourceManager.getInstance().getCurrentActivity()
        // 只执行一次，break 时 showDialog 即为展示结果
        while(true) {
            if (activity == null || activity.isFinishing || (activity.isDestroyed)) {
                showDialog = false
                break
            }
            // The head is read but not removed. It stays queued while shown, so onReceive can drop
            // it when it closes.
            val resourceModel = dialogQueues!![0]
            // The ad counts as the shown dialog when an adapter is found; its close or error
            // advances the queue.
            if(resourceModel.is_external_commercial_ad) {
                // 三方广告
                // 展示广告
                val adManager = AdManager.getInstance()
                val adListener: InterstitialCallBack = object : InterstitialCallBack {
                    override fun onShow() {
                    }

                    override fun onClose() {
                        onReceive(true)
                    }

                    // An error advances the queue.
                    override fun onError() {
                        onReceive(true)
                    }
                }
                // Every id with a registered adapter shows its interstitial, and one match is
                // enough to mark the item shown. With a null list or no match, the item is
                // skipped.
                val pre_load: List<String>? = resourceModel.pre_load
                if(pre_load != null) {
                    for (adId in pre_load) {
                        val adAdapter = adManager.adapterMap[adId]
                        adAdapter?.showInterstitialAd(GlobalScope, activity, resourceModel, adListener)
                        if (adAdapter != null) {
                            showDialog = true
                        }
                    }
                }
                break
            }else{
                var fragment: PopupDialogFragment? = null
                val bundle = Bundle()
                bundle.putSerializable("resourceModel", resourceModel)
                when {
                    // A coupon popup counts as shown only when the parsed data has coupons and
                    // willShowAward agrees. A parse exception leaves showDialog false, so the item
                    // is skipped.
                    TextUtils.equals(resourceModel.type, "kf_popcoupon") -> {
                        val supportResName = ArrayList<String>()
                        Collections.addAll(supportResName, *LorreTroResConstant.SUPPORT_RES_NAME)
                        if (supportResName.contains(resourceModel.resName) && resourceModel.activityInfo != null) {
                            try {
                                val businessGson = Gson()
                                // The JSON round trip turns activityInfo, whatever its runtime
                                // type, into a BusinessData.
                                val resourceActivityObj = businessGson.toJson(resourceModel.activityInfo)
                                val obj = businessGson.fromJson(resourceActivityObj, BusinessData::class.java)
                                fragment = com.didichuxing.publicservice.kingflower.fragment.LorreTroFireworksMultiFragment()
                                fragment.arguments = bundle
                                if (!CollectionUtil.isEmpty(obj.coupons) && willShowAward(obj)) {
                                    handleAwardInfo(fragment, activity, obj)
                                    showDialog = true
                                }
                            } catch (e: Exception) {
                            }
                            // 烟花弹窗由 handleAwardInfo 负责展示
                            break
                        } else if (resourceModel.businessObj != null) {
                            try {
                                val businessGson = Gson()
                                val resourceActivityObj = businessGson.toJson(resourceModel.businessObj)
                                val obj = businessGson.fromJson(resourceActivityObj, BusinessData::class.java)
                                fragment = com.didichuxing.publicservice.kingflower.fragment.LorreTroFireworksMultiFragment()
                                fragment.arguments = bundle
                                if (!CollectionUtil.isEmpty(obj.coupons) && willShowAward(obj)) {
                                    handleAwardInfo(fragment, activity, obj)
                                    showDialog = true
                                }
                            } catch (e: Exception) {
                            }
                            break
                        }
                    }
                    TextUtils.equals(resourceModel.type, "posterImage") -> {
                        fragment = LorreTroImgDialogFragment()
                        fragment!!.arguments = bundle
                    }
                    TextUtils.equals(resourceModel.type, "webview") -> {
                        fragment = LorreTroWebDialogFragment()
                        fragment!!.arguments = bundle
                    }
                    TextUtils.equals(resourceModel.type, "fullscreenWebview") -> {
                        fragment = com.didichuxing.publicservice.kingflower.fragment.LorreTroFullWebFragment()
                        fragment!!.arguments = bundle
                    }
                    // These two types only prepare the shared Gson and leave fragment null, so the
                    // item counts as not shown and is removed.
                    TextUtils.equals(resourceModel.type, "take_guidance") -> {
                        if (gson == null) {
                            gson = Gson()
                        }
                    }
                    TextUtils.equals(resourceModel.type, "full_rebate") -> {
                        if (gson == null) {
                            gson = Gson()
                        }
                    }
                    else -> {
                    }
                }
                // A plain Activity has no supportFragmentManager to host the fragment, so that
                // case skips the item too.
                if (fragment == null || activity == null || activity !is FragmentActivity) {
                    showDialog = false
                    break
                }
                DialogFragmentFactory.showDialogFragment(
                    activity.supportFragmentManager,
                    fragment, fragment.javaClass.simpleName
                )
                popupFragment = fragment
                logger.info("%s", "showDialog ${resourceModel.type}")
                showDialog = true
                break
            }
        }
        dialogShowing = showDialog
        // Each failure removes exactly one head and recurses. The depth is therefore at most the
        // number of queued items before one is shown or the queue runs out.
        if(!dialogShowing) {
            //上一个弹窗展示失败，执行下一个弹窗
            dialogQueues!!.removeAt(0)
            showNextDialog2()
        }
    }

    /**
     * Uses the same conditions as willShowAward, which showNextDialog2 checks first, so an item
     * marked shown always reaches one of the two non-empty branches.
     */
    fun handleAwardInfo(
        fragment: com.didichuxing.publicservice.kingflower.fragment.LorreTroFireworksMultiFragment,
        activity: Activity, businessData: BusinessData
    ) {
        val awardInfo = businessData.awardInfo ?: return
        when {
            awardInfo.awardMethod == 2 || awardInfo.awardMethod == 3 -> {
                showFireworksDialog(fragment, activity)
            }
            // With awardMethod 1, the fireworks dialog appears only after the coupon request
            // succeeds. A failure calls onReceive(true), so the queue moves past this item.
            !TextUtils.isEmpty(businessData.callbackUrl) && businessData.awardInfo.awardMethod == 1 -> {
                CouponsGetHelper.getCoupons(businessData.callbackUrl, object : CouponsGetHelper.ICouponsGetListener {
                    override fun onSuccess() {
                        showFireworksDialog(fragment, activity)
                    }

                    override fun onFailure() {
                        logger.info("%s", "showPope2Dialog fail")
                        onReceive(true)
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Example: awardMethod 1 with an empty callbackUrl returns false, so the coupon item is
     * skipped instead of being marked shown with nothing displayed.
     */
    private fun willShowAward(businessData: BusinessData): Boolean {
        val awardInfo = businessData.awardInfo ?: return false
        return awardInfo.awardMethod == 2 || awardInfo.awardMethod == 3 ||
            (!TextUtils.isEmpty(businessData.callbackUrl) && awardInfo.awardMethod == 1)
    }

    fun showFireworksDialog(
        fragment: com.didichuxing.publicservice.kingflower.fragment.LorreTroFireworksMultiFragment,
        activity: Activity?
    ) {
        // If the activity is gone, nothing is shown and popupFragment keeps its previous value.
        if (activity != null && activity is FragmentActivity && !activity.isDestroyed) {
            DialogFragmentFactory.showDialogFragment(
                activity.supportFragmentManager,
                fragment, fragment.javaClass.simpleName
            )
            this.popupFragment = fragment
        }
    }

    @Subscriber(tag = "res_dis_dialog")
    open fun onReceive(isDialogClose: Boolean?) {
        logger.info("%s", "previous dialog close $isDialogClose")
        dialogShowing = false
        // A null argument throws here. A false value only clears dialogShowing and leaves the
        // queue untouched.
        if (isDialogClose!!) {
            //上一个对话框关闭，弹下一个
            val dialogQueues = sceneResources[currentScene]
            if (!CollectionUtil.isEmpty(dialogQueues)) {
                dialogQueues!!.removeAt(0)

                // The close event is posted only when this removal empties the queue, not when
                // showNextDialog2 empties it by skipping items.
                if (CollectionUtil.isEmpty(dialogQueues)) {
                    //处理完了，发广播
                    EventBus.getDefault().post("", "event_mget_resource_dialog_close")
                }
            }
            showNextDialog2()
        }
    }
}

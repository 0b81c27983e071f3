/*
 * Serves as the native side of the JavaScript bridge for a hybrid WebView container: each
 * @JsInterface method is an entry that page script calls by name, passing a JSONObject and usually
 * a CallbackFunction that receives the answer. Most entries do one of three things. They forward a
 * target constant to the container's updateUIHandler, delegate to an export module fetched from
 * the FusionWebView, or build a JSONObject from login, device, location and config stores and hand
 * it to the callback. Some state is shared across calls: mImageHelper is set by the image-picking
 * entries and later read by handleChooseImageResult, mListener is told when notification settings
 * open, and handlerMap is filled by addFunction and consulted by callHandler before reflection.
 * Upload flows set static callbacks on PicUploadActivity just before starting it, so a newer
 * request replaces the callback of any pending one.
 */
package com.zenvinia.sdk.fusionbridge.module

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.hydra.HydraStore
import com.didi.onehybrid.BaseHybridModule
import com.didi.onehybrid.container.FusionWebView
import com.didi.onehybrid.container.HybridableContainer
import com.didi.onehybrid.jsbridge.BridgeModuleController
import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didi.onehybrid.jsbridge.ExportNamespace
import com.didi.onehybrid.jsbridge.JsInterface
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.log.Logger
import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.signkylib.SignKey
import com.didi.sdk.signkylib.SignKeyUtil
import com.didi.sdk.util.ChannelUtil
import com.didi.sdk.util.DefaultPreferences
import com.didi.sdk.util.SUUIDHelper
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.wechatbase.WXEntryDispatcher
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.didichuxing.diface.jsbridge.DiFaceDetectionModule
import com.didichuxing.diface.jsbridge.DiFaceRecognizeModelImpl
import com.didichuxing.publicservice.resourcecontrol.utils.NotificationsUtils
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BroadcastSender
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.MainActivity
import com.zenvinia.sdk.app.launch.legal.LegalCheckUtil
import com.zenvinia.sdk.business.lawpop.LawPopRequestManager
import com.zenvinia.sdk.business.lawpop.model.PrivacyContent
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil
import com.zenvinia.sdk.fusionbridge.FusionWebActivity
import com.zenvinia.sdk.fusionbridge.event.JumpToEstimateEvent
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.map.Location
import com.zenvinia.sdk.map.LocationPerformer
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.permission.Permission
import com.zenvinia.sdk.permission.PermissionDescUtil
import com.zenvinia.sdk.sidebar.account.widget.SeamIdentifyH5tModel
import com.zenvinia.sdk.sidebar.business.SidebarManager
import com.zenvinia.sdk.sidebar.configer.SideBarConfigeSpManager
import com.zenvinia.sdk.sidebar.configer.SideBarConfiger
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.calendar.CalendarManager
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebTitleBar
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.sdk.webview.jsbridge.functions.image.ImageHelper
import com.zenvinia.sdk.webview.jsbridge.functions.image.ImageUploadCallback
import com.zenvinia.sdk.webview.jsbridge.functions.image.PicUploadActivity
import com.zenvinia.sdk.webview.tool.DesEncryptUtils
import com.zenvinia.sdk.webview.tool.WebUtils
import com.zenvinia.sdk.widget.KFreeDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

/**
 * Open so subclasses can add bridge entries. The container passed in supplies the WebView, the
 * activity and the JavaScript bridge, which are copied into the fields below once, when the module
 * is constructed.
 */
open class FusionBridgeModule(container: HybridableContainer) : BaseHybridModule(container) {

    /**
     * The PARAM_ and P_ constants are JSON keys written into answers sent back to the page. The
     * UI_ constants are target strings handed to the container's updateUIHandler, so their text
     * must match whatever that handler dispatches on.
     */
    companion object {
        /**
         * Namespace key that tryFindEqualMethod uses to look up this module's exported methods in
         * BridgeModuleController.namespaceMap when callHandler falls back to reflection.
         */
        const val EXPROTNAME = "DidiBridgeAdapter"
        const val EXPROTNAME_NEW = "BridgeAdapter"
        const val PARAM_APP_VERSION = "appversion"
        const val PARAM_VCODE = "vcode"
        /**
         * getSystemInfo writes the same device id under both this key and PARAM_DEVICE_ID_NEW, so
         * a page reading either spelling gets a value.
         */
        const val PARAM_DEVICE_ID = "dviceid"
        const val PARAM_DEVICE_ID_NEW = "deviceid"
        const val PARAM_SUUID = "suuid"
        const val PARAM_SUSIGN = "susig"
        const val PARAM_MODEL = "model"
        const val PARAM_OS = ""
        const val PARAM_PHONE = "phone"
        const val PARAM_APP_KEY = "appKey"
        const val PARAM_NET_TYPE = "net_type"
        const val PARAM_CARRIER = "carrier"
        const val PARAM_TOKEN = "token"
        const val PARAM_TICKET = "ticket"
        const val PARAM_UID = "uid"
        const val PARAM_UUID = "uuid"
        /**
         * getLocationInfo and getSystemInfo read this with getInt rather than optInt. A non-null
         * args object that lacks the key therefore throws JSONException, which their catch blocks
         * swallow after every other field has already been added.
         */
        private const val PARAM_FORCE_LOCATION = "forceLocation"
        const val P_AREA = "area"
        const val P_CITY_ID = "city_id"
        const val P_LAT = "lat"
        const val P_LNG = "lng"

        //Ui相关
        const val UI_TAGET_SETTITLEANDSTATUS = "set_title_and_status_bg"
        const val UI_TAGET_SHOW_TITLE_BAR = "show_title_bar"
        const val UI_TAGET_HIDE_TITLE_BAR = "hide_title_bar"
        const val UI_TAGET_SHOW_FLOATING_BACK_BTN = "show_floating_back_btn"
        const val UI_TAGET_HIDE_FLOATING_BACK_BTN = "hide_floating_back_btn"
        const val UI_FRAGMENT_NATIVE_TICKET = "fragment_native_ticket"
        const val UI_TARGET_WEB_TITLE = "web_title"
        const val UI_TARGET_FINISH = "target_finish"
        const val UI_TARGET_ADDWEB_BACKEVENT = "add_webback_event"
        const val UI_TARGET_SHOW_NAV_RIGHT = "showNavRight"
    }

    /**
     * Captured once from the container at construction. Later changes to the container's WebView
     * are not seen by this module.
     */
    @JvmField
    protected var mFusionWebView: FusionWebView = container.webView
    /**
     * Nullable because the container may expose no activity. Many entries below dereference it
     * with !!, so on such a container they throw NullPointerException instead of answering.
     */
    @JvmField
    protected var mContext: Activity? = container.activity
    /**
     * Used only by callH5Method to run script in the page; that method also dereferences it with
     * !!.
     */
    @JvmField
    protected var mJavascriptBridge: WebViewJavascriptBridge? = container.webView.javascriptBridge
    /**
     * Maps a handler name to a Function registered through addFunction. callHandler checks this
     * map before trying reflection. A second registration under the same name replaces the first.
     */
    private val handlerMap = HashMap<String, Function>()

    /**
     * Holds the most recent helper created by resizeImage or callbackImageLiteratureReview, so
     * that handleChooseImageResult can route the picked image to it. Each new pick request
     * overwrites it, and any earlier pending pick then loses its result.
     */
    private var mImageHelper: ImageHelper? = null

    /**
     * ticket下单相关交互
     */
    @JsInterface("ticketOrder")
    fun ticketSendOrderFragment(args: JSONObject, callback: CallbackFunction) {
        // Forwards args and the callback to the container's UI handler under
        // UI_FRAGMENT_NATIVE_TICKET. If the container has no handler, the call is dropped and the
        // page is never answered.
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_FRAGMENT_NATIVE_TICKET, args, callback)
    }

    /**
     * 关闭原生层web容器activity
     */
    @JsInterface("closePage", "web_page_close", "page_close", "closePageDriver")
    fun closeContainerActivity(args: JSONObject, callback: CallbackFunction?) {
        // finish hands the same callback to the UI handler under UI_TARGET_FINISH. This method
        // then answers with an empty object as well, whatever the handler does with the callback.
        finish(args, callback)
        callback?.onCallBack(JSONObject())
    }

    /**
     * webview 控制原生状态栏和标题栏
     */
    @JsInterface(value = ["setStatusAndTitleBg", "updateNaviView"])
    fun setStatusAndTitleBg(args: JSONObject, callback: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        // The page receives errorno 0 only when a UI handler exists. Without one, neither the
        // update nor the acknowledgement happens.
        if (updateHandler != null) {
            updateHandler.updateUI(UI_TAGET_SETTITLEANDSTATUS, args, callback)
            try {
                val rootobj = JSONObject()
                rootobj.put("errorno", 0)
                callback.onCallBack(rootobj)
            } catch (e: JSONException) {
                //ignore
            }
        }
    }

    /**
     * 修改容器标题栏标题
     */
    @JsInterface(value = ["setTitle", "updateNaviTitle"])
    fun setUpdateWebTitle(args: Any?, callback: CallbackFunction?) {
        // A plain string argument is used as the title directly. A JSONObject supplies "title", or
        // "navi_title" when "title" is empty. For example, {"navi_title":"Pay"} yields "Pay". Any
        // other argument type sends an empty title.
        var webTitle = ""
        if (args is String) {
            webTitle = args
        } else if (args is JSONObject) {
            webTitle = args.optString("title")
            if (TextUtils.isEmpty(webTitle)) {
                webTitle = args.optString("navi_title")
            }
        }
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_TARGET_WEB_TITLE, webTitle)

        callback?.onCallBack(JSONObject())
    }

    /**
     * 开启拍照（相机、照片库）
     */
    @JsInterface("photograph")
    fun photograph(args: JSONObject, callback: CallbackFunction) {
        // Builds the PicUploadActivity request. Width, height and quality are forwarded as strings
        // exactly as the page sent them, with no validation here.
        val intent = Intent(mContext, PicUploadActivity::class.java)
        val width = args.optString("width")
        val height = args.optString("height")
        intent.putExtra("width", width)
        intent.putExtra("height", height)
        intent.putExtra("", args.optBoolean(""))
        val type = args.optString("type")
        val quality = args.optString("quality")
        // Renames the page's type values for PicUploadActivity: "photograph" becomes "camera" and
        // "album" becomes "photo". A type not listed in this when is passed through unchanged.
        val cameraType: String = if ("photograph" == type) {
            "camera"
        } else if ("album" == type) {
            "photo"
        } else if ("choice" == type) {
            ""
        } else {
            type
        }
        intent.putExtra("type", cameraType)
        intent.putExtra("quality", quality)
        // Both callbacks are stored statically on PicUploadActivity before the activity starts. It
        // reports the uploaded result string or a failure message through them, so they must be
        // set before startActivity.
        PicUploadActivity.setUploadCallback(PhotographCallback(callback))
        PicUploadActivity.setFailCallback(PhotographFailCallback(callback))
        // Throws NullPointerException when the container has no activity. In that case the static
        // callbacks set above remain installed.
        mContext!!.startActivity(intent)
    }

    /**
     * 显示原生标题栏
     */
    @JsInterface("showNativeBar")
    fun showTitleBar(args: JSONObject, callback: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_TAGET_SHOW_TITLE_BAR, args, callback)
    }

    /**
     * 隐藏原生标题栏
     */
    @JsInterface("hideNativeBar")
    fun hideTitleBar(args: JSONObject, callback: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_TAGET_HIDE_TITLE_BAR, args, callback)
    }

    /**
     * 显示原生返回按钮
     */
    @JsInterface("showFloatingBackBtn")
    fun showFloatingBackBtn(args: JSONObject, callback: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_TAGET_SHOW_FLOATING_BACK_BTN, args, callback)
    }

    /**
     * 隐藏原生返回按钮
     */
    @JsInterface("hideFloatingBackBtn")
    fun hideFloatingBackBtn(args: JSONObject, callback: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_TAGET_HIDE_FLOATING_BACK_BTN, args, callback)
    }

    @JsInterface("showProgressHUD")
    fun showProgressHUD(args: JSONObject, callback: CallbackFunction) {
    }

    @JsInterface("hideProgressHUD")
    fun hideProgressHUD(args: JSONObject, callback: CallbackFunction) {
        // Hides the WebView's own loading progress indicator, then acknowledges the call with an
        // empty object.
        mFusionWebView.hiddenLoadProgress()
        callback.onCallBack(JSONObject())
    }

    /**
     * 系统联络人功能
     */
    @JsInterface("openAddressBook")
    fun openAddressBook(args: JSONObject, callback: CallbackFunction) {
        // Delegates to the ContactModule instance registered on the WebView. The safe call means a
        // missing module silently drops the request and the page gets no answer.
        loadExportModule(ContactModule::class.java)?.openAddressBook(args, callback)
    }

    /**
     * 系统分享功能（whatApp、短信等）
     */
    @JsInterface("shareWhatsApp")
    fun shareWhatsApp(args: JSONObject, callback: CallbackFunction) {
        // Unlike most delegating entries, the share entries from here to shareSMS use !!. If
        // getExportModuleInstance has no ShareModule, they raise NullPointerException rather than
        // doing nothing.
        loadExportModule(ShareModule::class.java)!!.shareWhatsApp(args, callback)
    }

    @JsInterface("shareFacebook")
    fun shareFacebook(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)!!.shareFacebook(args, callback)
    }

    @JsInterface("shareFBMessenger")
    fun shareFBMessenger(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)!!.shareFBMessenger(args, callback)
    }

    @JsInterface("shareTwitter")
    fun shareTwitter(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)!!.shareTwitter(args, callback)
    }

    @JsInterface("shareLine")
    fun shareLine(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)!!.shareLine(args, callback)
    }

    @JsInterface("shareEmail")
    fun shareEmail(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)!!.shareEmail(args, callback)
    }

    @JsInterface("shareSMS")
    fun shareSMS(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)!!.shareSMS(args, callback)
    }

    /**
     * 微信分享
     */
    @JsInterface("share_weixin_kouling", "shareWeixinKouling")
    fun shareWeixinKouling(args: JSONObject, callback: CallbackFunction) {
        // The WeChat, QQ and Alipay share entries that follow use the safe call. A missing
        // ShareModule means the call is dropped with no callback.
        loadExportModule(ShareModule::class.java)?.shareWeixinKouling(args, callback)
    }

    @JsInterface("share_weixin_appmsg", "shareWeixinAppmsg")
    fun shareWeixinAppmsg(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)?.shareWeixinAppmsg(args, callback)
    }

    @JsInterface("share_weixin_timeline", "shareWeixinTimeline")
    fun shareWeixinTimeline(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)?.shareWeixinTimeline(args, callback)
    }

    @JsInterface("share_qq_appmsg", "shareQqAppmsg")
    fun shareQqAppmsg(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)?.shareQqAppmsg(args, callback)
    }

    @JsInterface("share_qzone", "shareQzone")
    fun shareQzone(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)?.shareQzone(args, callback)
    }

    @JsInterface("share_alipay_life", "shareAlipayLife")
    fun shareAlipayLife(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)?.shareAlipayLife(args, callback)
    }

    @JsInterface("share_alipay_friend", "shareAlipayFriend")
    fun shareAlipayFriend(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(ShareModule::class.java)?.shareAlipayFriend(args, callback)
    }

    @JsInterface("open_weixin", "openWeixin")
    fun openWeixin(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            ShareModule::class.java
        )?.openWeiXin(args, callback)
    }


    @JsInterface("startSugPage")
    fun startSugPage(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            SugPageModule::class.java
        )?.startSugPage(args, callback)
    }

    @JsInterface("traceLog")
    fun traceLog(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            TraceLogModule::class.java
        )?.traceLog(args, callback)
    }

    /**
     * Takes only a callback; the delegated uploadUserLog receives no arguments from the page.
     */
    @JsInterface("uploadUserLog", "upload_user_log")
    fun uploadUserLog(callback: CallbackFunction) {
        loadExportModule(
            TraceLogModule::class.java
        )?.uploadUserLog(callback)
    }

    /**
     * 底部分享扩展面板
     */
    @JsInterface("init_entrance", "initEntrance")
    fun initEntrance(args: JSONObject, callback: CallbackFunction) {
        // The four entrance entries all go to the same ShareEntranceModule instance. That instance
        // holds the panel state between init, show, hide and invoke calls.
        loadExportModule(
            ShareEntranceModule::class.java
        )?.initEntrance(args, callback)
    }

    /**
     * 底部分享扩展面板
     */
    @JsInterface("show_entrance", "showEntrance")
    fun showEntrance(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            ShareEntranceModule::class.java
        )?.showEntrance(args, callback)
    }

    /**
     * 底部分享扩展面板
     */
    @JsInterface("hide_entrance", "hideEntrance")
    fun hideEntrance(args: JSONObject, callback: CallbackFunction) {
        // The hide operation receives only the callback; whatever the page put in args is not
        // forwarded.
        loadExportModule(
            ShareEntranceModule::class.java
        )?.hideEntrance(callback)
    }

    /**
     * 底部分享扩展面板
     */
    @JsInterface("invoke_entrance", "invokeEntrance")
    fun invokeEntrance(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            ShareEntranceModule::class.java
        )?.invokeEntrance(args, callback)
    }

    /**
     * 小程序拉起
     */
    @JsInterface("launchWeChatMiniApp")
    fun launchWeChatMiniApp(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            ShareModule::class.java
        )?.launchWeChatMiniApp(args, callback)
    }

    @JsInterface("gotoAlipay")
    fun gotoAlipay(args: JSONObject, callback: CallbackFunction) {
        // Dispatches target "goto_alipay" with the callback before args, the reverse of the order
        // used by the other updateUI calls in this class.
        val updateHandler = mHybridContainer.updateUIHandler
        updateHandler?.updateUI("goto_alipay", callback, args)
    }

    @JsInterface("alipayCardAuthAction")
    fun alipayCardAuthAction(args: JSONObject, callback: CallbackFunction) {
        // Goes through ComponentLoadUtil rather than the WebView's export modules. It calls
        // requestInvoice and never answers the page.
        val invoiceModule = ComponentLoadUtil.getComponent(InvoiceModule::class.java)
        invoiceModule?.requestInvoice()
    }

    @JsInterface("wechatCardAuthAction")
    fun wechatCardAuthAction(args: JSONObject, callback: CallbackFunction) {
        // Calls cancelInvoice on the InvoiceModule component; the page receives no callback.
        val invoiceModule = ComponentLoadUtil.getComponent(InvoiceModule::class.java)
        invoiceModule?.cancelInvoice()
    }

    @JsInterface("isWxInstall")
    fun isWxInstall(args: JSONObject, callback: CallbackFunction) {
        // Calls resetInvoice on the InvoiceModule component; no answer is sent back to the page.
        val invoiceModule = ComponentLoadUtil.getComponent(InvoiceModule::class.java)
        invoiceModule?.resetInvoice()
    }

    @JsInterface("getHydraData")
    fun getHydraData(args: JSONObject, callback: CallbackFunction) {
        // Any exception while reading HydraStore leaves retJson with only the fields written so
        // far. The callback still runs afterwards, so the page always gets an object, possibly
        // empty.
        val retJson = JSONObject()
        try {
            val hydraStore = HydraStore.getInstance()
            val minSys = hydraStore.getMinSys()
            val productId = HydraStore.getProductId().toString()
            val cityId = hydraStore.cityId.toString()
            retJson.put("Cityid", cityId)
            retJson.put("Productid", productId)
            // Minsys is added only when non-empty, so pages must treat it as optional. Cityid and
            // Productid are always sent as strings.
            if (!TextUtils.isEmpty(minSys)) {
                retJson.put("Minsys", minSys)
            }
        } catch (e: Exception) {
            //ignore
        }
        callback.onCallBack(retJson)
    }

    /**
     * 同步H5缓存数据
     */
    @JsInterface("")
    fun setH5Cache(args: JSONObject?, callback: CallbackFunction) {
        // Stores the page's "value" string under its "key" in DefaultPreferences. A missing key or
        // value throws JSONException, so nothing is stored, but the empty acknowledgement is still
        // sent. A null args object gets no answer at all.
        if (null != args) {
            try {
                val key = args.getString("key")
                val data = args.getString("value")
                DefaultPreferences.getInstance().putString(key, data)
            } catch (e: JSONException) {
                //ignore
            }
            callback.onCallBack(JSONObject())
        }
    }

    /**
     * 同步H5缓存数据
     */
    @JsInterface("")
    fun getH5Cache(args: JSONObject?, callback: CallbackFunction) {
        val result = JSONObject()
        if (null != args) {
            try {
                // Reads back what setH5Cache stored and returns it under "datas". An unknown key
                // yields the default text "[]". A null args object or a missing "key" leaves the
                // result empty, but it is still delivered.
                result.put("datas", DefaultPreferences.getInstance().prefs.getString(args.getString("key"), "[]"))
            } catch (e: JSONException) {
                //ignore
            }
        }
        callback.onCallBack(result)
    }

    @JsInterface("setRealtimePositionProtection")
    fun setRealtimePositionProtection(args: JSONObject?, callback: CallbackFunction) {
        if (null != args) {
            // optInt yields 0 when "grade" is missing, and that 0 is persisted. This entry never
            // calls back.
            val grade = args.optInt("grade")
            SideBarConfigeSpManager.getInstance(mContext).putInt(SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING, grade)
        }
    }

    @JsInterface("launchNav")
    fun launchNav(args: Any?, callback: CallbackFunction) {
        loadExportModule(NavModule::class.java)?.launchNav(args, callback)
    }

    @JsInterface("startRecognition")
    fun startRecognition(args: JSONObject, callback: CallbackFunction) {
        // Only with RECORD_AUDIO already granted does recognition start. Otherwise an explanation
        // is shown and the permission is requested with request code 2001. The page's callback is
        // not invoked on that path, so the page has to call again after the user grants access.
        if (PermissionUtil.hasPermissions(mContext, arrayOf(Manifest.permission.RECORD_AUDIO))) {
            loadExportModule(
                VoiceRecognitionModule::class.java
            )!!.startRecognition(args, callback)
        } else {
            PermissionDescUtil.showPermissionDesc(mContext!!, Permission.RECORD_AUDIO)
            mContext!!.requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                2001
            )
        }
    }

    @JsInterface("stopRecognition")
    fun stopRecognition(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            VoiceRecognitionModule::class.java
        )!!.stopRecognition(args, callback)
    }

    @JsInterface("cancelRecognition")
    fun cancelRecognition(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            VoiceRecognitionModule::class.java
        )!!.cancelRecognition(args, callback)
    }

    /**
     * android 统一支付调起
     */
    @JsInterface("openUniPay")
    fun openUniPay(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(PayModule::class.java)?.openUniPay(args, callback)
    }

    @JsInterface("open19PayPage")
    fun open19PayPage(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(PayModule::class.java)?.open19PayPage(args, callback)
    }

    @JsInterface("apolloGetToggle")
    fun apolloGetToggle(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(OperationModule::class.java)?.apolloGetToggle(args, callback)
    }

    @JsInterface("getSelectedCouponID")
    fun getSelectedCouponID(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            OperationModule::class.java
        )?.getSelectedCouponID(args, callback)
    }

    @JsInterface("getUserInfo")
    @Throws(JSONException::class)
    fun getUserInfo(args: JSONObject?, callback: CallbackFunction?): JSONObject {
        val result = JSONObject()
        try {
            val store = OneLoginFacade.store
            result.put(PARAM_PHONE, store.phone)
            val token = store.token
            // token 为空时使用备用 token
            result.put(PARAM_TOKEN, if (TextUtil.isEmpty(token)) store.getTemporaryToken() else token)
            result.put(PARAM_UUID, SecurityUtil.getUUID())
            result.put(PARAM_SUUID, SUUIDHelper.getDeviceUuid())
            result.put(PARAM_SUSIGN, "")
            result.put(PARAM_TICKET, store.token)
            result.put(PARAM_UID, store.uid)
        } catch (je: JSONException) {
            //ignore
        }
        if (callback != null) {
            WebUtils.getInstance().appendCommonParams(result)
            callback.onCallBack(result)
        }
        return result
    }

    @JsInterface("getLocationInfo")
    fun getLocationInfo(args: JSONObject?, callback2: CallbackFunction?): JSONObject {
        // Always answers, even with no location fix: lng and lat become 0 and the city fields come
        // from ReverseLocationStore. The city id is turned into a string by concatenation, so 52
        // becomes "52".
        val result = JSONObject()
        try {
            val location = Location.getLastLocation(mContext)
            if (location != null) {
                result.put(P_LNG, location.longitude)
                result.put(P_LAT, location.latitude)
            } else {
                result.put(P_LNG, 0)
                result.put(P_LAT, 0)
            }
            val cityId = "" + ReverseLocationStore.getInstance().cityId
            val area = ReverseLocationStore.getInstance().getArea()
            result.put(P_CITY_ID, cityId)
            result.put(P_AREA, area)

            result.put("trip_cityid", MisConfigStore.getInstance().cityId)
            result.put("cityid", cityId)
            WebUtils.getInstance().appendCommonParams(result)
            // A non-null args object without forceLocation makes getInt throw here. The catch
            // below still lets the already-filled result reach the callback and the return value.
            val forceLocation = args?.getInt(PARAM_FORCE_LOCATION) ?: 0
            if (forceLocation == 1) {
                if (null != location) {
                    result.put(P_LNG, location.longitude)
                    result.put(P_LAT, location.latitude)
                }
            }
        } catch (je: JSONException) {
            //ignore
        }
        callback2?.onCallBack(result)
        return result
    }

    @JsInterface("getNavInfo")
    fun getNavInfo(args: JSONObject?, callback: CallbackFunction?): JSONObject {
        val result = JSONObject()
        try {
            // Always returns an empty "products" array, both to the callback and as the return
            // value.
            result.put("products", JSONArray())
        } catch (je: JSONException) {
            //ignore
        }
        callback?.onCallBack(result)
        return result
    }

    @JsInterface("getSystemInfo")
    fun getSystemInfo(args: JSONObject?, callback: CallbackFunction?) {
        val result = JSONObject()
        try {
            // Collects app, device, session, location and locale data into one object, answered
            // once through the callback. Any JSONException stops filling at that point, but the
            // partial object is still sent.
            result.put(PARAM_APP_VERSION, SystemUtil.getVersionName(mContext))
            result.put(PARAM_VCODE, "" + SystemUtil.getVersionCode())
            result.put(PARAM_DEVICE_ID, SecurityUtil.getDeviceId())
            result.put(PARAM_DEVICE_ID_NEW, SecurityUtil.getDeviceId())
            if (!TextUtils.isEmpty(ReverseLocationStore.getInstance().getArea())) {
                result.put(P_AREA, ReverseLocationStore.getInstance().getArea())
            }
            result.put(PARAM_UUID, SecurityUtil.getUUID())
            result.put(PARAM_SUUID, SUUIDHelper.getDeviceUuid())
            result.put("ssuuid", SUUIDHelper.loadUuid())
            result.put(PARAM_MODEL, SystemUtil.getModel())
            result.put("", Build.VERSION.RELEASE)

            // SignKeyUtil.signKey is created lazily so that phoneSignKey can be read. The phone
            // number is then encrypted with that key by DesEncryptUtils, and every character at or
            // below the space character is trimmed from both ends.
            if (SignKeyUtil.signKey == null) {
                SignKeyUtil.signKey = SignKey()
            }
            val signKey = SignKeyUtil.signKey.phoneSignKey
            val store = OneLoginFacade.store
            result.put(PARAM_PHONE, DesEncryptUtils.encrypt(signKey, store.phone).trim { it <= ' ' })

            result.put("", SystemUtil.getIMEI())
            result.put(PARAM_APP_KEY, "taxiPassengerAndroid")
            result.put(PARAM_NET_TYPE, SystemUtil.getNetworkType())
            result.put(PARAM_CARRIER, SystemUtil.getServiceProvider(mContext))

            // LocationPerformer's last location, which differs from the Location.getLastLocation
            // source used by getLocationInfo. Lat, lng and maptype are added only when a fix
            // exists. A coordinateType other than 0 or 1 adds no maptype.
            val location = LocationPerformer.getInstance().lastLocation
            if (location != null) {
                result.put(P_LAT, location.latitude)
                result.put(P_LNG, location.longitude)
                if (location.coordinateType == 0) {
                    result.put("maptype", "")
                } else if (location.coordinateType == 1) {
                    result.put("maptype", "soso")
                }
            }
            result.put("datatype", "1")
            result.put("product_id", 430)

            result.put(PARAM_TOKEN, store.token)
            result.put("ticket", store.token)
            result.put("terminal_id", "15")
            result.put("origin_id", 1)

            result.put("TripCountry", MisConfigStore.getInstance().countryIsoCode)
            result.put("trip_country", MisConfigStore.getInstance().countryIsoCode)
            result.put("location_cityid", ReverseLocationStore.getInstance().cityId)
            result.put("location_country", ReverseLocationStore.getInstance().country)
            // rawOffset is the default time zone's standard offset in milliseconds, without any
            // daylight-saving adjustment. For example, UTC+8 gives 28800000.
            result.put("utc_offset", TimeZone.getDefault().rawOffset)
            result.put("user_type", 2)
            result.put("", 1)
            result.put("appid", 130000)
            result.put("access_key_id", "27")
            result.put("channel", ChannelUtil.getChannel(NimbleApplication.getAppContext()))
            result.put("lang", MultiLocaleStore.getInstance().getLocaleCode())

            // JSONObject.put replaces an existing key, so the last write wins. "trip_cityid" first
            // holds MisConfigStore's city id as is, then its string form. "cityid" and "city_id"
            // end as strings of the reverse-location city id. "trip_cityId" differs only in case
            // and is a separate key.
            result.put("trip_cityid", MisConfigStore.getInstance().cityId)
            result.put("cityid", "" + ReverseLocationStore.getInstance().cityId)
            result.put("trip_cityId", "" + MisConfigStore.getInstance().cityId)
            result.put("trip_cityid", "" + MisConfigStore.getInstance().cityId)
            result.put("city_id", "" + ReverseLocationStore.getInstance().cityId)
            result.put("cityid", "" + ReverseLocationStore.getInstance().cityId)


            WebUtils.getInstance().appendCommonParams(result)
            // Same getInt behaviour as in getLocationInfo: a missing forceLocation throws, and the
            // catch still lets the object reach the callback.
            val forceLocation = args?.getInt(PARAM_FORCE_LOCATION) ?: 0
            if (forceLocation == 1) {
                if (null != location) {
                    result.put(P_LAT, location.latitude)
                    result.put(P_LNG, location.longitude)
                }
            }
        } catch (je: JSONException) {
            //ignore
        }
        callback?.onCallBack(result)
    }

    /**
     * 检查是否安装了微信，安装后调用微信获取code接口
     */
    @JsInterface("getWechatUserTempCode")
    fun getWechatUserTempCode(args: JSONObject, callback: CallbackFunction?) {
        val appID = ""
        // A WXAPI client is created and registered with the app id on each call. The installation
        // check decides whether to fail immediately or start the OAuth-style authorization.
        val client = WXAPIFactory.createWXAPI(mContext, appID)
        client.registerApp(appID)

        if (!client.isWXAppInstalled) {
            val result = JSONObject()
            try {
                result.put("code", "")
                result.put("error_code", 1)
                // The page receives a JSON string rather than a JSONObject, with error_code 1 and
                // an empty code.
                callback?.onCallBack(result.toString())
            } catch (e: JSONException) {
                //ignore
            }
        } else {
            // The listener is stored statically on WXEntryDispatcher, so a newer request replaces
            // any earlier pending one. The code arrives later through WechatAuthCallback, once the
            // WeChat entry activity receives the response.
            WXEntryDispatcher.authListener = WechatAuthCallback(callback)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "didi.login"
            client.sendReq(req)
        }

    }


    @JsInterface("startMaskDetect")
    fun startMaskDetect(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            DiFaceDetectionModule::class.java
        )?.startMaskDetect(args, callback)
    }

    /**
     * 人脸识别
     */
    @JsInterface(value = ["faceRecognize", "faceRecognize"])
    fun faceRecognize(args: JSONObject, callCallback: CallbackFunction) {
        // The login token is always passed to recognition. Latitude and longitude are added as
        // decimal strings only when LocationPerformer has a fix.
        val params = HashMap<String, String>()
        params["token"] = OneLoginFacade.store.token
        val location = LocationPerformer.getInstance().lastLocation
        if (location != null) {
            params["lat"] = location.latitude.toString()
            params["lng"] = location.longitude.toString()
        }
        DiFaceRecognizeModelImpl(mContext).startRecognize(
            args,
            params,
            callCallback
        )
    }

    @JsInterface("loginLegalCheckState")
    @Throws(JSONException::class)
    fun loginLegalCheckState(args: JSONObject?, callCallback: CallbackFunction?) {
        var menuId: String? = null
        if (args != null) {
            // A missing or empty menuID returns before answering, so the page gets no callback.
            // With a menuID, the answer's isAgree is 2 when logged out, 1 when signed and 0 when
            // unsigned.
            menuId = args.optString("menuID", "")
        }
        if (TextUtils.isEmpty(menuId)) {
            return
        }
        val legalCheckState = checkNeedShowLoginLegalDialogWithMenuId(menuId).value
        callCallback ?: return
        val retJson = JSONObject()
        try {
            retJson.put("isAgree", legalCheckState)
        } catch (e: JSONException) {
            LogUtil.d("bridge loginLegalCheckState Exception " + e.message)
        }
        callCallback.onCallBack(retJson)
    }

    /**
     * Numeric values sent to the page as isAgree. showLegalNoticePopup compares against
     * Signed.value to skip the dialog.
     */
    enum class LegalLoginCheckState(val value: Int) {
        UnLogin(2),
        Signed(1),
        Unsigned(0)
    }

    /**
     * A logged-out user, or an empty menuId, yields UnLogin. Otherwise the cached law-pop content
     * for the menu's key is parsed. A missing cache entry leaves agree at 1, which means Signed.
     * Cached content whose parsed agree is 0 yields Unsigned. Malformed cached JSON throws
     * JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun checkNeedShowLoginLegalDialogWithMenuId(menuId: String?): LegalLoginCheckState {
        if (!OneLoginFacade.store.isLoginNow()) {
            return LegalLoginCheckState.UnLogin
        }
        if (menuId.isNullOrEmpty()) {
            return LegalLoginCheckState.UnLogin
        }
        val title = LawPopRequestManager.buildKey(menuId)
        val contentStr = LawPopRequestManager.contentCache[title] ?: ""
        var agree = 1
        if (!TextUtils.isEmpty(contentStr)) {
            val contentJson = JSONObject(contentStr)
            val content = PrivacyContent(0)
            content.parse(contentJson)
            agree = content.agree
        }
        return if (agree == 0) {
            LegalLoginCheckState.Unsigned
        } else {
            LegalLoginCheckState.Signed
        }
    }

    /**
     * Registers a global biz-login listener, then starts the login flow for the given bizId. The
     * listener is replaced by the next call, so only the latest page request is answered. A null
     * args object does nothing and never answers.
     */
    @JsInterface(value = ["callNativeBizLogin"])
    fun callNativeBizLogin(args: JSONObject?, call: CallbackFunction) {
        if (null != args) {
            val bizId = args.optInt("")
            OneLoginFacade.listenerApi.setBizLoginListener(object : LoginListeners.BizLoginListener {
                override fun onSuccess() {
                    notifyResult(true)
                }

                override fun onFail() {
                    notifyResult(false)
                }

                // Closes the WebActivity's dialog if the host is one. The page then gets
                // login_result 0 with success true, or 1 with false, together with a userInfo
                // snapshot read from the login store at that moment.
                fun notifyResult(isSuccess: Boolean) {
                    val context = mContext
                    if (context is WebActivity) {
                        context.onHandleDialog(false)
                    }
                    val result = JSONObject()
                    val userInfo = JSONObject()
                    try {
                        val store = OneLoginFacade.store
                        userInfo.put(PARAM_PHONE, store.phone)
                        userInfo.put(PARAM_TOKEN, store.token)
                        userInfo.put(PARAM_UUID, SecurityUtil.getUUID())
                        userInfo.put(PARAM_SUUID, SUUIDHelper.getDeviceUuid())
                        userInfo.put(PARAM_SUSIGN, "")
                        userInfo.put(PARAM_UID, store.uid)
                        if (isSuccess) {
                            result.put("login_result", 0)
                            result.put("success", true)
                        } else {
                            result.put("login_result", 1)
                            result.put("success", false)
                        }
                        result.put("userInfo", userInfo)
                    } catch (e: JSONException) {
                        //ignore
                    }

                    call.onCallBack(result)
                }
            })
            OneLoginFacade.functionApi.startBizLogin(bizId, mContext)


        }
    }

    @JsInterface(value = ["isBizLogin"])
    fun isBizLogin(args: JSONObject?, call: CallbackFunction?) {
        if (null != args) {
            // Answers {"login": true|false} for the bizId. A null args object produces no answer.
            val bizId = args.optInt("")
            val result = JSONObject()
            try {
                result.put("login", OneLoginFacade.store.isBizLogin(bizId))
            } catch (e: JSONException) {
                //ignore
            }

            call?.onCallBack(result)
        }
    }

    /**
     * 检查是否安装了支付宝
     */
    @JsInterface(value = ["isAlipay"])
    fun isAliPay(args: JSONObject, call: CallbackFunction?) {
        // Asks the package manager for activities that handle a VIEW of the alipays scheme. msg is
        // 1 when at least one resolves and 0 otherwise, so it reflects resolvable handlers rather
        // than a specific package.
        val packageManager = mContext!!.packageManager
        val alipayIntent = Intent(Intent.ACTION_VIEW)
        alipayIntent.data = Uri.parse("alipays://")
        val resolveInfo = packageManager.queryIntentActivities(alipayIntent, PackageManager.GET_SIGNATURES)
        val hasInstalled = resolveInfo != null && resolveInfo.size > 0
        val result = JSONObject()
        try {
            result.put("msg", if (hasInstalled) 1 else 0)
        } catch (e: JSONException) {
            //ignore
        }

        call?.onCallBack(result)
    }

    @JsInterface("stopVoice")
    fun stopVoice(args: JSONObject, callback: CallbackFunction) {
        // The four recording entries share one RecordModule instance from the WebView, which keeps
        // the recording and playback state between calls.
        loadExportModule(
            RecordModule::class.java
        )?.stopVoice(args, callback)
    }

    @JsInterface("startRecord")
    fun startRecord(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            RecordModule::class.java
        )?.startRecord(args, callback)
    }

    @JsInterface("playVoice")
    fun playVoice(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            RecordModule::class.java
        )?.playVoice(args, callback)
    }

    @JsInterface("endRecord")
    fun endRecord(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            RecordModule::class.java
        )?.endRecord(args, callback)
    }


    @JsInterface("callNativeLogin")
    fun callNativeLogin(args: JSONObject, callback: CallbackFunction) {
        // Both login entries delegate to LoginModule with only the callback. Any arguments from
        // the page are not forwarded.
        loadExportModule(
            LoginModule::class.java
        )?.callNativeLogin(callback)
    }

    @JsInterface("requestLogin", "callNativeLoginWithCallback")
    fun callNativeLoginWithCallback(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            LoginModule::class.java
        )?.callNativeLoginWithCallback(callback)
    }

    @JsInterface("finishCancellation")
    fun finishCancellation(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            LoginModule::class.java
        )?.finishCancellation(args, callback)
    }

    //event 模块相关

    @JsInterface("fireEvent")
    fun fireEvent(args: JSONObject, callback: CallbackFunction) {
        // The three event entries share EventModule, so listeners registered by one call are
        // visible to fireEvent and unregisterEventListener.
        loadExportModule(
            EventModule::class.java
        )?.fireEvent(args, callback)
    }

    @JsInterface("registerEventListener")
    fun registerEventListener(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            EventModule::class.java
        )?.registerEventListener(args, callback)
    }

    @JsInterface("unregisterEventListener")
    fun unregisterEventListener(args: JSONObject, callback: CallbackFunction) {
        loadExportModule(
            EventModule::class.java
        )?.unregisterEventListener(args, callback)
    }
    //end event 模块相关

    @JsInterface("callVibrate")
    fun callVibrate(args: JSONObject) {
        // Takes no callback, so the page gets no answer. A missing "milliseconds" gives a length
        // of 0.
        val vibrator = SystemUtils.getSystemService(mFusionWebView.activity, Activity.VIBRATOR_SERVICE) as Vibrator
        val length = if (args.has("milliseconds")) args.optLong("milliseconds") else 0L
        vibrator.vibrate(length)
    }

    @JsInterface("setBackPressListener")
    fun setBackPressListener(arg: JSONObject, callback: CallbackFunction) {
        // optBoolean defaults to false, so omitting "listen" turns interception off in
        // WebTitleModule.
        val listen = arg.optBoolean("listen")
        loadExportModule(WebTitleModule::class.java)?.interceptBackKey(listen, callback)
    }

    @JsInterface("controlBackPressDriver")
    fun setBackPressListenerDriver(arg: JSONObject, callback: CallbackFunction) {
        // Rebuilds args with only "listen" before reusing setBackPressListener. Other fields the
        // driver page sends are dropped.
        val driverBridgeJs = JSONObject()
        try {
            driverBridgeJs.put("listen", arg.optBoolean("listen", false))
            setBackPressListener(driverBridgeJs, callback)
        } catch (e: JSONException) {
            //ignore
        }
    }

    /**
     * 清除缓存
     */
    @JsInterface("clearCache")
    fun clearCache(args: JSONObject, callBack: CallbackFunction?) {
        // CookieSyncManager has to exist before getInstance().sync() can be called. Removing all
        // cookies affects every page using the app-wide CookieManager, not just this WebView.
        CookieSyncManager.createInstance(mContext)
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
        // Clears the WebView cache including disk files, then deletes the two named WebView
        // databases, then runs localStorage.clear() in the page currently loaded. The answer is
        // clear_result "0" whatever happened.
        mFusionWebView.clearCache(true)
        mContext!!.deleteDatabase("WebView.db")
        mContext!!.deleteDatabase("WebViewCache.db")
        mFusionWebView.loadUrl("javascript:" + "window.localStorage.clear()")
        val result = JSONObject()
        try {
            result.put("clear_result", "0")
        } catch (e: JSONException) {
            //ignore
        }
        callBack?.onCallBack(result)
    }

    @JsInterface("refreshPage", "page_refresh")
    fun refreshPage(args: JSONObject, callback: CallbackFunction?) {
        // Reloads the current URL and answers immediately, without waiting for the load to finish.
        mFusionWebView.reload()
        callback?.onCallBack(JSONObject())
    }

    /**
     * 宽高和质量都有效时才选择图片并按其缩放
     */
    @JsInterface("resizeImage")
    fun resizeImage(args: JSONObject?, callCallback: CallbackFunction) {

        // Throws RuntimeException for any other host activity, because ResizeImageCallback needs a
        // WebActivity to reach its UI thread.
        if (mContext !is WebActivity) {
            throw RuntimeException("Can't be invoked in any activity except WebActivity")
        }
        val webActivity = mContext as WebActivity

        Logger.debug("FuncResizeImage", "execute: $args")
        if (args != null) {

            val width = args.optInt("width")
            val height = args.optInt("height")
            val quality = args.optInt("quality")
            val helper = ImageHelper(mContext)
            // The helper replaces mImageHelper even when the parameters below are rejected. In
            // that case any earlier pending pick loses its result.
            mImageHelper = helper
            val callback = ResizeImageCallback(webActivity, callCallback)

            // All three values must be valid or nothing happens and the page is never answered.
            // For example, width 800, height 600 and quality 80 starts the chooser, while quality
            // 0 or 101 is ignored.
            if (width > 0 && height > 0 && quality > 0 && quality <= 100) {
                helper.height = height
                helper.width = width
                helper.quality = quality
                helper.resize = true
                helper.callback = callback
                helper.chooseImage()
            }
        }

    }

    /**
     * 处理选图结果：100 为相册，101 为相机
     */
    fun handleChooseImageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Called with an activity result; only request codes 100 (album) and 101 (camera) are
        // handled, and nothing happens without a pending helper.
        val helper = mImageHelper
        if (helper != null) {
            if (requestCode != 100) {
                // Camera result: on RESULT_OK the file the helper prepared is turned into a file
                // URI and processed. A missing file does nothing. A cancelled or failed capture
                // reports failure through the helper.
                if (requestCode == 101) {
                    if (resultCode == Activity.RESULT_OK) {
                        val cameraFile = helper.cameraFile
                        if (cameraFile != null) {
                            val uri = Uri.fromFile(cameraFile)
                            if (uri != null) {
                                helper.handleImage(uri)
                            } else {
                                helper.handleChooseFailed()
                            }
                        }
                    } else {
                        helper.handleChooseFailed()
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                val uri = data.data
                if (uri != null) {
                    helper.handleImage(uri)
                }
            }
        }
    }

    /**
     * callbackImageLiteratureReview
     * 上传文档图片
     */
    @JsInterface("callbackImageLiteratureReview")
    fun callbackImageLiteratureReview(args: JSONObject?, callBack: CallbackFunction) {
        if (args == null) return

        // The "callback" field is the name of a global JS function, not the bridge callback. When
        // it is empty, a local non-resizing pick answers through ImageCallback. When it is set,
        // PicUploadActivity uploads to "url" and the result is pushed to that function.
        val callback = args.optString("callback")
        if (TextUtils.isEmpty(callback)) {
            val helper = ImageHelper(mContext)
            mImageHelper = helper
            val imageCallback = ImageCallback(callBack)
            helper.resize = false
            helper.callback = imageCallback
            helper.chooseImage()
        } else {
            var intent = Intent(mContext, PicUploadActivity::class.java)
            intent.putExtra("UPLOAD_URL_KEY", args.optString("url"))
            // The whole args object is passed as text, so PicUploadActivity receives every page
            // field alongside the url and output size.
            intent.putExtra("DATA_PARAMS_KEY", args.toString())
            intent.putExtra("width", args.optString("outputWidth"))
            intent.putExtra("height", args.optString("outputHeight"))
            intent.putExtra("type", "")
            PicUploadActivity.setUploadCallback(object : ImageUploadCallback {
                override fun onResult(strResult: String?) {
                    // The upload result is wrapped and passed as a single-quoted string. For
                    // example, strResult {"ok":1} with callback fn runs
                    // javascript:fn('{"data":{"ok":1}}');.
                    val strCallResult = "{\"data\":$strResult}" //返回的jsonObject字符串
                    mFusionWebView.loadUrl("javascript:" + callback + "(\'" + strCallResult + "\');")
                }
            })
            mContext!!.startActivity(intent)
            // The bridge callback is answered at once with an empty object. The real result
            // arrives later through the named JS function once the upload finishes.
            callBack.onCallBack(JSONObject())
        }
    }

    /**
     * 相机拍照
     */
    @JsInterface("callbackImageLiteratureReviewTakeCamera")
    fun callbackImageLiteratureReviewTakeCamera(args: JSONObject?, callBack: CallbackFunction) {
        if (args == null) return

        // Same upload flow as callbackImageLiteratureReview's named-callback branch, but it forces
        // the camera source.
        val callback = args.optString("callback")
        var intent = Intent(mContext, PicUploadActivity::class.java)
        intent.putExtra("UPLOAD_URL_KEY", args.optString("url"))
        intent.putExtra("DATA_PARAMS_KEY", args.toString())
        intent.putExtra("width", args.optString("outputWidth"))
        intent.putExtra("height", args.optString("outputHeight"))
        intent.putExtra("type", "camera")
        PicUploadActivity.setUploadCallback(object : ImageUploadCallback {
            override fun onResult(strResult: String?) {
                val strCallResult = "{\"data\":$strResult}" //返回的jsonObject字符串
                mFusionWebView.loadUrl("javascript:" + callback + "(\'" + strCallResult + "\');")
            }
        })
        mContext!!.startActivity(intent)
        callBack.onCallBack(JSONObject())
    }

    /**
     * callbackImageLiteratureReviewPhotoLibrary
     * 相册选择照片
     */
    @JsInterface("callbackImageLiteratureReviewPhotoLibrary")
    fun callbackImageLiteratureReviewPhotoLibrary(args: JSONObject?, callBack: CallbackFunction) {
        if (args == null) return

        // Same upload flow, forcing the photo library source. The static upload callback replaces
        // any set by an earlier request.
        val callback = args.optString("callback")
        var intent = Intent(mContext, PicUploadActivity::class.java)
        intent.putExtra("UPLOAD_URL_KEY", args.optString("url"))
        intent.putExtra("DATA_PARAMS_KEY", args.toString())
        intent.putExtra("width", args.optString("outputWidth"))
        intent.putExtra("height", args.optString("outputHeight"))
        intent.putExtra("type", "photo")
        PicUploadActivity.setUploadCallback(object : ImageUploadCallback {
            override fun onResult(strResult: String?) {
                val strCallResult = "{\"data\":$strResult}" //返回的jsonObject字符串
                mFusionWebView.loadUrl("javascript:" + callback + "(\'" + strCallResult + "\');")
            }
        })
        mContext!!.startActivity(intent)
        callBack.onCallBack(JSONObject())
    }

    /**
     * 打开原生web页面
     */
    @JsInterface(value = ["openNativeWebPage"])
    fun openNativeWebPage(args: JSONObject?, call: CallbackFunction) {
        if (null != args) {
            // Opens the url in a new WebActivity, with "url" and "title" defaulting to empty. A
            // null args object does nothing and gets no answer.
            val url = args.optString("url", "")
            val title = args.optString("title", "")
            val model = WebViewModel()
            model.url = url
            model.title = title
            val intent = Intent(mContext, WebActivity::class.java)
            if (mContext == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("web_view_model", model)
            mContext!!.startActivity(intent)
            call.onCallBack(JSONObject())
        }
    }

    @JsInterface("openPage")
    fun openPage(args: JSONObject, callback: CallbackFunction?) {
        // The value of "target" picks the action, and every path ends with an empty
        // acknowledgement. delete closes the container and starts account cancellation. native
        // hands the url to an external handler. self loads it in this WebView. order routes to an
        // order page. Anything else opens the url in a new FusionWebActivity.
        val target = args.optString("target", "")
        val url = args.optString("url", "")
        when (target) {
            "delete" -> {
                finish(args, callback)
                val context: Context? = mContext
                val cancelListener = CancelAccountCallback()
                // The cancellation reasons come from a string-array resource and are set before
                // cancelAccount, which presents them.
                OneLoginFacade.configApi.setCancelAccountReasons(
                    Arrays.asList(*context!!.resources.getStringArray(R.array.login_array_cancel_account))
                )
                OneLoginFacade.functionApi.cancelAccount(context, cancelListener)
            }
            "native" -> {
                val intent = Intent("android.intent.action.VIEW")
                // The BROWSABLE category limits resolution to activities that accept links opened
                // from a browser.
                intent.addCategory("android.intent.category.BROWSABLE")
                intent.data = Uri.parse(url)
                mContext!!.startActivity(intent)
            }
            "self" -> mFusionWebView.loadUrl(url)
            "order" -> {
                val uri = Uri.parse(url)
                // Without the business id in the url's query, a toast is shown and no navigation
                // happens. With it, a broadcast carrying orderId is sent, then MainActivity starts
                // with the business id as its data.
                val orderId = uri.getQueryParameter("orderId")
                val businessId = uri.getQueryParameter("")
                if (TextUtils.isEmpty(businessId)) {
                    ToastHelper.showShortInfo(R.string.history_record_item_no_product, mContext)
                } else {
                    val intent = Intent("")
                    intent.data = Uri.parse("OneReceiver://$businessId/ontheway")
                    intent.putExtra("orderId", orderId)
                    (BroadcastSender.getInstance(mContext) as BroadcastSender).sendBroadcast(intent)
                    val mainIntent = Intent(mContext, MainActivity::class.java)
                    mainIntent.data = Uri.parse("" + businessId)
                    mContext!!.startActivity(mainIntent)
                }
            }
            else -> {
                val title = args.optString("title")
                val model = WebViewModel()
                model.url = url
                model.title = title
                val intent = Intent(mContext, FusionWebActivity::class.java)
                intent.putExtra("web_view_model", model)
                mContext!!.startActivity(intent)
            }
        }
        callback?.onCallBack(JSONObject())
    }

    @JsInterface("viewIsBackground")
    fun viewIsBackground(args: JSONObject, callback: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        // Passes only the callback under "is_backgroundchanged"; the page's arguments are not
        // forwarded.
        updateHandler?.updateUI("is_backgroundchanged", callback)
    }

    /**
     * 添加回退监听事件
     */
    @JsInterface("addWebBackEvent")
    fun addWebBackEvent(args: JSONObject, callBack: CallbackFunction) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        updateHandler?.updateUI(UI_TARGET_ADDWEB_BACKEVENT, args, callBack)
    }

    @JsInterface("callBack")
    fun seamIdentifyH5Callback(args: JSONObject, callback: CallbackFunction) {
        val url = args.optString("url")
        val model = SeamIdentifyH5tModel.instance
        // Only the callback is kept, on the SeamIdentifyH5tModel singleton. Whoever later reads it
        // from there answers the page.
        model.callbackFunction = callback
        val jumpUrl = args.optString("resultUrl")
    }

    @JsInterface(value = ["toBizEntranceFromCoupon", "switchToBusinessPage"])
    fun toBizEntranceFromCoupon(args: JSONObject, call: CallbackFunction) {
        val content = args.optString("navi_url", "")
        // An empty navi_url returns without answering the page.
        if (TextUtils.isEmpty(content)) {
            return
        }
        val isMainRunning = ActivityLifecycleManager.getInstance().isMainActivityAlive()
        LogUtil.e(Log.DEBUG, "FusionBridge switchPage $content isMainRunning=$isMainRunning")
        // If MainActivity is alive, the container is closed. Otherwise MainActivity is started
        // after 200 ms with CLEAR_TOP in a new task. Launch errors are swallowed.
        if (isMainRunning) {
            finish(args, call)
        } else {
            UiThreadHandler.postDelayed({
                try {
                    val intent = Intent(mContext, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    mContext!!.startActivity(intent)
                } catch (e: Exception) {
                    //ignore
                }
            }, 200)
        }
        // Posted with 300 ms, after the 200 ms launch above, so the top-activity check runs once
        // that launch has been issued.
        UiThreadHandler.postDelayed({
            try {
                val isMainTop = ActivityLifecycleManager.getInstance().isMainActivityTop()
                LogUtil.e(Log.DEBUG, "FusionBridge switchPage isMainTop=$isMainTop")
                // When the prefix check passes and MainActivity is on top, the business navigation
                // is popped with argument 2 and the home fragment gets a message with what 2.
                // Otherwise navi_url is opened as a VIEW intent in a new task. Any failure is
                // swallowed.
                if (content.startsWith("") && isMainTop) {
                    val context = BusinessContextManager.getInstance().businessContext
                    if (context != null) {
                        if (context.navigation.currentFragment != null) {
                            LogUtil.e(Log.DEBUG, "FusionBridge switchPage clear stack")
                            context.navigation.popBackStack(2)
                            val manager = SidebarManager.getInstance(mContext)
                            if (manager.homeFragment != null) {
                                val msg = Message.obtain()
                                msg.what = 2
                                manager.homeFragment.handleMessage(msg)
                            }
                        }
                    }
                } else {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(content))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mContext!!.startActivity(intent)
                }
            } catch (e: Exception) {
                //ignore
            }
        }, 300)
    }

    @JsInterface("triggerAppEvaluation")
    fun triggerAppEvaluation(arg: JSONObject, callback: CallbackFunction) {
        arg.toString()
        val context = mContext!!

        // RateDialog gets an empty parameter map and no listener. The page is answered right after
        // the dialog is shown, not when the user rates.
        val moreParams: Map<String, Any> = LinkedHashMap()

        RateDialog.show(context, moreParams, null)

        callback.onCallBack(JSONObject())
    }

    /**
     * 写入日历事件
     */
    @JsInterface("writeEventToCalendar")
    fun writeEventToCalendar(args: JSONObject, callback: CallbackFunction) {
        LogUtil.e(Log.DEBUG, "FusionBridge writeEventToCalendar args: " + args.toString())
        val onlyGetPermState = args.optInt("only_get_perm_state")
        val result = JSONObject()
        // With only_get_perm_state 1, the page only learns whether WRITE_CALENDAR is granted to
        // this package (code 0) or not (code 1). No event is written.
        if (onlyGetPermState == 1) {
            val packageManager: PackageManager = mContext!!.packageManager
            // 0 表示已授权，1 表示未授权
            var code = 1
            val isGranted = packageManager.checkPermission(Manifest.permission.WRITE_CALENDAR, mContext!!.packageName)
            if (isGranted == PackageManager.PERMISSION_GRANTED) {
                code = 0
            }
            try {
                result.put("code", code)
                callback.onCallBack(result)
            } catch (e: JSONException) {
                //ignore
            }
        } else {
            val title = args.optString("title")
            val note = args.optString("note")

            // Times arrive in seconds as text, or as numbers that optString turns into text.
            // Unparseable values become 0. For example, "90" becomes 90000 ms.
            val startDate = try {
                args.optString("start_date").toLong()
            } catch (e: Exception) {
                0L
            }
            val startMilis = startDate * 1000

            val endDate = try {
                args.optString("end_date").toLong()
            } catch (e: Exception) {
                0L
            }
            val endMilis = endDate * 1000

            val reminderOffset = try {
                args.optString("reminder_offset").toLong()
            } catch (e: Exception) {
                0L
            }
            // Integer division turns the reminder offset from seconds into whole minutes. For
            // example, "900" gives 15 and "90" gives 1.
            val minutesBefore = reminderOffset / 60

            var extra: JSONObject? = null
            try {
                // extra_log must itself be a JSON object string. Otherwise extra stays null and is
                // passed to CalendarManager as null.
                extra = JSONObject(args.optString("extra_log"))
            } catch (e: JSONException) {
                //ignore
            }

            // The page is answered from CalendarManager's completion lambda with the code it
            // reports, so the answer may arrive after this method has returned.
            CalendarManager.insertEvent(mContext!!, title, note, startMilis, endMilis, minutesBefore, extra) { code ->
                try {
                    result.put("code", code)
                    callback.onCallBack(result)
                } catch (e: JSONException) {
                    //ignore
                }
            }
        }
    }

    @JsInterface("getNativePermissions")
    fun getNativePermissions(args: JSONObject?, callCallback: CallbackFunction) {
        // Null args, or no host activity, returns without answering.
        if (args == null) {
            return
        }
        if (mContext == null) {
            return
        }

        val name = args.optString("name")
        val action = args.optString("action")

        // Only the "notification" permission is handled. "check" answers with status "1" or "0"
        // from NotificationManagerCompat.
        if (TextUtils.equals(name, "notification")) {
            if (TextUtils.equals(action, "check")) {
                try {
                    val notificationCompat: NotificationManagerCompat = NotificationManagerCompat.from(mContext!!)
                    val notificationEnabled = notificationCompat.areNotificationsEnabled()
                    val retJson = JSONObject()
                    retJson.put("name", "notification")
                    retJson.put("status", if (notificationEnabled) "1" else "0")
                    callCallback.onCallBack(retJson)
                } catch (e: Exception) {
                    // ignore
                }
            } else if (TextUtils.equals(action, "open")) {
                // "open" sends no answer. The listener is notified instead, and
                // callH5OnPermissionCallback can later push the resulting status to the page.
                NotificationsUtils.openNotificationSettings(mContext)
                //回调h5原生设置页面已打开逻辑
                mListener?.onNotificationSettingsOpened()
            }
        }
    }

    /**
     * Pushes the current notification status to a global page function named onPermissionCallback,
     * using the same name and status JSON as the check action. Errors are swallowed.
     */
    fun callH5OnPermissionCallback(context: Context) {
        try {
            val notificationCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)
            val notificationEnabled = notificationCompat.areNotificationsEnabled()
            val dataJson = JSONObject()
            dataJson.put("name", "notification")
            if (notificationEnabled) {
                dataJson.put("status", "1")
            } else {
                dataJson.put("status", "0")
            }
            callH5Method("onPermissionCallback", dataJson.toString())
        } catch (e: Exception) {
            // ignore
        }
    }

    @JsInterface("jumpToEstimate")
    fun jumpToEstimatePage(args: JSONObject?, callCallback: CallbackFunction) {

        // Each rejection answers result 0. Both the missing-origin check and the null-args check
        // log the same fromAddress message.
        if (ExpressShareStore.getInstance().getFromAddress() == null) {
            LogUtil.d("FusionBridge jumpToEstimate fromAddress null")
            callCallback.onCallBack(JSONObject().apply { put("result", 0) })
            return
        }

        if (args == null) {
            LogUtil.d("FusionBridge jumpToEstimate fromAddress null")
            callCallback.onCallBack(JSONObject().apply { put("result", 0) })
            return
        }

        val estimateParam = args.optString("")
        val toLat = args.optDouble("to_lat")
        val toLng = args.optDouble("to_lng")
        // Rejects an empty estimate parameter, or destination coordinates that are zero or
        // negative, before anything is started.
        if (TextUtils.isEmpty(estimateParam) || toLat <= 0 || toLng <= 0) {
            LogUtil.d("FusionBridge jumpToEstimate JsonData Except")
            callCallback.onCallBack(JSONObject().apply { put("result", 0) })
            return
        }

        val event = JumpToEstimateEvent(
            estimateParam,
            args.optString("address"),
            args.optString("display_name"),
            toLat,
            toLng
        )
        // MainActivity is brought to front with CLEAR_TOP in a new task, the business back stack
        // is popped with 2, and the home fragment gets message 2. The event then travels both in
        // the intent and on EventBus under the tag "JumpToEstimateWithEndAddress". On this success
        // path the page is never answered.
        val intent = Intent(mContext, MainActivity::class.java)
        intent.putExtra("jumpToEstimate", event)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mContext!!.startActivity(intent)
        val businessContext = BusinessContextManager.getInstance().businessContext
        if (businessContext != null) {
            businessContext.navigation.popBackStack(2)
        }

        SidebarManager.getInstance(mContext).let {
            if (it.homeFragment != null) {
                val message = Message.obtain()
                message.what = 2
                it.homeFragment.handleMessage(message)
            }
        }
        EventBus.getDefault().post(event, "JumpToEstimateWithEndAddress")
    }

    /**
     * Set by the host through setFusionBridgeEventListener. Only getNativePermissions reads it,
     * after opening notification settings.
     */
    private var mListener: FusionBridgeEventListener? = null

    fun setFusionBridgeEventListener(listener: FusionBridgeEventListener?) {
        this.mListener = listener
    }

    interface FusionBridgeEventListener {
        fun onNotificationSettingsOpened()
    }

    @JsInterface("showLegalNoticePopup")
    @Throws(JSONException::class)
    fun showLegalNoticePopup(args: JSONObject?, callCallback: CallbackFunction?) {
        // Returns silently, without answering, for null args, a logged-out user, an empty menuID,
        // or a menu already signed.
        args ?: return
        val isLogin = OneLoginFacade.store.isLoginNow()
        if (!isLogin) {
            return
        }
        val menuID = args.optString("menuID", "")
        if (TextUtils.isEmpty(menuID)) {
            return
        }
        val state = checkNeedShowLoginLegalDialogWithMenuId(menuID).value
        if (state == LegalLoginCheckState.Signed.value) {
            return
        }
        // The dialog needs a FragmentActivity host and a callback. When the dialog shows, its
        // agreement result is sent with isShow 1. When showLegalDialog reports it did not show,
        // the page gets isAgree -1 and isShow 0.
        if (mContext is FragmentActivity && callCallback != null) {
            val dialog =
                LegalCheckUtil.showLegalDialog(mContext as FragmentActivity, menuID) { isAgree ->
                    handleLegalNoticePopup(isAgree, 1, callCallback)
                }
            if (!dialog) {
                handleLegalNoticePopup(-1, 0, callCallback)
            }
        }
    }

    /**
     * Builds the {isAgree, isShow} answer shared by both outcomes of showLegalNoticePopup. A null
     * callback drops it.
     */
    private fun handleLegalNoticePopup(isAgree: Int, isShow: Int, callCallback: CallbackFunction?) {
        callCallback ?: return
        val retJson = JSONObject()
        try {
            retJson.put("isAgree", isAgree)
            retJson.put("isShow", isShow)
        } catch (e: JSONException) {
            LogUtil.d("function handleLegalNoticePopup Exception " + e.message)
        }
        callCallback.onCallBack(retJson)
    }

    @JsInterface("showNativePopup")
    fun showNativeDialog(args: JSONObject?, callback: CallbackFunction) {
        if (args == null) {
            return
        }
        val title = args.optString("title")
        val subTitle = args.optString("sub_title")
        val confirmText = args.optString("confirm_text")
        // Only confirmation answers the page, with is_confirm 1, before dismissing the dialog. A
        // dialog dismissed another way sends nothing.
        val dialog = KFreeDialog.createDialog(mContext, null, title, subTitle, confirmText, { freeDialog, _ ->
            try {
                callback.onCallBack(JSONObject("{\"is_confirm\":1}"))
                freeDialog.dismissAllowingStateLoss()
            } catch (e: JSONException) {
                //ignore
            }
        }, null, null)
        // The dialog is built for any host but shown only inside a WebActivity, which owns the
        // fragment manager it needs.
        if (mContext is WebActivity) {
            dialog.show((mContext as WebActivity).supportFragmentManager, "NativePopup")
        }
    }

    @JsInterface("showImageBrowser")
    fun showImageBrowser(args: JSONObject, callback: CallbackFunction) {
        // Builds a new ImageBrowserModule on the container for each call, instead of fetching an
        // export module from the WebView.
        ImageBrowserModule(mHybridContainer).showImageBrowser(args, callback)
    }

    @JsInterface("showNavRight")
    fun showNavRight(args: JSONObject, callback: CallbackFunction?) {
        // Passes args to the UI handler under UI_TARGET_SHOW_NAV_RIGHT and acknowledges at once.
        val updateHandler = mHybridContainer.updateUIHandler
        updateHandler?.updateUI(UI_TARGET_SHOW_NAV_RIGHT, args)
        callback?.onCallBack(JSONObject())
    }

    /**
     * 使用bridge回调js
     */
    fun callH5Method(name: String, json: String?) {
        // The json text is inserted raw as the argument, so it must be a valid JS expression. For
        // example, name onPermissionCallback with {"status":"1"} runs
        // javascript:onPermissionCallback({"status":"1"}). A null json calls the function with no
        // arguments.
        var url: String? = null
        if (null != json) {
            url = "javascript:$name($json)"
        } else {
            url = "javascript:$name()"
        }
        mJavascriptBridge!!.executeJs(url)
    }


    /**
     * 方法注册
     */
    open fun addFunction(methodName: String, function: Function) {
        // Registers a handler under methodName for callHandler. Re-registering the same name
        // replaces the previous handler.
        handlerMap[methodName] = function
    }

    /**
     * 方法调用
     */
    @JsInterface("callHandler")
    fun callHandler(methodName: String, args: JSONObject, callCallback: CallbackFunction): Any? {
        // A registered Function wins. Its callback field is set first so that process can answer
        // later. A non-null result is sent immediately and also returned.
        val handler = handlerMap[methodName]
        if (handler != null) {
            handler.callback = callCallback
            val result = handler.process(args)
            if (result != null) {
                callCallback.onCallBack(result)
            }
            return result
        }

        // Otherwise the method is looked up by name in this module's exported namespace and
        // invoked with exactly (args, callback). Access errors and exceptions thrown inside it are
        // swallowed, and null is returned.
        val method = tryFindEqualMethod(methodName)
        if (method != null) {
            try {
                return method.invoke(this, args, callCallback)
            } catch (e: IllegalAccessException) {
                //ignore
            } catch (e: InvocationTargetException) {
                //ignore
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> loadExportModule(clazz: Class<T>): T? {
        // Returns the WebView's registered instance for clazz, or null when none exists. The
        // unchecked cast trusts the WebView to return the requested type.
        return mFusionWebView.getExportModuleInstance(clazz) as T?
    }

    private fun tryFindEqualMethod(methodName: String): Method? {
        // The cast to ExportNamespace throws if EXPROTNAME is not present in namespaceMap.
        // findMethod then returns the exported method or null.
        val exportNamespace = BridgeModuleController.namespaceMap[EXPROTNAME] as ExportNamespace
        return exportNamespace.findMethod(methodName)
    }

    /**
     * callHandler 注册的方法的抽象父类
     */
    abstract class Function {

        var callback: CallbackFunction? = null

        abstract fun process(args: JSONObject): JSONObject?
    }

    private fun finish(args: JSONObject, callback: CallbackFunction?) {
        val containerSelf = mHybridContainer
        val updateHandler = containerSelf.updateUIHandler
        // Hands args and the callback to the UI handler under UI_TARGET_FINISH. Whether the page
        // is answered depends on that handler.
        updateHandler?.updateUI(UI_TARGET_FINISH, args, callback)
    }

    /**
     * 原生H5导航栏右键入口
     * @param title
     * @param args
     */
    fun handleShowNavRight(title: WebTitleBar, args: JSONObject?) {
        // An image URL takes priority: with bg_url, Glide loads it into the right image view, the
        // view is made visible and clickable, and the other right element is hidden. Otherwise a
        // non-empty text is shown, in text_color if given. With neither, the title bar is left
        // unchanged.
        if (args == null)
            return
        val url = if (args.has("url")) args.optString("url") else ""
        val bgUrl = if (args.has("bg_url")) args.optString("bg_url") else null
        val text = if (args.has("text")) args.optString("text") else null
        var textcolor: String? = null
        if (args.has("text_color")) {
            textcolor = args.optString("text_color")
        }

        // A click opens "url" in a new WebActivity. The url is captured when the bar is configured
        // and is empty if the page gave none.
        val imgClickListener = View.OnClickListener {
            val context = mContext
            if (context != null) {
                val model = WebViewModel()
                model.url = url
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("web_view_model", model)
                context.startActivity(intent)
            }
        }
        if (!TextUtil.isEmpty(bgUrl)) {
            if (!TextUtil.isEmpty(bgUrl)) {
                try {
                    Glide.with(title.context)
                            .load(bgUrl)
                            .into(title.rightImageView)
                } catch (e: Exception) {

                }
                title.rightImageView.setVisibility(View.VISIBLE)
                title.rightImageView.setOnClickListener(imgClickListener)
            }
            title.setRightVisible(View.GONE)
        } else if (!TextUtil.isEmpty(text)) {
            title.rightTextView.setOnClickListener(imgClickListener)
            title.rightTextView.setText(text)
            title.rightTextView.setVisibility(View.VISIBLE)
            if (!TextUtil.isEmpty(textcolor))
                // Color.parseColor throws IllegalArgumentException for an unrecognised color
                // string, and nothing here catches it.
                title.setRightTxtColor(Color.parseColor(textcolor))
            title.setRightIvVisibility(View.GONE)
        }
    }

    /**
     * 选图结果回调
     */
    private class ImageCallback(private val callback: CallbackFunction) : ImageHelper.ImageResultListener {
        override fun onImageResult(result: JSONObject?) {
            // Forwards the helper's result object unchanged, including a null result, on whatever
            // thread the helper reports from.
            callback.onCallBack(result)
        }
    }

    /**
     * 缩放选图结果回调
     */
    private class ResizeImageCallback(
        private val activity: WebActivity,
        private val callback: CallbackFunction
    ) : ImageHelper.ImageResultListener {
        override fun onImageResult(result: JSONObject?) {
            // Switches to the activity's UI thread before answering the page, whatever thread the
            // helper reports the resized image on.
            activity.runOnUiThread { callback.onCallBack(result) }
        }
    }

    /**
     * 拍照上传成功回调
     */
    private class PhotographCallback(private val callback: CallbackFunction) : ImageUploadCallback {
        override fun onResult(strResult: String?) {
            // Forwards the upload result as a raw string rather than a JSONObject.
            callback.onCallBack(strResult)
        }
    }

    /**
     * 拍照上传失败回调
     */
    private class PhotographFailCallback(private val callback: CallbackFunction) : PicUploadActivity.UploadFailCallback {
        override fun onUploadFailed(message: String?) {
            // The failure message reaches the page through the same callback used for success, so
            // the page has to tell the two apart by content.
            callback.onCallBack(message)
        }
    }

    /**
     * 微信授权结果回调
     */
    private class WechatAuthCallback(private val callback: CallbackFunction?) : WXEntryDispatcher.AuthListener {
        override fun onAuthResult(code: String?) {
            val result = JSONObject()
            try {
                // Answers with a JSON string holding the authorization code and error_code 0,
                // matching the format of the not-installed answer.
                result.put("code", code)
                result.put("error_code", 0)
                callback?.onCallBack(result.toString())
            } catch (e: JSONException) {
                //ignore
            }
        }
    }

    // 用户注销账号
    class CancelAccountCallback : LoginListeners.CancelListener {
        override fun onResult(isSuccess: Boolean) {
        }
    }
}

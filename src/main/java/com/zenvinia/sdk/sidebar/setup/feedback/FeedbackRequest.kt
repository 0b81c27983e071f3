/*
 * Talks to the feedback endpoints, fetching the praise-guide content and popup data, submitting
 * text feedback with optional picture references and uploading a single picture. It also opens the
 * app's store page and shows the rating dialog. Each network helper builds a string map from both
 * common-parameter combiners, adds its own keys and hands the map to one FeedbackRpc method whose
 * callback type is the matching response model. Every public showDialog overload routes into the
 * private one. That method fills the dialog layout from FeedbackResponse.Data, falls back to
 * default texts, and reports the display and each tap as tracking events.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.http.MultipartSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.rider.R
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.common.DDRpcServiceHelper
import com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.widget.KFreeDialog
import java.io.File

/**
 * Every call builds a fresh service against KFConst.apiHost (or the "kf.rider.api.host" setting) and fills its map with the common
 * public parameters before the request-specific ones.
 */
object FeedbackRequest {
    /**
     * Each callback is annotated to run on the main thread. Gson handles request and response
     * bodies, except the upload, whose request is serialized as multipart.
     */
    interface FeedbackRpc : RpcService {
        @Get
        @Path("/gulfstream/passenger-center/v1/other/pKfSidebarPraiseGuide")
        @Serialization(GsonSerializer::class)
        @Deserialization(GsonDeserializer::class)
        fun getFeedbackInfo(
            @QueryParameter("") params: HashMap<String, String>?,
            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<FeedbackResponse>
        ): Any

        /**
         * The same map is declared as both the query parameters and the body parameters.
         */
        @Post
        @Path("/gulfstream/passenger-center/v1/other/pKfSidebarPraiseGuideComplain")
        @Serialization(GsonSerializer::class)
        @Deserialization(GsonDeserializer::class)
        fun submitFeedback(
            @QueryParameter("") @BodyParameter("") params: HashMap<String, Any>?,
            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<FeedbackSubmitResponse>
        ): Any

        /**
         * The multipart serializer receives the map that uploadPicture fills, including its File
         * value.
         */
        @Post("multipart/form-data")
        @Path("/gulfstream/passenger-center/v1/other/pLorreTroImageUpload")
        @Serialization(MultipartSerializer::class)
        @Deserialization(GsonDeserializer::class)
        fun uploadFile(
            @BodyParameter("") params: HashMap<String, Any>,
            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<UploadResponse>
        )

        @Get
        @Path("/gulfstream/passenger-center/v1/other/pKfPraiseGuidePopupWindow")
        @Serialization(GsonSerializer::class)
        @Deserialization(GsonDeserializer::class)
        fun praiseGuidePopupWindow(
            @QueryParameter("") param: HashMap<String, String>,
            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<RateDialogResponse>
        )
    }


    fun showPraiseGuide(context: Context, listener: RpcService.Callback<RateDialogResponse>) {
        val rpcService = DDRpcServiceHelper.getRpcServiceFactory()
            .createService(FeedbackRpc::class.java, System.getProperty("kf.rider.api.host", KFConst.apiHost))
        val params = HashMap<String, String>()
        // Common parameters are filled first without and then with the context; if both calls
        // write the same key, the value from the second call stays.
        CommonAPIPublicParamCombiner.combine(params)
        CommonAPIPublicParamCombiner.combine(params, context)
        rpcService.praiseGuidePopupWindow(params, listener)
    }

    /** Same request as above, with the caller's params (e.g. the order id) added on top. */
    fun showPraiseGuide(context: Context, extraParams: Map<String, Any>, listener: RpcService.Callback<RateDialogResponse>) {
        val rpcService = DDRpcServiceHelper.getRpcServiceFactory()
            .createService(FeedbackRpc::class.java, System.getProperty("kf.rider.api.host", KFConst.apiHost))
        val params = HashMap<String, String>()
        CommonAPIPublicParamCombiner.combine(params)
        CommonAPIPublicParamCombiner.combine(params, context)
        // Values are converted with toString and written after the common parameters, so an extra
        // key replaces a common one of the same name; a Long 12345 is sent as 12345.
        extraParams.forEach { (key, value) -> params[key] = value.toString() }
        rpcService.praiseGuidePopupWindow(params, listener)
    }

    fun fetchFeedbackInfo(context: Context, listener: RpcService.Callback<FeedbackResponse>) {
        val rpcService = DDRpcServiceHelper.getRpcServiceFactory()
            .createService(FeedbackRpc::class.java, System.getProperty("kf.rider.api.host", KFConst.apiHost))
        val params = HashMap<String, String>()
        CommonAPIPublicParamCombiner.combine(params)
        CommonAPIPublicParamCombiner.combine(params, context)
        rpcService.getFeedbackInfo(params, listener)
    }

    fun submitFeedback2(
        context: Context,
        fbText: String,
        list: List<String>?,
        listener: RpcService.Callback<FeedbackSubmitResponse>
    ) {
        val rpcService = DDRpcServiceHelper.getRpcServiceFactory()
            .createService(FeedbackRpc::class.java, System.getProperty("kf.rider.api.host", KFConst.apiHost))
        val dataParams = HashMap<String, String>()
        CommonAPIPublicParamCombiner.combine(dataParams)
        CommonAPIPublicParamCombiner.combine(dataParams, context)
        // submitFeedback takes a HashMap<String, Any>, so the string map is copied into a map that
        // can also hold the picture list.
        val params = HashMap<String, Any>()
        params.putAll(dataParams)
        params["feedback_text"] = fbText
        // A null or empty list leaves feedback_picture out of the request entirely.
        if (list != null && list.isNotEmpty()) {
            params["feedback_picture"] = list
        }
        rpcService.submitFeedback(params, listener)
    }

    fun uploadPicture(
        context: Context,
        scene: String,
        localFile: File,
        listener: RpcService.Callback<UploadResponse>
    ) {
        val rpcService = DDRpcServiceHelper.getRpcServiceFactory()
            .createService(FeedbackRpc::class.java, System.getProperty("kf.rider.api.host", KFConst.apiHost))
        val dataParams = HashMap<String, String>()
        CommonAPIPublicParamCombiner.combine(dataParams)
        CommonAPIPublicParamCombiner.combine(dataParams, context)
        val params = HashMap<String, Any>()
        params.putAll(dataParams)
        // The File object itself goes into the map, next to the scene string, for the multipart
        // serializer of uploadFile.
        params["picture"] = localFile
        params["scene"] = scene
        rpcService.uploadFile(params, listener)
    }

    fun openMarket(context: Context) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + WsgSecInfo.packageName(context))
            )
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showDialog(
        fragment: Fragment,
        data: FeedbackResponse.Data,
        leftClick: () -> Unit, rightClick: () -> Unit
    ) {
        // requireContext and requireFragmentManager throw IllegalStateException when the fragment
        // is not attached, so call this only while the fragment is added.
        showDialog(fragment.requireContext(), fragment.requireFragmentManager(), data, leftClick, rightClick)
    }

    /** Shows the dialog over an activity; a context that is no FragmentActivity shows nothing. */
    fun showDialog(
        context: Context,
        data: FeedbackResponse.Data,
        leftClick: () -> Unit, rightClick: () -> Unit
    ) {
        val activity = context as? FragmentActivity ?: return
        showDialog(activity, activity.supportFragmentManager, data, leftClick, rightClick)
    }

    private fun showDialog(
        context: Context,
        fragmentManager: FragmentManager,
        data: FeedbackResponse.Data,
        leftClick: () -> Unit, rightClick: () -> Unit
    ) {
        // The view is inflated with a null parent and is handed to the dialog builder below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null)
        contentView.run {
            // A null or blank title falls back to a fixed two-line default text.
            findViewById<TextView>(R.id.tv_dialog_title)?.run { text = if (data.title.isNullOrBlank()) "请评价小猪的服务\n帮助小猪变得更好" else data.title }
            // Without a picture URL, the header keeps the image the layout defines. With one, the
            // bundled header drawable is shown while loading and on failure.
            if (!data.picture.isNullOrBlank()) {
                Glide.with(context)
                    .load(data.picture)
                    .placeholder(R.drawable.head_dialog_feedback)
                    .error(R.drawable.head_dialog_feedback)
                    .into(findViewById<ImageView>(R.id.iv_dialog_head))
            }
        }
        val leftText = if (data.leftButton.isNullOrBlank()) "吐个槽" else data.leftButton
        val rightText = if (data.rightButton.isNullOrBlank()) "点个赞" else data.rightButton
        val dialog =
            KFreeDialog.createViewDialogBuilder(context,
                contentView,
                leftText,
                FreeDialogParam.OnClickListener { dialog, _ ->
                    KFOmegaHelper.trackEvent("kf_setting_comguide_diss_ck")
                    // The left tap tracks, dismisses and then runs leftClick.
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // the host state is saved.
                    dialog.dismissAllowingStateLoss()
                    leftClick()
                },
                rightText,
                FreeDialogParam.OnClickListener { dialog, _ ->
                    KFOmegaHelper.trackEvent("kf_setting_comguide_like_ck")
                    // The right button runs rightClick before dismissing, the reverse of the left
                    // button's order.
                    rightClick()
                    dialog.dismissAllowingStateLoss()
                }).setTextSize(18).setTextStyle(0).setCancelable(true).build()

        // The close frame only dismisses and tracks, and neither click callback runs.
        contentView.findViewById<FrameLayout>(R.id.fl_close)?.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            KFOmegaHelper.trackEvent("kf_setting_comguide_close_ck")

        }
        // The dialog is shown with an empty tag, and the impression event is logged right after
        // show is requested.
        dialog.show(fragmentManager, "")
        KFOmegaHelper.trackEvent("kf_setting_comguide_popup_sw")
    }
}

/*
 * Renders a single icon on the left of the home page from a JSON string. onLoad parses the string
 * into KFHomeLeftCommonModel, then shows or hides the inflated layout. It loads the icon and wires
 * a click that reports tracking and opens the model's link. openLink chooses between a web page
 * and a router route by URL prefix, and LoginResultCallback also calls it.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.didi.drouter.api.DRouter
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.homeleftcommon.model.KFHomeLeftCommonModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.openH5

class KFHomeLeftCommonTemplate : AbsTemplate<String>() {
    private val assistanceScene = "senior_assistance"

    /**
     * The http prefix also matches https. A null link, or one that matches neither prefix, does
     * nothing.
     */
    internal fun openLink(context: Context, it:String?){
        when {
            it?.startsWith("http") == true -> {
                context.openH5(it)
            }

            it?.startsWith("kfhxztravel://") == true -> {
                DRouter.build(it).start(context)
            }
        }
    }

    private var rootView: View? = null
    private var iconView: ImageView? = null
    override fun onCreateView(context: Context): View {
        // Inflating with a null parent means the layout root's XML layout params are not applied
        // at inflation time.
        rootView = LayoutInflater.from(context).inflate(R.layout.kf_layout_home_left_common, null)
        iconView = rootView?.findViewById(R.id.home_left_common_icon_iv)
        return rootView!!
    }

    override fun onLoad(data: String?) {
        // Null or empty data returns before any tracking and leaves the view's visibility as it
        // was.
        if (TextUtils.isEmpty(data)) {
            return
        }
        // The show event fires before parsing, so it is reported even when parsing fails and the
        // view is then hidden.
        trackShowEvent("kf_home_common_icon_sw", null)
        LogUtil.logDebugRemote("BDTemplate onCreate KFHomeLeftCommonTemplate$data")
        val model = GsonUtil.fromJson<KFHomeLeftCommonModel>(data, KFHomeLeftCommonModel::class.java)
        if (model == null) {
            rootView?.setVisibility(View.GONE)
            return
        }

        // Setting VISIBLE again undoes a GONE left by an earlier failed parse.
        rootView?.setVisibility(View.VISIBLE)
        iconView?.run {
            ConstantKit.loadImage(context, model.icon, this)
            // The listener is replaced on each load, so a click always opens the latest model's
            // link.
            setOnClickListener {
                trackClickEvent("kf_home_common_icon_ck", null)
                openLink(context, model.link)
            }
        }
    }

    override fun onDestroy() {

    }
}

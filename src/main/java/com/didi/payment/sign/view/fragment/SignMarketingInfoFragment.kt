/*
 * Shows sign-up marketing copy: a title plus a row of items, each a text line with an icon above
 * it. The fragment must be built through newInstance so that onViewCreated can read the parameters
 * back from its arguments. It then asks the activity-scoped SignMarketingViewModel for data. When
 * the callback returns a response, renderMarketingInfo fills the inflated layout and builds one
 * TextView per item, with Glide loading each icon.
 */
package com.didi.payment.sign.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.payment.sign.constant.KFSignParms
import com.didi.payment.sign.server.SignMarketingService
import com.didi.payment.sign.server.bean.SignMarketingResponse
import com.didi.payment.sign.viewmodel.SignMarketingViewModel
import com.didi.sdk.util.WindowUtil
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.rider.R

import kotlin.jvm.JvmStatic

/**
 * 签约营销文案
 */
class SignMarketingInfoFragment : Fragment() {
    /**
     * Set in onCreateView and read again when the asynchronous response arrives.
     */
    private var rootView: View? = null
    private var params: KFSignParms? = null

    private val serviceDelegate = lazy{
        RpcServiceFactory(context).a(SignMarketingService::class.java, System.getProperty("kf.pay.sign.host", "https://api.payment.example"))
    }

    /**
     * Scoped to the activity, so every fragment in the same activity gets one shared view model
     * instance.
     */
    private val viewModelDelegate = lazy{
        ViewModelProviders.of(requireActivity()).get(SignMarketingViewModel::class.java)
    }

    companion object{
       @JvmStatic
        fun newInstance(param: KFSignParms):SignMarketingInfoFragment{
            return SignMarketingInfoFragment().apply {
                this.arguments = Bundle().apply {
                    // Stored under the key "param", which onViewCreated must read back with the
                    // same key.
                    this.putSerializable("param",param)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_sign_marketing, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null both when the argument is missing and when it has another type.
        // In either case no request is made and the view stays as inflated.
        params = arguments?.getSerializable("param") as? KFSignParms
        if (params == null) {
            return
        }

        // A null requestParams makes the view model return without a request, so this callback
        // never runs.
        mViewModel.requestSignMarketing(params?.requestParams) {
            renderMarketingInfo(it)
        }
    }

    private fun renderMarketingInfo(response: SignMarketingResponse?) {
        // Nothing is rendered unless the response carries a marketing block.
        val signMarketing = response?.getSignMarketing() ?: return
        if (context == null) {
            return
        }

        // The root is only made visible here, once usable data has arrived.
        rootView?.visibility = View.VISIBLE

        rootView?.findViewById<TextView>(R.id.sign_market_title)?.text = signMarketing.getTitle()

        val container = rootView?.findViewById<LinearLayout>(R.id.sign_market_container)
        // Clearing first means a second render replaces the items instead of appending to them.
        container?.removeAllViews()

        signMarketing.getList()?.forEach {
            // Width 0 with weight 1 gives every item an equal share of a horizontal container, for
            // example a third each with three items. -2 is WRAP_CONTENT for the height. context
            // was null-checked above in this same call.
            container?.addView(createMarketingView(it, context!!), LinearLayout.LayoutParams(0, -2, 1f))
        }
    }

    /**
     * 创建营销view
     */
    @SuppressLint("SetTextI18n")
    private fun createMarketingView(marketing: SignMarketingResponse.SignMarketing, context: Context): View {
        val textView = TextView(context)
        textView.setTextColor(context.resources.getColor(R.color.color_333333))
        textView.textSize = 12f
        textView.compoundDrawablePadding = WindowUtil.a(context, 8F).toInt()
        textView.gravity = Gravity.CENTER
        textView.text = marketing.getContent() + "\n" + marketing.getSubcontent()
        // The placeholder drawable is also used as the error drawable, so a failed icon looks the
        // same as one still loading.
        Glide.with(context).load(marketing.getIcon())
            .placeholder(R.drawable.sign_oval_icon_placeholder).error(R.drawable.sign_oval_icon_placeholder)
            .into(object: CustomTarget<Drawable>(){
            // When Glide clears the target, the icon slot goes back to the placeholder it
            // supplies.
            override fun onLoadCleared(placeholder: Drawable?) {
                val top = placeholder
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val top = resource
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null)
            }

            // Every callback only swaps the drawable shown above the text. The text itself is set
            // once, before loading starts.
            override fun onLoadStarted(placeholder: Drawable?) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, placeholder, null, null)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, errorDrawable, null, null)
            }
        })
        return textView
    }

    /**
     * Resolves the view model on first use. This needs the fragment to be attached, because
     * requireActivity throws otherwise.
     */
    private val mViewModel: SignMarketingViewModel
        get() = viewModelDelegate.value


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Fragment that shows a confirm button above an embedded web page loaded from ruleUrl.
 * onCreateView only inflates the layout. onViewCreated sets the button text through
 * setTextOrDefault, using R.string.i_know as the default, and wires the click to the host's
 * callback. It then adds a WebFragment child, which receives its settings as a serialized
 * WebViewModel in its arguments.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.webview.WebFragment
import com.zenvinia.sdk.webview.WebViewModel

/**
 * @Description 预估验真弹窗
 */
class KFEstimateCompensateFragment(
    private val ruleUrl: String,
    val buttonText: String?,
    val confirmClickCallback: () -> Unit
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        val view = inflater.inflate(R.layout.kf_fragment_compensate, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh measure and layout pass each time the fragment resumes.
        view?.requestLayout()
    }

    /**
     * This runs after onCreateView has returned the view, so the lookups below find the inflated
     * layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置Confirm按钮
        view.findViewById<CardView>(R.id.confirm_compensate_card_view).cardElevation = 0f
        val confirmCompensateTV = view.findViewById<TextView>(R.id.confirm_compensate_tv)
        confirmCompensateTV.setTextOrDefault(buttonText, getString(R.string.i_know))
        confirmCompensateTV.setOnClickListener { confirmClickCallback() }

        //设置内部的Web页面
        val fragment: Fragment = WebFragment()
        // The arguments must be set before the transaction commits, because the WebFragment gets
        // its URL and options only through this bundle.
        val bundle = Bundle()
        val webViewModel = WebViewModel()
        // Turns off the page cache and the top progress bar for this rule page.
        webViewModel.isSupportCache = false
        webViewModel.isShowTopProgress = false
        webViewModel.url = ruleUrl
        bundle.putSerializable("web_view_model", webViewModel)
        fragment.arguments = bundle
        // The web page goes into a container inside this fragment's own view.
        childFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.confirm_compensate_web, fragment)
            ?.commit()
    }

}

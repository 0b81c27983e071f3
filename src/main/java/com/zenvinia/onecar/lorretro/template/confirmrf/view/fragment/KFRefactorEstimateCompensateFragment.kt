/*
 * Shows a compensation rule page: a confirm button above an embedded WebFragment that loads
 * ruleUrl. The URL, the button text and the click callback arrive through the constructor, not
 * through arguments. onViewCreated binds the button and puts the web fragment into the child
 * container.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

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

class KFRefactorEstimateCompensateFragment(val ruleUrl: String, val buttonText: String?, val confirmClickCallback: () -> Unit) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.kf_refactor_fragment_compensate, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh layout pass on every resume. The safe call does nothing when there is
        // no view.
        view?.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting elevation to zero in code means the card draws no shadow, whatever elevation the
        // layout gives it.
        view.findViewById<CardView>(R.id.confirm_compensate_card_view).cardElevation = 0f
        view.findViewById<TextView>(R.id.confirm_compensate_tv).apply { 
            // The i_know string resource is passed to setTextOrDefault as the fallback when
            // buttonText is not used.
            this.setTextOrDefault( buttonText,getString(R.string.i_know))
            setOnClickListener {
                confirmClickCallback.invoke()
            }
        }
        val webFragment: Fragment = WebFragment()
        val args = Bundle()
        val webModal = WebViewModel()
        // Caching and the top progress bar are turned off. The model is stored in the web
        // fragment's arguments under the key "web_view_model".
        webModal.isSupportCache = false
        webModal.isShowTopProgress = false
        webModal.url = ruleUrl
        args.putSerializable("web_view_model", webModal)
        webFragment.arguments = args
        val transaction = childFragmentManager.beginTransaction()
        // Using replace rather than add means that rebuilding the view swaps out any earlier web
        // fragment in the container instead of stacking a second one. Like any plain commit, the
        // change is applied asynchronously.
        transaction?.replace(R.id.confirm_compensate_web, webFragment)
        transaction?.commit()
    }
}

/*
 * Shows a dialog tied to a fragment lifecycle that embeds a WebFragment for a URL, with an
 * optional confirm button below it. setUrlAndButton must run before onViewCreated. initView looks
 * up the button and container, and onViewCreated then adds the web fragment and decides whether
 * the button is shown.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.zenvinia.onecar.R
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.webview.WebFragment
import com.zenvinia.sdk.webview.WebViewModel

class KFRefactorWebWithButtonDialog(fragmentLifecycle: Lifecycle?)
    : KFBaseLifeCycleDialog(fragmentLifecycle, true) {
    override fun getLayout() = R.layout.kf_refactor_dialog_web_with_button

    private var confirmButton: TextView? = null
    private var container: ViewGroup? = null
    /**
     * This field starts as true, but setUrlAndButton defaults it to false, so the button appears
     * only when a caller passes true explicitly.
     */
    private var visibleButton = true
    private var url: String? = null
    private var buttonText: String? = null
    private var clickListener: View.OnClickListener? = null

    override fun initView() {
        confirmButton = mRootView.findViewById(R.id.dialog_web_confirm_tv)
        mRootView.findViewById<ImageView>(R.id.dialog_web_close).setOnClickListener {
            dismiss()
        }
        container = mRootView.findViewById(R.id.dialog_web_container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If setUrlAndButton was never called, url is still null when it is copied into the model
        // here.
        val ft = childFragmentManager.beginTransaction()
        val webViewModel = WebViewModel().apply {
            isSupportCache = false
            isShowTopProgress = false
            url = this@KFRefactorWebWithButtonDialog.url
        }
        val webFrag = WebFragment()
        // Caching and the top progress bar are turned off, and the model is passed to the fragment
        // under the "web_view_model" key.
        webFrag.arguments = Bundle().apply { putSerializable("web_view_model", webViewModel) }
        ft.add(R.id.dialog_web_container, webFrag).commitAllowingStateLoss()
        confirmButton?.run {
            // The button is hidden when it was not requested, when its text is null or empty, or
            // when the text is the literal string "null". When hidden, the container's padding is
            // cleared so the web content can use the space kept for the button.
            if ((!visibleButton) || buttonText.isNullOrEmpty()  || buttonText == "null") {
                this.visibility = View.GONE
                container?.setPadding(0, 0, 0, 0)
            } else {
                this.text = buttonText
                this.setOnClickListener(clickListener)
                this.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The button setup is applied only in onViewCreated, so calling this afterwards changes
     * nothing on screen.
     */
    fun setUrlAndButton(url: String, btnText: String?, visibleButton: Boolean = false, clickListener: View.OnClickListener) {
        this.url = url
        this.buttonText = btnText
        this.visibleButton = visibleButton
        this.clickListener = clickListener
    }
}

/*
 * Shows a popup that hosts a WebFragment inside web_fragment_container. setWebUrl must be called
 * before the view is created, because onViewCreated passes the stored WebViewModel to the fragment
 * as a serializable argument and adds no fragment if it is missing.
 */
package com.zenvinia.sdk.webview

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.passenger.sdk.R

class WebDialog : SimplePopupBase() {

    private var webViewModel: WebViewModel? = null
    /**
     * When true, the dialog dismisses itself each time it stops, for example when the app moves to
     * the background.
     */
    private var stopToDismiss = false

    override fun getLayout(): Int {
        return R.layout.kf_dialog_webview
    }

    override fun initView() {
        mRootView.findViewById<ImageView>(R.id.web_dialog_close).setOnClickListener {
            this.dismiss()
        }
    }

    fun isStopToDismiss(isStopDismiss: Boolean) {
        stopToDismiss = isStopDismiss
    }

    override fun onStart() {
        super.onStart()
        // Taps outside the popup do not dismiss it; the close image wired up in initView does.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onStop() {
        super.onStop()
        if (stopToDismiss) {
            this.dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (webViewModel == null) return
        val fragment = WebFragment()
        val bundle = Bundle()
        bundle.putSerializable("web_view_model", webViewModel)
        fragment.arguments = bundle
        try {
            childFragmentManager.beginTransaction()
                .add(R.id.web_fragment_container, fragment)
                .commitAllowingStateLoss()
        } catch (ex: Exception) {
        }

    }

    fun setWebUrl(linkUrl: String) {
        // The title bar and the top progress bar are switched off for the embedded page.
        webViewModel = WebViewModel().apply {
            url = linkUrl
            isShowTitleBar = false
            isShowTopProgress = false
        }
    }
}

/*
 * Hosts a KFWebFragment for a URL in a dialog, with an optional confirm button below it. Callers
 * call setUrlAndButton and registerBridge before the view is created, because onViewCreated reads
 * those fields once. It uses them to build the WebViewModel, register the bridges on the fragment
 * and decide whether the button shows. initView rounds the root's outline and, when emptyShell is
 * set, hides the top view and pins the web container to the parent's top. dismissListener runs
 * after the base onDismiss.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.content.DialogInterface
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.zenvinia.onecar.R
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.webview.KFWebFragment
import com.zenvinia.sdk.webview.WebViewModel
import org.json.JSONObject
import java.util.LinkedHashMap

class KFWebWithButtonDialog(fragmentLifecycle: Lifecycle?, isStopDismiss: Boolean = true) : KFBaseLifeCycleDialog(fragmentLifecycle, isStopDismiss) {
    private var containerView: ViewGroup? = null
    private var url: String? = null
    private var confirmTextView: TextView? = null
    private var buttonText: String? = null
    private var showButton: Boolean = true
    private var clickListener: View.OnClickListener? = null
    /**
     * Keeps registration order; registering a name again replaces its earlier handler.
     */
    private val bridges = LinkedHashMap<String, (JSONObject) -> Unit>()
    private var dismissListener: Runnable? = null
    var emptyShell: Boolean = false
    /**
     * Starts at 550 converted by KotlinUtils.getDp and changes only through
     * updateWebContainerHeight.
     */
    var webContainerHeight: Int = KotlinUtils.getDp(550)
        private set

    override fun getLayout(): Int = R.layout.dialog_web_with_button

    override fun initView() {
        confirmTextView = mRootView.findViewById(R.id.dialog_web_confirm_tv)
        mRootView.findViewById<ImageView>(R.id.dialog_web_close).setOnClickListener {
            dismiss()
        }
        containerView = mRootView.findViewById(R.id.dialog_web_container)
        mRootView.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = resources.getDimension(R.dimen._16dp)
                    // The outline extends one radius below the view's bottom, so with radius r the
                    // bottom corners fall outside the view and only the top corners look rounded.
                    outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
                }
            }
            clipToOutline = true
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // emptyShell must be set before initView runs to take effect.
        if (emptyShell) {
            mRootView.findViewById<View>(R.id.dialog_web_top_view).visibility = View.GONE
            // Zeroes the root's top and bottom padding while keeping left and right.
            mRootView.setPadding(mRootView.paddingLeft, 0, mRootView.paddingRight, 0)
            (containerView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // ConstraintLayout uses 0 for PARENT_ID and -1 for UNSET, so the container's top
                // attaches to the parent top and its bottom constraint is cleared.
                topToTop = 0
                bottomToBottom = -1
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.run()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = WebViewModel()
        model.apply {
            isSupportCache = false
            isShowTopProgress = false
            hideStatusBarArea = true
            // The url is read once here; later calls to setUrlAndButton do not reach the fragment.
            url = this@KFWebWithButtonDialog.url
        }
        val webFragment = KFWebFragment()
        val bundle = Bundle()
        // The model reaches the fragment as an argument under the key web_view_model.
        bundle.putSerializable("web_view_model", model)
        webFragment.arguments = bundle
        // Only bridges registered before the view is created get forwarded to the fragment.
        bridges.forEach { (name, handler) ->
            webFragment.registerLocalBridge(name, handler)
        }
        childFragmentManager.beginTransaction()
            .add(R.id.dialog_web_container, webFragment)
            .commitAllowingStateLoss()

        confirmTextView?.apply {
            // Hidden when showButton is false or the text is null, empty or the literal "null".
            // Example: setUrlAndButton(url, "OK", clickListener = l) keeps the default visibleBtn
            // false, so the button stays hidden and the container loses its padding.
            if (showButton.not() || buttonText.isNullOrEmpty() || buttonText == "null") {
                visibility = View.GONE
                containerView?.setPadding(0, 0, 0, 0)
            } else {
                text = buttonText
                setOnClickListener(clickListener)
                visibility = View.VISIBLE
            }
        }
    }

    fun registerBridge(name: String, handler: (JSONObject) -> Unit) {
        bridges[name] = handler
    }

    fun setOnDismissListener(listener: Runnable) {
        dismissListener = listener
    }

    /**
     * visibleBtn defaults to false, so the button only shows when a caller passes true.
     */
    fun setUrlAndButton(url: String, btnText: String?, visibleBtn: Boolean = false, clickListener: View.OnClickListener) {
        this.url = url
        this.buttonText = btnText
        this.showButton = visibleBtn
        this.clickListener = clickListener
    }

    /**
     * Always stores the height, but applies it only when the container exists and uses
     * ConstraintLayout params. Reassigning layoutParams makes the view lay out again with the new
     * height.
     */
    fun updateWebContainerHeight(height: Int) {
        this.webContainerHeight = height
        (containerView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            this.height = height
            containerView?.layoutParams = this
        }
    }
}

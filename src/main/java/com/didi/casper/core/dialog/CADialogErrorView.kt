/*
 * Half-height retry panel for a dialog. It inflates one layout into itself and switches between an
 * error view and a loading view. The hidden view is made INVISIBLE, so it keeps its layout space.
 * The host can attach a close handler.
 */
package com.didi.casper.core.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.didi.casper.core.R

/**
 * CASPER框架错误视图弹窗控件
 */
internal class CADialogErrorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.ca_layout_dialog_retry_half, this)
    }

    /**
     * These lookups must stay below the init block, because Kotlin runs initializers in order and
     * the children exist only after inflate.
     */
    private val errorView: View = findViewById(R.id.error_view)
    private val loadingView: View = findViewById(R.id.loading_view)
    private val closeDialogView: View = findViewById(R.id.close_dialog_view)

    fun showLoading() {
        errorView.visibility = View.INVISIBLE
        loadingView.visibility = View.VISIBLE
    }

    fun showErrView() {
        errorView.visibility = View.VISIBLE
        loadingView.visibility = View.INVISIBLE
    }

    fun setCloseDialogViewClickListener(listener: OnClickListener) {
        closeDialogView.setOnClickListener(listener)
    }
}

/*
 * A configurable confirm dialog. Chained setters only store the title, message, button texts, an
 * optional icon and a single-button flag, and updateViews copies that state onto the inflated
 * layout. The stored values take effect when onCreate runs during the first show(), and show()
 * reapplies them on every later show. Button taps are only forwarded to onClickBottomListener; the
 * dialog does not dismiss itself on them.
 */
package com.didi.address.search.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.didi.address.R
import com.kwad.components.ad.splashscreen.monitor.d

class SearchDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var singleButton: Boolean = false
    /**
     * -1 means no icon; any other value is treated as a drawable resource id.
     */
    private var imageResId = -1
    var onClickBottomListener: OnClickBottomListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_search_dialog_layout)
        window?.let { d.n(it, ZERO) }
        setCanceledOnTouchOutside(true)
        updateViews()
        // The listener is read when a tap happens, so it can be set after the dialog is created.
        findViewById<Button>(R.id.btn_positive).setOnClickListener { onClickBottomListener?.onPositiveClick() }
        findViewById<Button>(R.id.btn_negative).setOnClickListener { onClickBottomListener?.onNegativeClick() }
    }


    /**
     * Must run after onCreate has set the content view, because every line looks up views from
     * that layout.
     */
    fun updateViews() {
        findViewById<TextView>(R.id.tv_title).visibility = if (TextUtils.isEmpty(title)) View.GONE else {
            findViewById<TextView>(R.id.tv_title).text = title
            View.VISIBLE
        }
        // An empty message leaves the TextView untouched, so text set earlier, or the layout's own
        // text, stays visible.
        if (!TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.tv_message).text = message
        }
        // A null or empty button text falls back to the fixed label "确定", and to "取消" for the
        // negative button.
        findViewById<Button>(R.id.btn_positive).text = if (TextUtils.isEmpty(positiveText)) "确定" else positiveText
        findViewById<Button>(R.id.btn_negative).text = if (TextUtils.isEmpty(negativeText)) "取消" else negativeText
        findViewById<ImageView>(R.id.iv_icon).visibility = if (imageResId != -1) {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(imageResId)
            View.VISIBLE
        } else {
            View.GONE
        }

        // Single mode hides the negative button and the column_line divider; the else branch shows
        // both again so the same dialog can switch back.
        if (singleButton) {
            findViewById<View>(R.id.column_line).visibility = View.GONE
            findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_negative).visibility = View.VISIBLE
            findViewById<View>(R.id.column_line).visibility = View.VISIBLE
        }
    }

    fun setImageResId(imageResId: Int): SearchDialog {
        this.imageResId = imageResId
        return this
    }

    fun setMessage(message: String?): SearchDialog {
        this.message = message
        return this
    }

    fun setNegative(negative: String?): SearchDialog {
        negativeText = negative
        return this
    }

    fun setPositive(positive: String?): SearchDialog {
        positiveText = positive
        return this
    }

    fun setSingle(single: Boolean): SearchDialog {
        singleButton = single
        return this
    }

    fun setTitle(title: String?): SearchDialog {
        this.title = title
        return this
    }

    override fun show() {
        super.show()
        // On the first show, super.show() runs onCreate, which has already called updateViews;
        // this call applies setter changes made between later shows of the created dialog.
        updateViews()
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    companion object {
        const val ZERO = 0
    }


    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): SearchDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }


}

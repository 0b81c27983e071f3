/*
 * Inflates a status panel with a title, a subtitle and a cancel label. It fills the two texts from
 * caller strings and passes cancel clicks to a listener that callers may set later.
 */
package com.lorretro.djcar.business.waitservice.waitstatus.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kf.universal.pay.onecar.util.setTextOrDefault
import com.lorretro.djcar.R

class KFDJWaitStatusInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultFlag
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passed as defStyleAttr, so zero means no default style attribute is applied.
         */
        private const val defaultFlag = 0
    }

    /**
     * Nullable because findViewById gives null when the inflated layout lacks the id.
     */
    val titleView: TextView?
    val subtitleView: TextView?
    val cancelView: TextView?
    private var onCancelClickListener: View.OnClickListener? = null

    init {
        inflate(context, R.layout.kf_dj_wait_status_info_view, this)
        titleView = findViewById(R.id.wait_status_title)
        subtitleView = findViewById(R.id.wait_status_subtitle)
        cancelView = findViewById(R.id.wait_status_cancel)
        // The listener is read at click time, so it can be set after construction. Until one is
        // set, clicks are ignored.
        cancelView?.setOnClickListener {
            onCancelClickListener?.onClick(cancelView)
        }
    }

    fun bindData(title: String?, subTitle: String?){
        // An empty string is given as the default for a title or subtitle that may be null.
        titleView.setTextOrDefault(title, "")
        subtitleView.setTextOrDefault(subTitle, "")
    }

    fun setOnCancelClick(listener: OnClickListener) {
        onCancelClickListener = listener
    }
}

/*
 * Builds the content of a bottom sheet that takes the user through one or more authorization
 * pages, each with three titles and a list of agreement links. The pages come from
 * authPopup.popWindows with null entries removed, and state holds the index of the page on screen.
 * show() wraps this view in a KFBottomContainerDialog. Its right button reports the confirmed
 * index through clickConfirmCallback, then moves the titles and the adapter to the next page,
 * closing after the last one. The left button closes the sheet through dismiss().
 */
package com.lorretro.djcar.business.estimate.createorder.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.kf.KFBottomContainerDialog
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel
import com.zenvinia.sdk.openH5

class KFDJAuthServiceDialog @JvmOverloads constructor(private val authPopup: SendOrderModel.AuthPopup? = null,
                                                      context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = defaultValue) :
        ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Set only by show(), so dismiss() before show() does nothing.
     */
    var bottomDialog: KFBottomContainerDialog? = null

    companion object {
        const val defaultValue = 0
    }

    /**
     * Index into popWindows of the page on screen. It starts at 0 and only the confirm button
     * raises it.
     */
    var state = defaultValue
    var clickConfirmCallback: ((state: Int) -> Unit)? = null
    /**
     * Null entries are dropped here, so page indexes count only real pages.
     */
    private val popWindows: List<SendOrderModel.PopWindow>? = authPopup?.popWindows?.filterNotNull()

    private val topTitle: TextView
    private val midTitle: TextView
    private val bottomTitle: TextView
    private val agreementAdapter: AuthServiceAdapter

    init {
        View.inflate(context, R.layout.kf_dj_auth_service_view, this)
        topTitle = findViewById(R.id.top_title)
        midTitle = findViewById(R.id.mid_title)
        bottomTitle = findViewById(R.id.bottom_title)
        val agreementRecyclerView = findViewById<RecyclerView>(R.id.agreements)
        agreementRecyclerView.layoutManager = LinearLayoutManager(context)
        // A null popWindows leaves the list and titles empty. A non-null but empty list does the
        // same.
        agreementAdapter = AuthServiceAdapter(popWindows?.getOrNull(0)?.agreements?.filterNotNull())
        agreementRecyclerView.adapter = agreementAdapter
        // The first page fills the titles when the view is created; later pages are applied by the
        // confirm button.
        popWindows?.getOrNull(0)?.also {
            topTitle.text = it.topTitle
            midTitle.text = it.midTitle
            bottomTitle.text = it.bottomTitle
        }
    }

    fun dismiss() {
        // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after the
        // activity state has been saved.
        bottomDialog?.dismissAllowingStateLoss()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layoutParams = layoutParams as? FrameLayout.LayoutParams
        // Margins are set only when the parent supplies FrameLayout params; dpToPx turns 16 and 24
        // into pixels for the top and bottom gaps.
        layoutParams?.topMargin = DimenUtils.dpToPx(16, 0.5f).toInt()
        layoutParams?.bottomMargin = DimenUtils.dpToPx(24, 0.5f).toInt()
        setLayoutParams(layoutParams)
    }


    fun setClickConfirmBtnCallback(callback: (state: Int) -> Unit) {
        this.clickConfirmCallback = callback
    }

    fun show() {
        // authPopup cannot change after construction, so with a null authPopup no dialog is ever
        // built and show() does nothing.
        authPopup?.also {
            bottomDialog = KFBottomContainerDialog.Builder().setTitle(it.title)
                    .setLeftButton(if (it.leftButton.isNullOrEmpty()) "不同意" else it.leftButton!!, View.OnClickListener { dismiss() })
            .setRightButton(if (it.rightButton.isNullOrEmpty()) "同意授权并发单" else it.rightButton!!, View.OnClickListener {
                // Reports the confirmed page, then shows the next one; after the last page it closes.
                clickConfirmCallback?.invoke(state)
                // Example with two pages: the first tap reports 0, finds index 1 and shows it; the
                // second tap reports 1, finds nothing at index 2 and closes.
                val next = popWindows?.getOrNull(state + 1)
                if (next == null) {
                    dismiss()
                } else {
                    state++
                    topTitle.text = next.topTitle
                    midTitle.text = next.midTitle
                    bottomTitle.text = next.bottomTitle
                    agreementAdapter.agreements = next.agreements?.filterNotNull()
                    agreementAdapter.notifyDataSetChanged()
                }
            })
            .setIsRightBtnDismiss(false)
            .setContentView(this)
            .build()
            // Not cancelable, so the sheet closes only through dismiss(), which the buttons call.
            bottomDialog?.isCancelable = false
        }
        // The sheet appears only when the context is a FragmentActivity; otherwise nothing is
        // shown.
        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
        fragmentManager?.also {
            bottomDialog?.show(fragmentManager, "KFSFCAuthServiceDialog")
        }
    }

    inner class AuthServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val agreementName: TextView = itemView.findViewById(R.id.agreement_name)
        fun bindData(data: SendOrderModel.Agreement) {
            val name = data.name
            agreementName.text = name
            // Tapping a name opens its url as an H5 page; a null or empty url makes the tap do
            // nothing.
            agreementName.setOnClickListener(
                    View.OnClickListener { data.url?.takeIf { it.isNotEmpty() }?.let { context.openH5(it) } }
            )
        }
    }

    inner class AuthServiceAdapter(var agreements: List<SendOrderModel.Agreement>?) : RecyclerView.Adapter<AuthServiceViewHolder>() {

        @SuppressLint("NotifyDataSetChanged")
        fun updateData(newDataList: List<SendOrderModel.Agreement>?) {
            // Does the same as the direct assignment and notify in the confirm button: it replaces
            // the rows and redraws all of them.
            agreements = newDataList
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // A null list shows no rows.
            return agreements?.size ?: 0
        }

        override fun onBindViewHolder(holder: AuthServiceViewHolder, position: Int) {
            agreements?.get(position)?.apply {
                holder.bindData(this)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthServiceViewHolder {
            val view = View.inflate(context, R.layout.kf_dj_auth_service_item_view, null)
            return AuthServiceViewHolder(view)
        }
    }
}

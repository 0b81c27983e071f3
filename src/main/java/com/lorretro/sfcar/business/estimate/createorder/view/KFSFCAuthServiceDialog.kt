/*
 * Renders an authorization-agreement panel and shows it inside a bottom dialog that cannot be
 * cancelled. The constructor inflates the layout, then fills the three titles and a clickable
 * agreement list from the first popWindows entry only. show() builds the dialog from the popup's
 * title and button labels, and shows it only when the context is a FragmentActivity. Each button
 * dismisses the dialog, then passes the current mode to the refuse or confirm callback. Callbacks
 * are read at click time, so they can be set before or after show().
 */
package com.lorretro.sfcar.business.estimate.createorder.view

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
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.createorder.model.AuthPopup
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCAuthAgreementData
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCAuthPopWindowData
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper

/**
 * popup is the only data source; when it is null, the titles and list stay empty and show() builds
 * no dialog.
 */
class KFSFCAuthServiceDialog @JvmOverloads constructor(
    private val popup: AuthPopup? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val popWindows = popup?.popWindows
    private val topTitle: TextView
    private val midTitle: TextView
    private val bottomTitle: TextView
    private val adapter: AuthServiceAdapter
    private var confirmCallback: ((Int) -> Unit)? = null
    private var refuseCallback: ((Int) -> Unit)? = null
    /**
     * Assigned by show(), and dismiss() does nothing while it is null.
     */
    var bottomDialog: KFBottomContainerDialog? = null
    /**
     * The value held when a button is clicked is the one passed to the callback.
     */
    var mode: Int = DEFAULT_INDEX
    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        View.inflate(context, R.layout.kf_sfc_auth_service_view, this)
        topTitle = findViewById(R.id.top_title)
        midTitle = findViewById(R.id.mid_title)
        bottomTitle = findViewById(R.id.bottom_title)
        val recyclerView = findViewById<RecyclerView>(R.id.agreements)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A null or empty popWindows leaves the list and titles empty.
        adapter = AuthServiceAdapter(popWindows?.getOrNull(DEFAULT_INDEX)?.agreements)
        recyclerView.adapter = adapter
        popWindows?.getOrNull(DEFAULT_INDEX)?.let { data ->
            topTitle.text = data.topTitle
            midTitle.text = data.midTitle
            bottomTitle.text = data.bottomTitle
        }
    }

    inner class AuthServiceAdapter(
        var agreements: List<KFSFCAuthAgreementData>?,
    ) : RecyclerView.Adapter<AuthServiceViewHolder>() {
        @SuppressLint("NotifyDataSetChanged")
        fun updateData(newDataList: List<KFSFCAuthAgreementData>?) {
            agreements = newDataList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthServiceViewHolder {
            return AuthServiceViewHolder(
                View.inflate(context, R.layout.kf_sfc_auth_service_item_view, null)
            )
        }

        override fun onBindViewHolder(holder: AuthServiceViewHolder, position: Int) {
            // get(position) stays in range because getItemCount reports this same list's size, and
            // it returns 0 when the list is null.
            agreements?.get(position)?.let { data ->
                holder.bindData(data)
            }
        }

        override fun getItemCount(): Int {
            return agreements?.size ?: DEFAULT_INDEX
        }
    }

    inner class AuthServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(R.id.agreement_name)

        fun bindData(data: KFSFCAuthAgreementData) {
            nameView.text = data.name
            // The listener is replaced on every bind, so a recycled row opens only its current
            // agreement; a null or empty url makes the tap do nothing.
            nameView.setOnClickListener {
                data.url?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                    KFFrameNavigationWrapper.openWebPage(context, data.name, url)
                }
            }
        }
    }

    /**
     * After measuring, applies dp-based top and bottom margins of 16 and 24 when the parent
     * supplies FrameLayout params.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val params = layoutParams as? FrameLayout.LayoutParams
        params?.topMargin = DimenUtils.dp(16, 0.5f).toInt()
        params?.bottomMargin = DimenUtils.dp(24, 0.5f).toInt()
        layoutParams = params
    }

    fun setClickConfirmBtnCallback(callback: (Int) -> Unit) {
        this.confirmCallback = callback
    }

    fun setClickRefuseBtnCallback(callback: (Int) -> Unit) {
        this.refuseCallback = callback
    }


    fun dismiss() {
        bottomDialog?.dismissAllowingStateLoss()
    }

    /**
     * If popup is null, a dialog built by an earlier call is shown again; if the context is not a
     * FragmentActivity, nothing is shown.
     */
    fun show() {
        popup?.let {
            bottomDialog = KFBottomContainerDialog.Builder().setTitle(it.title)
                .setLeftButton((if (it.leftBtn.isNullOrEmpty()) "不同意" else it.leftBtn)!!) {
                    // Both handlers close the dialog first, then report mode; an unset callback is
                    // skipped.
                    dismiss()
                    refuseCallback?.invoke(mode)
                }.setRightButton(
                    (if (it.rightBtn.isNullOrEmpty()) "同意授权并发单" else it.rightBtn)!!
                ) {
                    dismiss()
                    confirmCallback?.invoke(mode)
                }.setIsRightBtnDismiss(false).setContentView(this).build()?.apply {
                    // The user can leave only through the two buttons.
                    isCancelable = false
                }
        }
        ((context as? FragmentActivity)?.supportFragmentManager)?.let { fragmentManager ->
            bottomDialog?.show(fragmentManager, "KFSFCAuthServiceDialog")
        }
    }
}

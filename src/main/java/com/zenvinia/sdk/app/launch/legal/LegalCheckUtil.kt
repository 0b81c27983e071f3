package com.zenvinia.sdk.app.launch.legal

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.launch.MaxHeightScrollView
import com.zenvinia.sdk.app.launch.PolicyWebActivity
import com.zenvinia.sdk.business.lawpop.LawPopDialogManager
import com.zenvinia.sdk.business.lawpop.LawPopRequestManager
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.sdk.widget.KfTextView
import kotlin.jvm.JvmStatic

object LegalCheckUtil {
    private var agreed: Boolean = false

    @JvmStatic
    fun showUpdatedAgreement(
        activity: FragmentActivity,
        type: String?,
        listener: LawPopDialogManager.LawPopClickListener?
    ): Boolean {
        var shown = false
        if (type == null) {
            return false
        }
        try {
            if (agreed && "app" == type) {
                return false
            } else {
                val privacyContent = LawPopRequestManager.getPrivacyContent(type)
                if (privacyContent != null) {
                    val supplementaryAgreement = SupplementaryAgreement(
                        privacyContent.getTitle(),
                        privacyContent.getContent(),
                        privacyContent.getLinkText(),
                        privacyContent.getLinkUrl(),
                        privacyContent.getAgreeBtnText(),
                        privacyContent.getDisagreeBtnText()
                    )
                    showSupplementaryAgreementDialog(activity, supplementaryAgreement, type, listener)
                    shown = true
                    val lawMap = HashMap<String, Any?>()
                    val popUpType = activity.getString(R.string.privacy_pop_type_update)
                    lawMap["popup_type"] = popUpType
                    lawMap["title"] = supplementaryAgreement.title
                    OmegaSDK.trackEvent("kf_home_privacy_popup_sw", lawMap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return shown
    }

    @JvmStatic
    fun markAgreed() {
        agreed = true
        LawPopRequestManager.setRefreshNeeded(true)
    }

    /**
     * Records the answer given to the privacy dialog at launch: 2 means the user agreed (the
     * agreement then counts as signed), 1 means the user chose to look around as a visitor.
     */
    @JvmStatic
    fun recordAgreementOnLaunch(state: Int) {
        if (state == 2) {
            markAgreed()
        }
    }

    /**
     * Shows the agreement of a menu entry (when the server has one for it); the callback gets
     * the answer from the agreement flow (0 refused). Returns whether a dialog was shown.
     */
    @JvmStatic
    fun showLegalDialog(activity: FragmentActivity, menuId: String, callback: (Int) -> Unit): Boolean =
        showUpdatedAgreement(activity, menuId, LawPopDialogManager.LawPopClickListener { callback(it) })

    data class SupplementaryAgreement(
        val title: String,
        val content: String,
        val linkText: String,
        val linkUrl: String,
        val agree: String,
        val disagree: String
    )

    private fun showSupplementaryAgreementDialog(
        activity: FragmentActivity,
        agreement: SupplementaryAgreement,
        type: String,
        listener: LawPopDialogManager.LawPopClickListener?
    ) {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_kf_legal_check, null)
        val scrollView = rootView.findViewById<MaxHeightScrollView>(R.id.content_scroll_view)
        val contentView = rootView.findViewById<KfTextView>(R.id.tv_legal_content)
        val linkTv2 = rootView.findViewById<TextView>(R.id.privacy_policy_link_tv_2)

        scrollView.setMaxHeight(WindowUtil.c(activity) / 3)

        val titleView = rootView.findViewById<TextView>(R.id.tv_legal_title)
        titleView.text = agreement.title

        contentView.setLinkTextColor(activity.resources.getColor(R.color.kf_theme_pink))
        contentView.text = Html.fromHtml(agreement.content)
        contentView.setOnLinkClickListener(object : KfTextView.OnLinkClickListener {
            override fun onLinkClick(url: String) {
                if (url.isNotEmpty()) {
                    PolicyWebActivity.start(activity, url, "", "", "")
                }
            }
        })
        rootView.findViewById<TextView>(R.id.privacy_policy_link_tv).setOnClickListener(View.OnClickListener { v: View? ->
            val linkText =
                activity.getString(R.string.law_policy_link_text)
            trackLinkClick(activity, agreement.title, linkText)
            val url =
                activity.getString(R.string.privacy_policy_law_link_url)
            PolicyWebActivity.start(activity, url, "", "", "")
        })

        rootView.findViewById<TextView>(R.id.children_privacy_policy_link_tv).setOnClickListener(View.OnClickListener { v: View? ->
            val linkText =
                activity.getString(R.string.children_law_policy_link_text)
            trackLinkClick(activity, agreement.title, linkText)
            val url =
                activity.getString(R.string.privacy_policy_children_link)
            PolicyWebActivity.start(activity, url, "", "", "")
        })

        linkTv2.text = agreement.linkText
        linkTv2.setOnClickListener(View.OnClickListener { v: View? ->
            if (!TextUtils.isEmpty(agreement.linkUrl)) {
                trackLinkClick(activity, agreement.title, agreement.linkText)
                PolicyWebActivity.start(activity, agreement.linkUrl, "", "", "")
            }
        })

        KFreeDialog.createViewDialog(
            activity, rootView,
            agreement.disagree,
            object : FreeDialogParam.OnClickListener {
                override fun onClick(dialog: FreeDialog, view: View) {
                    val btnText = activity.getString(R.string.privacy_btn_disagree)
                    trackButtonClick(activity, agreement.title, btnText)
                    listener?.onClick(0)
                    activity.finish()
                }
            },
            agreement.agree,
            object : FreeDialogParam.OnClickListener {
                override fun onClick(freeDialog: FreeDialog, view: View) {
                    val btnText = activity.getString(R.string.privacy_btn_agree)
                    trackButtonClick(activity, agreement.title, btnText)
                    LawPopRequestManager.updatePrivacy(type, listener)
                    freeDialog.dismiss()
                }
            }).show(activity.supportFragmentManager, "")
    }


    @JvmStatic
    fun trackLinkClick(
        activity: FragmentActivity,
        title: String?,
        linkText: String?
    ) {
        val lawMap = HashMap<String, Any?>()
        val popUpType = activity.getString(R.string.privacy_pop_type_update)
        lawMap["popup_type"] = popUpType
        lawMap["title"] = title
        lawMap["link_txt"] = linkText
        OmegaSDK.trackEvent("kf_home_privacy_popup_link_ck", lawMap)
    }

    private fun trackButtonClick(
        activity: FragmentActivity,
        title: String?,
        btnText: String?
    ) {
        val lawMap = HashMap<String, Any?>()
        val popUpType = activity.getString(R.string.privacy_pop_type_update)
        lawMap["popup_type"] = popUpType
        lawMap["title"] = title
        lawMap["bt_txt"] = btnText
        OmegaSDK.trackEvent("kf_home_privacy_popup_bt_ck", lawMap)
    }
}

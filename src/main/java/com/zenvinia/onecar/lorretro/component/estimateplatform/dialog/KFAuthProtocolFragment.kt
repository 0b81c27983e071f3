/*
 * Shows one tab of an authorization agreement dialog. Depending on the AuthTabData variant it was
 * built with, it fills either a scrolling agreement list or a titled block of agreement links.
 * onCreateView inflates the shared layout, and onViewCreated hides the other container and binds
 * the chosen variant's data. The express path stores the chosen intercept and footer in fields
 * that setupExpressList reads, and updateToThreeIntercept reuses them to rebind the list later.
 * Each link tap, from the footer or from the agreement text, is passed as a URL string to the
 * optional clickCallback and does nothing if none was given.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.utils.AgreementLink
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setAgreementClickableText
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.model.response.SendOrderResult

/**
 * tabData decides which container is shown for the whole life of the fragment, and clickCallback
 * receives the URL of each tapped link.
 */
class KFAuthProtocolFragment(
    val tabData: AuthTabData,
    private val clickCallback: ((String) -> Unit)? = null
) : Fragment() {

    /**
     * Set in onCreateView and used as the root for every findViewById lookup in onViewCreated.
     */
    private var rootView: View? = null

    // 容器
    private var expressContainer: View? = null
    private var sfcContainer: View? = null

    // 标准车相关
    private var expressRecyclerView: MaxHeightRecyclerView? = null

    /**
     * Feeds the express list through its interceptData. It is set only on the Express tab, either
     * from the initial data or by updateToThreeIntercept.
     */
    private var intercept: SendOrderResult.Intercept? = null

    /**
     * Inflated only on the Express path, after an intercept has been found.
     */
    private var footerView: View? = null

    // sfc相关
    private var topTitle: TextView? = null
    private var midTitle: TextView? = null
    private var bottomTitle: TextView? = null
    private var agreementsText: TextView? = null

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_auth_protocol, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1. 获取容器
        expressContainer = rootView?.findViewById(R.id.auth_protocol_express_container)
        sfcContainer = rootView?.findViewById(R.id.auth_protocol_sfc_container)

        // 2. 根据 tabData 显示对应的容器
        when (val tab = this.tabData) {
            is AuthTabData.Express -> {
                // Only one container is visible at a time; the other is GONE so it takes no space.
                expressContainer?.visibility = View.VISIBLE
                sfcContainer?.visibility = View.GONE

                val data = tab.data

                // 初始化标准车的列表和数据
                expressRecyclerView = rootView?.findViewById(R.id.auth_express_car_content_rv)
                expressRecyclerView?.layoutManager = LinearLayoutManager(
                    expressRecyclerView!!.context, LinearLayoutManager.VERTICAL, false
                )

                // Prefers hxzIntercept and falls back to threeIntercept. When both are null the
                // method returns early, leaving the container visible but with no adapter or
                // footer.
                intercept = data.hxzIntercept ?: data.threeIntercept ?: return
                // Inflated without a parent; setupExpressList adds it to the list as a footer.
                footerView = LayoutInflater.from(context).inflate(R.layout.kf_privacy_dialog_footer, null)

                setupExpressList()
            }

            is AuthTabData.Sfc -> {
                expressContainer?.visibility = View.GONE
                sfcContainer?.visibility = View.VISIBLE

                val data = tab.data

                // 初始化顺风车
                topTitle = rootView?.findViewById(R.id.auth_sfc_top_title)
                midTitle = rootView?.findViewById(R.id.auth_sfc_mid_title)
                bottomTitle = rootView?.findViewById(R.id.auth_sfc_bottom_title)
                agreementsText = rootView?.findViewById(R.id.auth_sfc_agreements_text)

                agreementsText?.apply {
                    isFocusable = false
                    isClickable = false
                    isLongClickable = false
                }

                // Only the first pop window is used. If popWindows is null or empty, the titles
                // and agreement text are not touched and keep their layout defaults.
                data.popWindows?.firstOrNull()?.let { windows ->
                    // 顶部标题
                    topTitle?.apply {
                        // A title is hidden when it is null, empty or the literal text "null". For
                        // example, topTitle "null" gives GONE, although the text is still
                        // assigned.
                        visibility = if (!windows.topTitle.isNullOrEmpty() && windows.topTitle != "null") View.VISIBLE else View.GONE
                        text = windows.topTitle
                    }
                    // 中部标题
                    midTitle?.apply {
                        visibility = if (!windows.midTitle.isNullOrEmpty() && windows.midTitle != "null") View.VISIBLE else View.GONE
                        text = windows.midTitle
                    }
                    // 底部标题
                    bottomTitle?.apply {
                        visibility = if (!windows.bottomTitle.isNullOrEmpty() && windows.bottomTitle != "null") View.VISIBLE else View.GONE
                        text = windows.bottomTitle
                    }
                    val agreements = windows.agreements
                    if (!agreements.isNullOrEmpty()) {
                        val agreementLinks = mutableListOf<AgreementLink>()
                        // Entries missing a name or a URL are dropped. For example, three
                        // agreements where one has an empty url yield two links.
                        agreements.forEach {
                            val name = it.name
                            val url = it.url
                            if (!name.isNullOrEmpty() && !url.isNullOrEmpty()) {
                                agreementLinks.add(AgreementLink(name, url))
                            }
                        }

                        // If every entry was dropped, the text is hidden just as when the
                        // agreement list is empty.
                        if (agreementLinks.isEmpty()) {
                            agreementsText?.visibility = View.GONE
                        } else {
                            // Titles are joined with the enumeration comma, so links "A" and "B"
                            // give "A、B". Each AgreementLink is passed along so that a tap reports
                            // that link's url.
                            val fullText = agreementLinks.joinToString("、") { it.title }
                            agreementsText?.visibility = View.VISIBLE
                            agreementsText?.setAgreementClickableText(
                                fullText,
                                agreementLinks
                            ) { linkItem ->
                                clickCallback?.invoke(linkItem.url)
                            }
                        }
                    } else {
                        agreementsText?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setupExpressList() {
        // Builds a fresh adapter from the current intercept on every call, so calling it again
        // replaces the list contents.
        val adapter = ExpressCarAgreementAdapter(intercept)
        val wrapperAdapter = HeaderAndFooterWrapper(adapter)
        // Returns before any adapter is set when no footer was inflated, so the list stays empty.
        val footer = footerView ?: return
        wrapperAdapter.addFooter(footer)
        expressRecyclerView?.adapter = wrapperAdapter

        // 设置底部 footer 文本
        footerView?.findViewById<TextView?>(R.id.privacy_policy_link_tv)?.apply {
            // The footer link shows only when jumpText is non-null; an empty string still makes it
            // visible.
            if (intercept?.jumpText == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = intercept?.jumpText

                // jumpUrl is read now, so the listener keeps the URL of the intercept bound at
                // this call. A null URL makes taps do nothing.
                val jumpUrl = intercept?.jumpUrl
                setOnClickListener {
                    jumpUrl?.let { url -> clickCallback?.invoke(url) }
                }
            }
        }
    }

    //标准车列表
    inner class ExpressCarAgreementAdapter(val intercept: SendOrderResult.Intercept?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.kf_agreement_dialog_context_view, parent, false)
            return AgreementHolder(view)
        }

        override fun getItemCount(): Int {
            // Counts the interceptData entries. It is zero when the intercept or its list is null,
            // and the list then has no agreement rows.
            return intercept?.interceptData?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is AgreementHolder -> {
                    // getOrNull returns null for a position outside the list. A null entry leaves
                    // the holder's views as they were.
                    val data = intercept?.interceptData?.getOrNull(position)
                    if (data == null) return
                    holder.titleView.visibleOrGone(data.title)
                    holder.subtitleView.visibleOrGone(data.subtitle)
                    val textList = data.content
                    if (!textList.isNullOrEmpty()) {
                        // Content lines are joined with commas, so ["a","b"] becomes "a,b", and
                        // the result is then styled by ConstantKit.highLight.
                        val textString = data.content?.joinToString(",") ?: ""
                        holder.contentView.text = ConstantKit.highLight(textString, 0, 0, null,true)
                        holder.contentView.visibility = View.VISIBLE
                    } else {
                        holder.contentView.visibility = View.GONE
                    }
                }
            }
        }

        inner class AgreementHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = itemView.findViewById(R.id.privacy_title)
            val subtitleView: TextView = itemView.findViewById(R.id.privacy_sub_title)
            val contentView: TextView = itemView.findViewById(R.id.privacy_content)
        }
    }

    // 供外部动态更新 Fragment 数据
    fun updateToThreeIntercept(threeIntercept: SendOrderResult.Intercept?) {
        // Only an Express tab accepts the update, and a null argument is ignored so the current
        // list stays. Otherwise the list is rebuilt from the new intercept.
        if (tabData is AuthTabData.Express && threeIntercept != null) {
            this.intercept = threeIntercept
            setupExpressList()
        }
    }
}

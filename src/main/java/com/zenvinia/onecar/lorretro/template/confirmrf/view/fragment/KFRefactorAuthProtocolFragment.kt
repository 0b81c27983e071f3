/*
 * Renders one tab of an authorization dialog in one of two layouts, chosen by the sealed tab data
 * passed to the constructor. For an Express tab it takes hxzIntercept, falling back to
 * threeIntercept, lists that intercept's interceptData in a vertical list, and adds a footer whose
 * link opens jumpUrl as a web page. For an Sfc tab it fills up to three titles and one line of
 * joined agreement names from the first pop window, and hands each tapped agreement URL to
 * clickCallback. updateToThreeIntercept swaps the Express list's intercept later by rebuilding the
 * adapter, so it depends on onViewCreated having already set the recycler view and inflated the
 * footer.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

import com.zenvinia.onecar.lorretro.utils.ConstantKit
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
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.setAgreementClickableText
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.model.response.SendOrderResult

/**
 * tabData decides which container is shown. clickCallback receives the URL of a tapped Sfc
 * agreement, and when it is null those taps do nothing.
 */
class KFRefactorAuthProtocolFragment(
    val tabData: KFRefactorAuthTabData,
    private val clickCallback: ((url: String) -> Unit)? = null

) : Fragment() {

    private var contentView: View? = null
    private var expressContainer: View? = null
    private var sfcContainer: View? = null

    private var expressRecyclerView: MaxHeightRecyclerView? = null
    private var intercept: SendOrderResult.Intercept? = null
    private var footerView: View? = null

    private var topTitleView: TextView? = null
    private var midTitleView: TextView? = null
    private var bottomTitleView: TextView? = null
    private var agreementsTextView: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated root is kept in contentView because onViewCreated and setupExpressAdapter
        // look up child views through it rather than through the view parameter.
        contentView = inflater.inflate(R.layout.kf_refactor_fragment_auth_protocol, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expressContainer = contentView?.findViewById(R.id.auth_protocol_express_container)
        sfcContainer = contentView?.findViewById(R.id.auth_protocol_sfc_container)
        // The layout holds both containers, and each branch shows one of them and hides the other.
        when (tabData) {
            is KFRefactorAuthTabData.Express -> {
                expressContainer?.visibility = View.VISIBLE
                sfcContainer?.visibility = View.GONE

                val data = tabData.data
                expressRecyclerView = contentView?.findViewById(R.id.auth_express_car_content_rv)
                expressRecyclerView?.layoutManager = LinearLayoutManager(
                    expressRecyclerView?.context,
                    RecyclerView.VERTICAL, false
                )
                // If both intercepts are null, the early return leaves the list with a layout
                // manager but no adapter, intercept stays null and no footer is inflated.
                val targetIntercept = data.hxzIntercept
                    ?: data.threeIntercept ?: return
                intercept = targetIntercept
                // The footer must exist before setupExpressAdapter runs, because that method
                // returns without installing an adapter when footerView is null.
                footerView = LayoutInflater.from(context)
                    .inflate(R.layout.kf_refactor_privacy_dialog_footer, null)
                setupExpressAdapter()
            }
            is KFRefactorAuthTabData.Sfc -> {
                expressContainer?.visibility = View.GONE
                sfcContainer?.visibility = View.VISIBLE

                val data = tabData.data
                topTitleView = contentView?.findViewById(R.id.auth_sfc_top_title)
                midTitleView = contentView?.findViewById(R.id.auth_sfc_mid_title)
                bottomTitleView = contentView?.findViewById(R.id.auth_sfc_bottom_title)
                agreementsTextView = contentView?.findViewById(R.id.auth_sfc_agreements_text)
                agreementsTextView?.let { view ->
                    view.isFocusable = false
                    view.isClickable = false
                    view.isLongClickable = false
                }
                // Only the first pop window is used. A null or empty list leaves the titles and
                // agreement text as the layout defines them.
                val window = data.popWindows?.firstOrNull()

                window?.let {
                    topTitleView?.let { view ->
                        view.visibility = if (it.topTitle.isNullOrEmpty() || it.topTitle == "null") View.GONE else View.VISIBLE
                        view.text = it.topTitle
                    }
                    midTitleView?.let { view ->
                        view.visibility = if (it.midTitle.isNullOrEmpty() || it.midTitle == "null") View.GONE else View.VISIBLE
                        view.text = it.midTitle
                    }
                    bottomTitleView?.let { view ->
                        view.visibility = if (it.bottomTitle.isNullOrEmpty() || it.bottomTitle == "null") View.GONE else View.VISIBLE
                        view.text = it.bottomTitle
                    }
                    val agreements = window.agreements
                    if (agreements.isNullOrEmpty()) {
                        agreementsTextView?.visibility = View.GONE
                    } else {
                        // Entries missing a name or a url are dropped, so the non-null assertions
                        // below hold. For example, three agreements where one has no url give two
                        // links.
                        val agreementList = agreements.filter { agreement ->
                            !agreement.name.isNullOrEmpty() && !agreement.url.isNullOrEmpty()
                        }.map {
                            AgreementLink(title = it.name!!, url = it.url!!)
                        }
                        // If every entry was filtered out, the text is hidden the same way as for
                        // an empty list.
                        if (agreementList.isEmpty()) {
                            agreementsTextView?.visibility = View.GONE
                        } else {
                            val sep = "、"
                            // For example, titles "A" and "B" give the text "A、B", and the link
                            // list is passed alongside it.
                            val fullText = agreementList.joinToString(sep) { it.title }
                            agreementsTextView?.visibility = View.VISIBLE
                            agreementsTextView?.setAgreementClickableText(fullText, agreementList) { link ->
                                clickCallback?.invoke(link.url)
                            }
                        }
                    }
                }
                
            }
        }
    }

    /**
     * Each call builds a fresh adapter and footer wrapper from the current intercept, which lets
     * updateToThreeIntercept run it again after replacing intercept.
     */
    private fun setupExpressAdapter() {
        val adapter = ExpressCarAgreementAdapter(intercept)
        val footWrapperAdapter = HeaderAndFooterWrapper(adapter)
        // When no footer exists, either because onViewCreated returned early or because the view
        // was never created, the method returns before any adapter is set.
        val footer = footerView ?: return
        footWrapperAdapter.addFooter(footer)
        expressRecyclerView?.adapter = footWrapperAdapter
        val targetIntercept = intercept
        footerView?.run {
            val textView = findViewById<TextView>(R.id.privacy_policy_link_tv)
            if (textView != null) {
                // A null jumpText hides the link. Any other value, including an empty string, is
                // shown, and tapping it opens jumpUrl.
                val jumpText = targetIntercept?.jumpText
                if (jumpText == null) {
                    textView.visibility = View.GONE
                    return@run
                }
                textView.visibility = View.VISIBLE
                textView.text = jumpText
                // The listener reads targetIntercept, the intercept captured when this footer was
                // set up.
                val confirmClickListener = View.OnClickListener { ConstantKit.openWebPage(context, targetIntercept?.jumpUrl) }
                textView.setOnClickListener(confirmClickListener)
            }
        }
    }

    /**
     * The call is ignored for Sfc tabs and for a null argument. Otherwise it replaces intercept
     * and rebuilds the Express list and the footer link.
     */
    public fun updateToThreeIntercept(threeIntercept: SendOrderResult.Intercept?) {
        val isExpress = tabData is KFRefactorAuthTabData.Express
        if (!isExpress) {
            return
        }
        if (threeIntercept == null) {
            return
        }
        intercept = threeIntercept
        setupExpressAdapter()
    }

    inner class ExpressCarAgreementAdapter(private val intercept: SendOrderResult.Intercept?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The item count is the size of interceptData, or 0 when the intercept or its list is
         * null.
         */
        override fun getItemCount() = intercept?.interceptData?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast relies on onCreateViewHolder creating only AgreementHolder instances.
            holder as AgreementHolder
            // A missing entry at this position leaves the holder as it was last bound.
            val data = intercept?.interceptData?.getOrNull(position) ?: return
            holder.titleView.visibleOrGone(data.title)
            holder.subtitleView.visibleOrGone(data.subtitle)
            val contentList = data.content

            if (!contentList.isNullOrEmpty()) {
                // Content strings are joined with commas before highLight is applied. For example,
                // ["x", "y"] becomes "x,y".
                val content = contentList.joinToString(",") ?: ""
                holder.contentView.text = highLight(content)
                holder.contentView.visibility = View.VISIBLE
            } else {
                holder.contentView.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.kf_refactor_agreement_dialog_context_view, parent, false)
            return AgreementHolder(view)
        }

        inner class AgreementHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView = view.findViewById<TextView>(R.id.refactor_privacy_title)
            val subtitleView = view.findViewById<TextView>(R.id.refactor_privacy_sub_title)
            val contentView = view.findViewById<TextView>(R.id.refactor_privacy_content)
        }
    }
}

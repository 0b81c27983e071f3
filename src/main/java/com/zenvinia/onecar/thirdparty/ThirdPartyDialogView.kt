/*
 * Renders a third-party authorization dialog whose title and rows come from AuthInfoData. setData
 * picks the title, then installs a RecyclerView adapter over the entry list. Each bound row joins
 * the entry's subtitle and brand names into one text block, flattens the protocols of all its auth
 * objects into tappable labels, and appends a title/subtitle pair per content item. MyViewHolder
 * owns the row's containers, and each of its fill methods clears its container before adding
 * views.
 */
package com.zenvinia.onecar.thirdparty

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.onecar.thirdparty.model.AuthInfoResponse.AuthInfoData
import com.zenvinia.rider.R

class ThirdPartyDialogView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    /**
     * Attached to this view, so the inflated children live inside the FrameLayout and the lookups
     * below search them.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_third_protocol, this, true)

    private val titleView: TextView = rootView.findViewById(R.id.tv_title)
    private val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    init {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Each call with a non-empty list installs a new adapter that captures that list; a null or
     * empty list returns once the title is set.
     */
    fun setData(data: AuthInfoData, appName: String? = null) {
        // A non-blank appName wins; a null, empty or blank one falls back to topTile.
        titleView.text = if (appName.isNullOrBlank()) data.topTile else appName
        val authInfoList = data.authInfoList ?: return

        if (authInfoList.isNotEmpty()) {
            // Zero fade time with fading turned off keeps the scrollbar drawn constantly.
            recyclerView.scrollBarFadeDuration = 0
            recyclerView.isScrollbarFadingEnabled = false
            recyclerView.adapter = object : RecyclerView.Adapter<MyViewHolder>() {
                override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
                    val authInfo = authInfoList[position]
                    holder.getTitleView().text = authInfo.title

                    // 组合内容
                    val contentBuilder = StringBuilder()
                    contentBuilder.append(authInfo.subTitle)
                    // Only non-blank names are joined, with 、 between them, so A, blank, B gives
                    // "A、B". With no auth objects the result is null and the line below is
                    // skipped.
                    val brandNames = authInfo.mAuthProtocolContents?.filter {
                        !it.brandName.isNullOrBlank()
                    }?.joinToString("、") {
                        it.brandName ?: ""
                    }

                    if (!brandNames.isNullOrBlank()) {
                        contentBuilder.append("\n待授权服务方：${brandNames}")
                    }
                    contentBuilder.append("\n请您授权并同意以下协议：")

                    holder.getContentView().text = contentBuilder

                    // Protocols of every auth object are concatenated in order, so objects with 1
                    // and 2 protocols yield 3 labels.
                    val protocolList = mutableListOf<AuthInfoData.AuthInfo.ProtocolContent.Protocol>()
                    authInfo.mAuthProtocolContents?.forEach {
                        it.protocols?.run {
                            protocolList.addAll(this)
                        }
                    }

                    if (protocolList.isNotEmpty()) {
                        holder.addProtocols(protocolList)
                    }

                    // A null list skips the call, while an empty one still clears the container.
                    authInfo.contentList?.run {
                        holder.addContents(this)
                    }
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
                    val view = LayoutInflater.from(context).inflate(R.layout.dialog_item_third_protocol, null)
                    return MyViewHolder(view)
                }

                override fun getItemCount(): Int = authInfoList.size
            }
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        private val contentView = itemView.findViewById<TextView>(R.id.tv_content)
        private val protocolContainer = itemView.findViewById<LinearLayout>(R.id.container_protocol)
        private val contentContainer = itemView.findViewById<LinearLayout>(R.id.container_protocol_content)

        fun getTitleView(): TextView {
            return titleView
        }

        fun getContentView(): TextView {
            return contentView
        }

        fun addProtocols(protocols: List<AuthInfoData.AuthInfo.ProtocolContent.Protocol>) {
            if (protocolContainer == null) return

            // Clearing first keeps a recycled holder from showing labels left over from its
            // previous item.
            protocolContainer.removeAllViews()
            val protocolColor = Color.parseColor("#FF2E43FA")
            // Nameless protocols are skipped; the rest become 12sp labels in a fixed color.
            protocols.forEach { protocol ->
                protocol.name?.let {
                    val textView = TextView(protocolContainer.context)
                    textView.text = it
                    textView.setTextColor(protocolColor)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                    // Only a non-blank url adds a click handler, which passes the url to
                    // openWebActivity; otherwise the label is plain text.
                    protocol.url?.let { url ->
                        if (url.isNotBlank()) {
                            textView.setOnClickListener {
                                textView.context.openWebActivity(url)
                            }
                        }
                    }
                    protocolContainer.addView(textView)
                }
            }
        }

        fun addContents(protocolContent: List<AuthInfoData.AuthInfo.TextContent>) {
            if (contentContainer == null) return

            contentContainer.removeAllViews()
            // Each item adds a bold title view and then a plain subtitle view, so n items yield 2n
            // children.
            protocolContent.forEach {
                val subtitleView = TextView(contentContainer.context)
                subtitleView.typeface = Typeface.DEFAULT_BOLD
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                subtitleView.setTextColor(Color.BLACK)
                subtitleView.text = it.title
                contentContainer.addView(subtitleView)

                val textView = TextView(contentContainer.context)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                textView.setTextColor(Color.BLACK)
                textView.text = it.subTitle
                contentContainer.addView(textView)
            }
        }
    }
}

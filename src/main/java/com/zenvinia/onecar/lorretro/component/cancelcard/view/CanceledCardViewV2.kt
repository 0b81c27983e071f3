/*
 * Builds the canceled-order card from one inflated layout. The card has a cancel section with a
 * title, content and rule link, a query-pay section and an optional image. ICanceledView callers
 * use bindCancelInfo and showQueryPayCard, which forward to showCancelView and showQueryPayView.
 * Every text goes through setHighlightedText, and texts that carry a URL get a click listener that
 * calls openH5 plus a trailing ">". As an IComponentContainer it also hands out child components
 * through the creator set by setComponentCreator.
 */
package com.zenvinia.onecar.lorretro.component.cancelcard.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.sdk.openH5
import com.zenvinia.travel.psnger.model.response.CancelInfo

class CanceledCardViewV2(private val mContext: Context) :
    ICanceledView,
    IComponentContainer {

    /**
     * The layout is inflated with a null parent, so the layout params on its root tag are not
     * applied here; every view field below is looked up in this tree.
     */
    private val rootView: View = LayoutInflater.from(mContext).inflate(R.layout.c_cancel_card_v2, null)
    /**
     * This stays null until setComponentCreator is called; until then inflateComponent returns
     * null and removeComponent does nothing.
     */
    private var componentCreator: IComponentContainer.IComponentCreator? = null

    private val cancelTitle: TextView = rootView.findViewById(R.id.cancel_card_title)
    private val cancelContent: TextView = rootView.findViewById(R.id.cancel_card_content)
    private val cancelLink: TextView = rootView.findViewById(R.id.cancel_card_link)
    private val queryPayCard: View = rootView.findViewById(R.id.query_pay_card)
    private val queryPayTitle: TextView = rootView.findViewById(R.id.query_pay_card_title)
    private val queryPayLink: TextView = rootView.findViewById(R.id.query_pay_card_link)
    private val cancelImage: ImageView = rootView.findViewById(R.id.cancel_image)
    private val cancelContainer: View = rootView.findViewById(R.id.cancel_content)

    override fun getView(): View = rootView

    /**
     * Returns the new component only when its presenter, its view wrapper and that wrapper's
     * Android view all exist, and null otherwise. A null componentName throws at the !! once a
     * creator is set.
     */
    override fun inflateComponent(componentName: String?, params: Bundle?): IComponent<*, *>? {
        componentCreator?.let { creator ->
            val component = creator.newComponent<IComponent<*, *>>(componentName!!, null, params)
            if (component?.presenter != null
                && component.view != null
                && component.view?.view != null
            ) {
                return component
            }
        }
        return null
    }

    override fun removeComponent(component: IComponent<*, *>) {
        componentCreator?.removeComponent(component)
    }

    override fun setComponentCreator(creator: IComponentContainer.IComponentCreator) {
        componentCreator = creator
    }

    override fun bindCancelInfo(cancelInfo: CancelInfo?, listener: ICanceledView.Listener) = showCancelView(cancelInfo, listener)

    override fun showQueryPayCard(title: String?, link: String?, url: String?) = showQueryPayView(title, link, url)

    fun showCancelImage(url: String?) {
        cancelImage.visibility = View.VISIBLE
        ConstantKit.loadImage(mContext, url, cancelImage)
    }

    /**
     * The container is made visible before the null check, so a null cancelInfo leaves an empty
     * section showing. Nothing is filled unless titleText, content or ruleUrl is non-empty.
     */
    fun showCancelView(cancelInfo: CancelInfo?, listener: ICanceledView.Listener) {
        cancelContainer.visibility = View.VISIBLE
        cancelInfo ?: return

        if (!cancelInfo.titleText.isNullOrEmpty() || !cancelInfo.content.isNullOrEmpty() || !cancelInfo.ruleUrl.isNullOrEmpty()) {
            setHighlightedText(cancelTitle, cancelInfo.titleText)
            if (cancelInfo.contentUrl.isNullOrEmpty()) {
                setHighlightedText(cancelContent, cancelInfo.content)
                cancelContent.setOnClickListener(null)
                // Removes every compound drawable, since content without a URL has no link.
                cancelContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                cancelContent.setOnClickListener { v -> v.context.openH5(cancelInfo.contentUrl) }
                // The ">" is written back into cancelInfo.content, so the model object itself
                // holds the suffixed text afterwards.
                if (!cancelInfo.content.isNullOrEmpty()) cancelInfo.content += ">"
                setHighlightedText(cancelContent, cancelInfo.content)
            }
            if (cancelInfo.ruleUrl.isNullOrEmpty()) {
                setHighlightedText(cancelLink, cancelInfo.ruleText)
                cancelLink.setOnClickListener(null)
            } else {
                cancelLink.setOnClickListener { v -> v.context.openH5(cancelInfo.ruleUrl) }
                // The same write-back as for content applies here to ruleText.
                if (!cancelInfo.ruleText.isNullOrEmpty()) cancelInfo.ruleText += ">"
                setHighlightedText(cancelLink, cancelInfo.ruleText)
            }
        }
    }

    /**
     * A null title or text leaves that TextView as it was, while an empty one hides it. Without a
     * url, no listener or more-icon is set here.
     */
    fun showQueryPayView(title: String?, text: String?, url: String?) {
        queryPayCard.visibility = View.VISIBLE
        title?.let { setHighlightedText(queryPayTitle, it) }
        text?.let { setHighlightedText(queryPayLink, it) }
        if (!url.isNullOrEmpty()) {
            queryPayLink.setOnClickListener { v -> v.context.openH5(url) }
            queryPayLink.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_ic_more, 0)
        }
    }

    companion object {
        /**
         * For example, null or "" sets GONE, while "Refund" sets VISIBLE and shows the text as
         * returned by HighlightUtil with the R.color.color_FF00AA colour.
         */
        private fun setHighlightedText(textView: TextView, body: String?) {
            if (!body.isNullOrEmpty()) {
                textView.visibility = View.VISIBLE
                textView.text =
                    HighlightUtil.highlightWithColor(body, ConstantKit.asColor(R.color.color_FF00AA))
            } else {
                textView.visibility = View.GONE
            }
        }
    }
}

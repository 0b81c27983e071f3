/*
 * Renders the feature-resource strip from presenter states. One layout is inflated once and
 * reused. HideView sets it to GONE. ShowView makes it visible and rebuilds its container with one
 * TextView per pair: the title is the text, and the image is loaded by Glide as a top compound
 * drawable. Tapping a tile emits an OnItemClick carrying the tile's position, which the presenter
 * maps back to its cached resource.
 */
package com.zenvinia.onecar.lorretro.component.featureresource

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx

@SuppressLint("InflateParams")
class FeatureResourceView(private val context: Context) : StateView<FeatureResourceIntent, ComponentState>() {

    /**
     * The layout is inflated without a parent, so the layout params on the root of the layout file
     * are not applied here.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.c_feature_resource, null)

    override fun render(state: ComponentState?) {
        // A state that is not a FeatureResourceState fails the cast with a ClassCastException. A
        // null state passes the nullable cast and is ignored in applyState.
        applyState(state as FeatureResourceState?)
    }

    private fun applyState(state: FeatureResourceState?) {
        if (state == null) return
        when (state) {
            FeatureResourceState.HideView -> {
                view.visibility = View.GONE
            }
            is FeatureResourceState.ShowView -> {
                view.visibility = View.VISIBLE
                renderResources(state.data)
            }
        }
    }

    private fun renderResources(data: List<Pair<String, String>>) {
        val resContainer = view.findViewById<LinearLayout>(R.id.resource_container)
        // Old tiles are removed first, so each ShowView replaces the strip instead of adding to
        // it.
        resContainer.removeAllViews()
        data.forEachIndexed loop@{ index, pair ->
            TextView(context).apply {
                // The image load runs asynchronously, so the tile first shows its text and gets
                // its icon once Glide delivers it.
                loadIcon(pair.first, this)
                textSize = 12F
                setTextColor(ResourcesHelper.getColor(context, R.color.color_333333))
                setSingleLine(true)
                compoundDrawablePadding = dpToPx(6)
                gravity = Gravity.CENTER
                text = pair.second
                setOnClickListener {
                    // index is the position in the shown list. It matches the presenter's cached
                    // list because the shown pairs are that list's first four items.
                    emitIntent(FeatureResourceIntent.OnItemClick(index))
                }
            }.let {
                // Every tile gets a width of 0 and a weight of 1, so tiles share the space along
                // the container's orientation equally.
                resContainer.addView(
                    it, LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1F
                    )
                )
            }
        }

    }

    private fun loadIcon(url: String, textView: TextView) {
        // The override size is getDensity2() times 40, plus 0.5, truncated by toInt, which rounds
        // to the nearest pixel. For example, a value of 2.75 gives 110.5, so 110.
        Glide.with(context).load(url)
            .override((getDensity2() * 40 + 0.5f).toInt())
            .placeholder(R.drawable.kf_operation_card_placeholder)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    showDrawable(resource)
                }

                private fun showDrawable(drawable: Drawable) {
                    // The top slot puts the icon above the title, and intrinsic bounds size it to
                    // the drawable's own width and height.
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        drawable,
                        null,
                        null
                    )
                }

                // Glide calls this when the request is cleared. Swapping in the given drawable
                // stops the tile from drawing a resource Glide may reuse.
                override fun onLoadCleared(drawable: Drawable?) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        drawable,
                        null,
                        null
                    )
                }
            })
    }

    override fun getView(): View {
        return view
    }

}

/*
 * Binds a list of OnePriceInfo route offers to RecyclerView rows that show a start and end place
 * joined by an icon, with an optional tag and a price. setPriceInfoData replaces the whole list
 * and redraws it. onBindViewHolder then drives the holder: it first caps the two place-name widths
 * from measured text widths, then fills in texts, icon, tag and colors, sets the click and
 * requests the first impression URL. All measuring shares one static Paint in the holder's
 * companion, so each measure call resets that Paint's size and typeface before reading a width.
 */
package com.sdk.address.address.bottom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.element.utils.MapElementCommonUtil
import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.R.id as ViewId
import com.sdk.address.util.UiUtils
import com.sdk.address.util.parseColor
import com.sdk.address.util.tryCatch
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfoTag
import com.sdk.poibase.model.poi.OnePriceInfo
import com.sdk.poibase.util.NetUtils

class OnePriceAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<OnePriceAdapter.OnePriceItemViewHolder>() {

      /**
       * Owned by the adapter. setPriceInfoData copies entries into it rather than keeping the
       * caller's list, so later changes to that list do not reach the rows.
       */
      val onePriceInfos = java.util.ArrayList<OnePriceInfo>()
      var poiSelectParam: PoiSelectParam<*, *>? = null

      fun setPoiParam(param: PoiSelectParam<*, *>) {
            this.poiSelectParam = param
      }

      /**
       * Clear, addAll, then a full notify: every visible row is rebound, since no diff between old
       * and new entries is computed.
       */
      @SuppressLint("NotifyDataSetChanged")
      fun setPriceInfoData(data: java.util.ArrayList<OnePriceInfo>) {
            onePriceInfos.clear()
            onePriceInfos.addAll(data)
            notifyDataSetChanged()
      }

      override fun onBindViewHolder(holder: OnePriceItemViewHolder, position: Int) {
            val onePriceInfo = onePriceInfos[position]
            // Missing fields become empty strings, which measure as zero width, so a row without a
            // tag or price leaves that space to the place names.
            val startPoiName = onePriceInfo.startPoiName ?: ""
            val endPoiName = onePriceInfo.endPoiName ?: ""
            val tag = onePriceInfo.recTag?.name ?: ""
            val price = onePriceInfo.rightContent ?: ""
            // Caps the name widths from all four strings at once, because tag and price, drawn in
            // their own sizes and fonts, take space from the same row.
            holder.calculatePoiAddressMaxWidth(startPoiName, endPoiName, tag, price)
            holder.setStartPoiText(onePriceInfo.startPoiName ?: "")
            holder.setEndPoiText(onePriceInfo.endPoiName ?: "")
            holder.setConnectIcon(onePriceInfo.poiConnectIcon ?: "")
            holder.setItemTag(onePriceInfo.recTag)
            holder.setPrice(onePriceInfo.rightContent ?: "")
            holder.setPriceColor(onePriceInfo.rightContentColor ?: "")
            // Each bind installs a new listener holding this row's entry, so a reused view opens
            // the jumpUrl of the entry it now shows.
            holder.setOnClickListener { MapElementCommonUtil.startWebActivity(holder.itemView, onePriceInfo.jumpUrl) }
            val impTrackUrls = onePriceInfo.impTrackUrls
            // Only the first impression URL is requested, and this happens on every bind, so a row
            // scrolled out and back in sends it again. NetUtils is set up with the item's context
            // the first time it is needed.
            if (impTrackUrls?.getOrNull(0) != null) {
                  if (!NetUtils.isIsInited()) {
                        NetUtils.init(holder.itemView.context)
                  }
                  NetUtils.doGet(onePriceInfo.impTrackUrls[0])
            }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnePriceItemViewHolder {
            val view: View = OnePriceItemViewHolder.getItemView(parent.context, parent)
            return OnePriceItemViewHolder(view)
      }

      override fun getItemCount(): Int {
            return onePriceInfos.size
      }


      /**
       * Holds one row's views and sets each part separately. calculatePoiAddressMaxWidth should
       * run before the name texts are set so the caps match the current entry.
       */
      class OnePriceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            companion object {
                  /**
                   * Shared by every holder. getTextWidth overwrites its textSize and typeface on
                   * each call, so no earlier setting carries over into a measurement.
                   */
                  private val paint: Paint = Paint()
                  // 距离左右两端的间距 + connect_icon的 宽度
                  val STATIC_WIDTH = 105f
                  // 起/终点 地址的字号 dp
                  val ADDRESS_TEXT_SIZE = 14f
                  // tag的字号 dp
                  val TAG_TEXT_SIZE = 10f
                  // 价格的字号 dp
                  val PRICE_TEXT_SIZE = 20f


                  /**
                   * attachToRoot is false because RecyclerView adds the row itself; root is passed
                   * so the layout's params are resolved against the parent.
                   */
                  fun getItemView(context: Context?, root: ViewGroup?): View {
                        return LayoutInflater.from(context).inflate(R.layout.one_price_route_item_layout, root, false)
                  }

                  /**
                   * Returns the pixel width of the text as drawn with the given pixel size and
                   * typeface; callers convert dp sizes with dpToPx first.
                   */
                  fun getTextWidth(
                        textSize: Float,
                        typeface: Typeface,
                        text: String,
                  ): Float {
                        paint.textSize = textSize
                        paint.setTypeface(typeface)
                        return paint.measureText(text)
                  }
            }

            private val startPoiView: TextView = itemView.findViewById(ViewId.one_price_start_poi)
            private val endPoiView: TextView = itemView.findViewById(ViewId.one_price_end_poi)
            private val connectIconView: ImageView = itemView.findViewById(ViewId.one_price_connect_iv)
            private val tagView: TextView = itemView.findViewById(ViewId.one_price_tag)
            private val priceView: TextView = itemView.findViewById(ViewId.one_price_num_tv)

            /**
             * Multiplies by the display density, e.g. 14dp at density 3.0 gives 42px.
             */
            private fun dpToPx(dp: Float): Float {
                  val scale: Float = itemView.getContext().getResources().getDisplayMetrics().density
                  return dp * scale
            }

            fun calculatePoiAddressMaxWidth(startName: String, endName: String, tag: String, price: String) {

                  // 起点 name 默认字号和 Font
                  val startNameWidth: Float = getTextWidth(
                        dpToPx(ADDRESS_TEXT_SIZE),
                        Typeface.DEFAULT_BOLD,
                        startName
                  )

                  // 终点 name 默认字号和 Font
                  val endNameWidth: Float = getTextWidth(
                        dpToPx(ADDRESS_TEXT_SIZE),
                        Typeface.DEFAULT_BOLD,
                        endName
                  )

                  // tag 默认字号和 Font
                  val tagWidth: Float = getTextWidth(dpToPx(TAG_TEXT_SIZE), Typeface.DEFAULT, tag)

                  // 固定宽度
                  val staticWidth: Float = dpToPx(STATIC_WIDTH)
                  //先创建默认的字体
                  var barlowTF = Typeface.DEFAULT
                  // barlowTF starts as Typeface.DEFAULT, so if this block does not complete the
                  // price is measured in the default font.
                  tryCatch{
                        barlowTF = Typeface.createFromAsset(
                              itemView.context.assets,
                              "fonts/BarlowSemiCondensedMedium.ttf"
                        )
                  }
                  // priceView默认字号与Font
                  val priceViewWidth: Float = getTextWidth(
                        dpToPx(PRICE_TEXT_SIZE),
                        barlowTF,
                        price
                  )

                  // Width left for both names: screen width minus tag, price and the fixed 105dp
                  // of margins and connect icon. Example at 1080px wide and density 3: tag 60px,
                  // price 150px and fixed 315px leave 555px, half of it 277.5px.
                  val canUseWidth = itemView.context.resources.displayMetrics.widthPixels - tagWidth - priceViewWidth - staticWidth
                  // Reset first because holders are reused; without this a row would keep the cap
                  // from the entry it showed before.
                  startPoiView.maxWidth = Int.MAX_VALUE
                  endPoiView.maxWidth = Int.MAX_VALUE
                  // With 555px free: if both names exceed 277.5px, each is capped at 277px. If
                  // only the start does, e.g. start 400px and end 200px, the start gets 555 - 200
                  // = 355px and the end stays uncapped. If neither does, both stay uncapped.
                  if (startNameWidth > canUseWidth / 2f && endNameWidth > canUseWidth / 2f) {
                        startPoiView.maxWidth = (canUseWidth / 2f).toInt()
                        endPoiView.maxWidth = (canUseWidth / 2f).toInt()
                  } else if (startNameWidth > canUseWidth / 2f) {
                        startPoiView.maxWidth = (canUseWidth - endNameWidth).toInt()
                  } else if (endNameWidth > canUseWidth / 2f) {
                        endPoiView.maxWidth = (canUseWidth - startNameWidth).toInt()
                  }
            }

            /**
             * The bundled connect drawable shows while the remote icon loads; the adapter passes
             * an empty string when the entry has no icon URL.
             */
            fun setConnectIcon(urlStr: String?) {
                  Glide.with(itemView.context)
                        .asDrawable()
                        .placeholder(R.drawable.ic_one_price_connect)
                        .load(urlStr)
                        .into(connectIconView)
            }

            fun setEndPoiText(name: String) {
                  endPoiView.text = name
            }

            /**
             * A null tag hides the view and clears its text so a reused row shows no earlier tag.
             * Otherwise text color, fill, stroke width and stroke color all come from the tag,
             * with 2dp corners.
             */
            fun setItemTag(tag: RpcPoiBaseInfoTag?) {
                  if (tag!= null) {
                        tagView.text = tag.name ?: ""
                        tagView.setTextColor(parseColor(tag.contentColor))
                        val gradientDrawable = GradientDrawable().apply {
                              cornerRadius = UiUtils.dip2px(itemView.context, 2f).toFloat()
                              setColor(parseColor(tag.backgroundColor))
                              setStroke(tag.borderWidth.toInt(), parseColor(tag.borderColor))
                        }
                        tagView.background = gradientDrawable
                        tagView.visibility = View.VISIBLE
                  } else {
                        tagView.text = ""
                        tagView.visibility = View.GONE
                  }
            }

            fun setOnClickListener(listener: View.OnClickListener) {
                  itemView.setOnClickListener(listener)
            }

            /**
             * Uses the same asset font that calculatePoiAddressMaxWidth measured with, so drawn
             * and measured widths agree; if loading does not complete, the view keeps its current
             * typeface.
             */
            fun setPrice(price: String) {
                  priceView.text = price
                  tryCatch{
                        val barlow_semi_condensed_medium: Typeface = Typeface.createFromAsset(
                              itemView.context.assets,
                              "fonts/BarlowSemiCondensedMedium.ttf"
                        )
                        if (barlow_semi_condensed_medium!= null) {
                              priceView.typeface = barlow_semi_condensed_medium
                        }
                  }
            }

            fun setPriceColor(colorStr: String) {
                  priceView.setTextColor(parseColor(colorStr))
            }

            fun setStartPoiText(name: String) {
                  startPoiView.text = name
            }

      }

}

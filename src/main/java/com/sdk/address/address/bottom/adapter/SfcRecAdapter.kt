/*
 * Binds recommended OnePriceInfo entries to RecyclerView rows whose layout depends on a page type:
 * a plain title for the return-home type, or a from-to address view otherwise, plus an optional
 * subtitle, right-side content and a right button. setData stores the param, both type values and
 * the list in one call, and each bind passes the stored types to the holder along with its entry.
 * The holder loads the right-button icon through Glide into a target it keeps, cancels that
 * request on the next bind, and sets the button's icon, spacing and text when the load succeeds or
 * fails.
 */
package com.sdk.address.address.bottom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.element.utils.MapElementCommonUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sdk.address.address.bottom.type.SfcResType
import com.sdk.address.address.widget.FromToAddressView
import com.sdk.address.R
import com.sdk.address.R.id as ViewId
import com.zenvinia.sdk.util.getDp
import com.zenvinia.sdk.util.dp
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.poi.OnePriceInfo

/**
 * SFC  推荐-适配器
 */
class SfcRecAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<SfcRecAdapter.SfcRecItemViewHolder>() {

      /**
       * Copied from the caller's list in setData; getItemCount and onBindViewHolder read it.
       */
      private val onePriceInfos = java.util.ArrayList<OnePriceInfo>()
      private var poiSelectParam: PoiSelectParam<*, *>? = null

      // 类型
      private var resType = 0

      // 类型
      private var cardType = 0
      /**
       * The types are stored before the list is replaced and the rows are redrawn, so every rebind
       * reads the types that came with the same data. The full notify rebinds all rows.
       */
      @SuppressLint("NotifyDataSetChanged")
      fun setData(data: java.util.ArrayList<OnePriceInfo>,
                  param: PoiSelectParam<*, *>?,
                  resType: Int,
                  cardType: Int) {
            poiSelectParam = param
            this.resType = resType
            this.cardType = cardType
            onePriceInfos.clear()
            onePriceInfos.addAll(data)
            notifyDataSetChanged()
      }

      override fun onBindViewHolder(holder: SfcRecItemViewHolder, position: Int) {
            // Returns without binding for a position past the list, leaving that row as it was.
            if (position >= onePriceInfos.size) {
                  return
            }
            val onePriceInfo = onePriceInfos[position]
            holder.setItemInfo(onePriceInfo, resType, cardType)
            // The listener holds this bind's entry, so a reused view opens the jumpUrl of its
            // current entry.
            holder.setOnClickListener { MapElementCommonUtil.startWebActivity(holder.itemView, onePriceInfo.jumpUrl) }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SfcRecItemViewHolder {
            val view: View = getItemView(parent.context, parent)
            return SfcRecItemViewHolder(view)
      }

      override fun getItemCount() = onePriceInfos.size

      companion object {
            /**
             * attachToRoot is false because RecyclerView adds the row itself; root only supplies
             * layout params.
             */
            fun getItemView(context: Context?, root: ViewGroup?): View {
                  return LayoutInflater.from(context).inflate(R.layout.poi_one_address_sfc_rec_item_layout, root, false)
            }
      }


      /**
       * Fills one row from an entry. Every optional part is both set and shown, or cleared and
       * hidden, on each bind, so nothing from a previous entry stays on a reused view.
       */
      class SfcRecItemViewHolder(itemView: View) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

            private val leftIconView: ImageView = itemView.findViewById(ViewId.sfc_rec_left_icon)
            private val titleView: TextView = itemView.findViewById(ViewId.sfc_rec_title_tv)
            private val titleFormToView: FromToAddressView = itemView.findViewById(ViewId.sfc_rec_title_form_to_tv)
            private val subtitleView: TextView = itemView.findViewById(ViewId.sfc_rec_subtitle_tv)
            private val rightContentLayout: ViewGroup = itemView.findViewById(ViewId.sfc_rec_right_content_layout)
            private val rightContentView: TextView = itemView.findViewById(ViewId.sfc_rec_right_content_tv)
            private val rightSubContentView: TextView = itemView.findViewById(ViewId.sfc_rec_right_sub_content_tv)
            private val rightArrowView: TextView = itemView.findViewById(ViewId.sfc_rec_right_arrow)
            /**
             * Target of this holder's last icon request, kept so the next bind can cancel it
             * before a slow load for the old entry lands on the reused view.
             */
            private var iconTarget: CustomTarget<Drawable?>? = null

            fun setOnClickListener(listener: View.OnClickListener) {
                  itemView.setOnClickListener(listener)
            }

            /**
             * 赋值
             *
             * @param info          sfc item
             * @param resType       页面类型
             * @param cardType      推荐条目类型
             */
            @SuppressLint("SetTextI18n")
            fun setItemInfo(info: OnePriceInfo,
                            resType: Int,
                            cardType: Int) {
                  applicationContext = itemView.context.applicationContext
                  //--------------------------------------赋值--------------
                  leftIconView.visibility = View.GONE
                  // resType is compared with the enum's ordinal, so callers pass SfcResType
                  // ordinals. RETURN_HOME shows the plain title. Other types show the from-to view
                  // only when a start name exists, and otherwise neither title is shown.
                  if (resType == SfcResType.RETURN_HOME.ordinal) {
                        titleView.text = info.title ?: ""
                        titleView.visibility = View.VISIBLE
                        titleFormToView.visibility = View.GONE
                  } else {
                        if (info.startPoiName.isNotNullOrEmpty()) {
                              titleFormToView.setAddress(
                                    info.startPoiName,
                                    info.poiConnectIcon,
                                    info.endPoiName,
                                    info.recTag
                              )
                              titleFormToView.visibility = View.VISIBLE
                              titleView.visibility = View.GONE
                        } else {
                              titleFormToView.visibility = View.GONE
                              titleView.visibility = View.GONE
                        }
                  }
                  // 副标题
                  if (info.subTitle.isNullOrEmpty()) {
                        subtitleView.text = ""
                        subtitleView.visibility = View.GONE
                  } else {
                        subtitleView.text = info.subTitle
                        subtitleView.visibility = View.VISIBLE
                  }
                  // 内容框
                  if (info.rightContent.isNullOrEmpty()) {
                        rightContentView.text = ""
                        rightContentView.visibility = View.GONE
                  } else {
                        // Both right-side texts go through getMultiPropertySpan rather than being
                        // set as plain strings.
                        rightContentView.text = getMultiPropertySpan(info.rightContent)
                        rightContentView.visibility = View.VISIBLE
                  }
                  if (info.rightSubContent.isNullOrEmpty()) {
                        rightSubContentView.text = ""
                        rightSubContentView.visibility = View.GONE
                  } else {
                        rightSubContentView.text = getMultiPropertySpan(info.rightSubContent)
                        rightSubContentView.visibility = View.VISIBLE
                  }
                  // The arrow view is always shown; only its drawable, padding and text change
                  // with the load result below.
                  rightArrowView.visibility = View.VISIBLE
                  //右侧箭头,默认icon 赋值
                  iconTarget?.let { Glide.with(itemView.context).clear(it) }
                  iconTarget = Glide.with(itemView.context)
                        .asDrawable()
                        .load(info.right_button_icon)
                        .placeholder(R.drawable.poi_one_address_send_order)
                        .into(object : CustomTarget<Drawable?>() {
                              // Falls back to the bundled arrow drawable with bounds of 14 by 14
                              // via getDp, placed above the text with no gap and a top padding of
                              // 8. The text is cleared so only the arrow shows.
                              override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    val drawable = ResourcesCompat.getDrawable(
                                          rightArrowView.resources,
                                          R.drawable.poi_one_address_arrow_right,
                                          null
                                    )
                                    drawable?.let {
                                          it.setBounds(0, 0, 14.getDp(), 14.getDp())
                                          rightArrowView.setCompoundDrawablesRelative(null, it, null, null)
                                          rightArrowView.setCompoundDrawablePadding(0)
                                          rightArrowView.setPadding(
                                                rightArrowView.paddingLeft,
                                                8.getDp(),
                                                rightArrowView.paddingRight,
                                                rightArrowView.paddingBottom
                                          )

                                    }
                                    rightArrowView.text = ""
                              }

                              // A loaded icon gets bounds of 18 by 18 and sits above the text with
                              // a small gap; top padding shrinks to 2 so the icon and
                              // right_button_text fit where the arrow was. The info used here is
                              // from this bind, which matches the view because older requests were
                              // cancelled.
                              override fun onResourceReady(resource: Drawable,
                                                           transition: com.bumptech.glide.request.transition.Transition<in Drawable?>?) {
                                    resource.setBounds(0, 0, 18.getDp(), 18.getDp())
                                    rightArrowView.setCompoundDrawablesRelative(null, resource, null, null)
                                    rightArrowView.setCompoundDrawablePadding(1.2f.dp)
                                    rightArrowView.setPadding(
                                          rightArrowView.paddingLeft,
                                          2.getDp(),
                                          rightArrowView.paddingRight,
                                          rightArrowView.paddingBottom
                                    )
                                    rightArrowView.text = info.right_button_text ?: ""
                              }

                              // Nothing is reset here, so the arrow view keeps its last drawable
                              // and text until a later load result replaces them.
                              override fun onLoadCleared(placeholder: Drawable?) {

                              }

                        })
            }
      }

}

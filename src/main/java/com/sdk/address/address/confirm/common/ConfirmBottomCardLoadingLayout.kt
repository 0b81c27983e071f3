/*
 * A skeleton placeholder for the confirm card while it loads. Construction inflates the layout
 * into this view and looks up five MapSkeletonLoadingView rows: a title, a subtitle and three
 * items. showAnim and stopAnim then start or stop all five together.
 */
package com.sdk.address.address.confirm.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.common.widget.MapSkeletonLoadingView
import com.sdk.address.R

class ConfirmBottomCardLoadingLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private val titleView: MapSkeletonLoadingView
  private val subtitleView: MapSkeletonLoadingView
  private val item1View: MapSkeletonLoadingView
  private val item2View: MapSkeletonLoadingView
  private val item3View: MapSkeletonLoadingView

  init {
    LayoutInflater.from(context).inflate(R.layout.common_confirm_card_loading_layout, this)
    titleView = findViewById(R.id.card_loading_title)
    subtitleView = findViewById(R.id.card_loading_subtitle)
    item1View = findViewById(R.id.card_loading_item1)
    item2View = findViewById(R.id.card_loading_item2)
    item3View = findViewById(R.id.card_loading_item3)
  }

  /**
   * Starts the five rows in the order they were looked up. stopAnim stops the same five rows, so
   * callers should pair the two calls.
   */
  fun showAnim() {
    titleView.startAnim()
    subtitleView.startAnim()
    item1View.startAnim()
    item2View.startAnim()
    item3View.startAnim()
  }

  fun stopAnim() {
    titleView.stopAnim()
    subtitleView.stopAnim()
    item1View.stopAnim()
    item2View.stopAnim()
    item3View.stopAnim()
  }
}

/*
 * Shows an interception popup with the start and end city and address, a price, and buttons to
 * modify the address or confirm the order. setData and setListener only store their arguments.
 * initViews binds data once, so data set after the views are created is not shown. Every button
 * dismisses first and then notifies the listener, and every dismissal, including the close button,
 * also reaches the listener as onDismissed.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.content.DialogInterface
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class LargeOrderInterceptDialog : SimplePopupBase() {

  /**
   * A null listener makes all button and dismissal callbacks no-ops.
   */
  private var listener: Listener? = null
  private var data: Data? = null

  /**
   * These views are assigned in initViews; touching them earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mTitle: TextView
  private lateinit var mClose: View
  private lateinit var mStartAddressCity: TextView
  private lateinit var mStartAddressName: TextView
  private lateinit var mEndAddressCity: TextView
  private lateinit var mEndAddressName: TextView
  private lateinit var mPrice: TextView
  private lateinit var mModifyAddressButton: Button
  private lateinit var mConfirmOrderButton: Button

  override fun getLayoutId(): Int {
    return R.layout.dialog_large_order_intercept
  }

  override fun initViews() {
    with(rootView) {
      mTitle = findViewById(R.id.dialog_title)
      mClose = findViewById(R.id.dialog_close)
      mStartAddressCity = findViewById(R.id.start_address_city)
      mStartAddressName = findViewById(R.id.start_address_name)
      mEndAddressCity = findViewById(R.id.end_address_city)
      mEndAddressName = findViewById(R.id.end_address_name)
      mPrice = findViewById(R.id.price)
      mModifyAddressButton = findViewById(R.id.modify_address)
      mConfirmOrderButton = findViewById(R.id.confirm_order)
    }

    // Close calls no action callback; the listener still gets onDismissed through onDismiss.
    mClose.setOnClickListener {
      dismiss()
    }
    mModifyAddressButton.setOnClickListener {
      dismiss()
      listener?.onModifyAddress()
    }
    mConfirmOrderButton.setOnClickListener {
      dismiss()
      listener?.onConfirm()
    }
    bindData()
  }

  private fun bindData() {
    // Without data the views keep their layout defaults.
    val data = data ?: return
    mTitle.text = data.title
    // Only the start city is highlighted; the end city is set as plain text.
    mStartAddressCity.text = HighlightUtil.highlightWithDefaultColor(context, data.startCity)
    mStartAddressName.text = data.startAddressName
    mEndAddressCity.text = data.endCity
    mEndAddressName.text = data.endAddressName
    // Any exception while loading the asset font, including a null assets reference, yields a null
    // typeface instead of crashing.
    val barlowCusTypeFace = try {
      Typeface.createFromAsset(context?.assets, "fonts/Barlow_Medium.ttf")
    } catch (ex: Exception) {
      null
    }
    mPrice.text = HighlightUtil.applyScrollNumberSpans(data.price, 0f, 1f,
      26, // format symbol size
      26, // decimal point size
      barlowCusTypeFace)
    mModifyAddressButton.text = data.modifyAddressButtonText
    mConfirmOrderButton.text = data.confirmOrderButtonText
  }

  /**
   * Stores data only; it has to come before initViews for the views to show it.
   */
  fun setData(data: Data) {
    this.data = data
  }

  fun setListener(listener: Listener?) {
    this.listener = listener
  }

  /**
   * onDismissed fires for every dismissal, including those triggered by the modify and confirm
   * buttons.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    listener?.onDismissed()
  }

  /**
   * All fields are non-null strings, so bindData needs no per-field null checks.
   */
  data class Data(
    val title: String,
    val startCity: String,
    val startAddressName: String,
    val endCity: String,
    val endAddressName: String,
    val price: String,
    val modifyAddressButtonText: String,
    val confirmOrderButtonText: String,
  )

  interface Listener {

    fun onModifyAddress()
    fun onConfirm()
    fun onDismissed()
  }
}

/*
 * A failure state for the confirm card: it inflates its layout into itself on construction and
 * exposes only the failure button, whose click handler callers set or clear through
 * setFailBtnListener.
 */
package com.sdk.address.address.confirm.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sdk.address.R

class ConfirmBottomCardFailLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private val failBtn: TextView

  init {
    LayoutInflater.from(context).inflate(R.layout.common_confirm_card_fail_layout, this)
    failBtn = findViewById(R.id.loading_fail_btn)
  }

  /**
   * Passing null removes the click handler.
   */
  fun setFailBtnListener(listener: View.OnClickListener?) {
    failBtn.setOnClickListener(listener)
  }
}

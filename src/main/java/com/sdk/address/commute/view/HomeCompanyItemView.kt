/*
 * A row for a home or company address that either invites the user to set one or shows the saved
 * address with a revise area. The title comes from the item_name XML attribute, and initView
 * stores the type value and the callback. updateViewWithData switches between the two states and
 * wires exactly one hot area to onClick, which reports the stored type to the callback.
 */
package com.sdk.address.commute.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.sdk.util.SystemUtil
import com.sdk.address.R
import com.sdk.address.util.LogUtils
import com.sdk.address.util.UiUtils
import com.sdk.poibase.model.common.RpcCommonPoi

/***Home or Company item view  constructor*/
class HomeCompanyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Stays 0 until initView is called, and is passed back unchanged in every callback.
     */
    private var itemType = 0
    private var callback: IClickHomeCompanyItemCallback? = null

    private val menuView: View
    private val addressView: TextView
    private val toSetView: View
    private val toSetHotAreaView: View
    private val reviseHotAreaView: View

    init {
        val padding = UiUtils.dip2px(context, 15f)
        // Sets 15dp padding on all four sides.
        setPadding(padding, padding, padding, padding)

        inflate(context, R.layout.commute_view_home_company_item, this)
        val titleView: TextView = findViewById(R.id.home_company_item_name_view)
        menuView = findViewById(R.id.home_company_item_menu_view)
        addressView = findViewById(R.id.home_company_item_address_view)
        toSetView = findViewById(R.id.home_company_item_to_set_view)
        toSetHotAreaView = findViewById(R.id.home_company_item_to_set_hot_area)
        reviseHotAreaView = findViewById(R.id.home_company_item_revise_hot_area)

        // Caps the address at half the screen width, for example 540 px on a 1080 px wide screen.
        addressView.maxWidth = (SystemUtil.getScreenWidth() * 0.5f).toInt()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeCompanyItemView)
        val itemName = typedArray.getString(R.styleable.HomeCompanyItemView_item_name)
        typedArray.recycle()
        titleView.text = itemName
    }

    /**init view*/
    fun initView(type: Int, listener: IClickHomeCompanyItemCallback) {
        // Callbacks are delivered only after this call; earlier clicks are dropped by the
        // null-safe calls in onClick.
        callback = listener
        itemType = type
    }

    /**click event*/
    override fun onClick(v: View?) {
        // Which hot area was clicked picks the callback, and both callbacks receive the same
        // stored type.
        when (v?.id) {
            R.id.home_company_item_to_set_hot_area -> {
                callback?.onClickToSet(itemType)
            }
            R.id.home_company_item_revise_hot_area -> {
                callback?.onClickMenu(itemType)
            }

        }
    }

    /**
     * update item view with poi data
     */
    fun updateViewWithData(data: RpcCommonPoi?) {
        LogUtils.i(TAG, "updateViewWithData() displayName== ${data?.displayName}")
        // Null data and a poi with an empty displayName both count as not set.
        if (null == data || TextUtils.isEmpty(data.displayName)) {
            addressView.text = null
            addressView.visibility = View.GONE

            toSetView.visibility = View.VISIBLE
            toSetHotAreaView.visibility = View.VISIBLE
            // Only one hot area holds this view as its listener at a time, so each state can
            // report just one of onClickToSet and onClickMenu.
            toSetHotAreaView.setOnClickListener(this)

            reviseHotAreaView.visibility = View.GONE
            reviseHotAreaView.setOnClickListener(null)

        } else {
            toSetView.visibility = View.GONE

            addressView.text = data.displayName
            addressView.visibility = View.VISIBLE

            reviseHotAreaView.visibility = View.VISIBLE
            // Once an address is shown, the revise area leads to onClickMenu with the stored type.
            reviseHotAreaView.setOnClickListener(this)

            toSetHotAreaView.visibility = View.GONE
            toSetHotAreaView.setOnClickListener(null)
        }
    }

    interface IClickHomeCompanyItemCallback {
        fun onClickMenu(itemType: Int)

        fun onClickToSet(itemType: Int)
    }

    companion object {
        private const val TAG = "HomeCompanyItemView"
    }
}

/*
 * SugHomeCompanyItemView is a row whose icon, title and hint text come from XML attributes, with a
 * content line filled by setContent. Empty content shows the hint followed by a 12dp edit icon,
 * while real content shows plain text. Taps on the more child and on the whole row both go through
 * CompanyItemClickListener, keyed by flag. That listener reads itemClickListener at click time, so
 * the callback can be assigned after construction.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.sdk.address.R
import com.sdk.address.util.UiUtils

class SugHomeCompanyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    val titleView: TextView
    val contentView: TextView
    /**
     * Loaded once in init with 12dp bounds. setCompoundDrawables draws a drawable at its bounds,
     * so without them the icon would not appear.
     */
    val iconDrawable: Drawable?
    val hintText: String?
    @JvmField
    var itemClickListener: IItemClickListener?  = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_sug_home_company_item_view, this)
        val iconView = findViewById<ImageView>(R.id.home_company_item_icon_view)
        titleView = findViewById(R.id.home_company_item_title_view)
        contentView = findViewById(R.id.home_company_item_content_view)

        val moreView = findViewById<View>(R.id.home_company_item_more_view)
        moreView.setOnClickListener(CompanyItemClickListener(0))

        // With null attrs, the getters return null, leaving the icon, title and hint empty. The
        // array must be recycled after reading.
        val array = context.obtainStyledAttributes(attrs, R.styleable.SugHomeCompanyItemView)
        val drawable = array.getDrawable(R.styleable.SugHomeCompanyItemView_item_icon)
        val majorName = array.getString(R.styleable.SugHomeCompanyItemView_item_major_name)
        hintText = array.getString(R.styleable.SugHomeCompanyItemView_item_hint)
        array.recycle()

        iconView.setImageDrawable(drawable)
        titleView.setText(majorName)

        iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.poi_one_address_edit_common_address, null)
        if (iconDrawable != null) {
            val size = UiUtils.dip2px(context, 12f)
            iconDrawable.setBounds(0, 0, size, size)
        }

        // Must run after hintText and iconDrawable are assigned, so the row starts out showing the
        // hint with the edit icon.
        setContent(null)

        val itemClickListener = CompanyItemClickListener(1)
        setOnClickListener(itemClickListener)
    }

    fun setContent(contentStr: String?) {
        // TextUtils.isEmpty treats null and "" the same, so both show the hint.
        if (TextUtils.isEmpty(contentStr)) {
            contentView.text = hintText
            contentView.setCompoundDrawables(null, null, iconDrawable, null)
        } else {
            contentView.text = contentStr
            contentView.setCompoundDrawables(null, null, null, null)
        }
    }

    fun setItemClickListener(listener: IItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Flag 0 calls onClickMore and flag 1 calls onClickItem. Any other flag, or a null
     * itemClickListener, makes the click do nothing.
     */
    private inner class CompanyItemClickListener(private val flag: Int) : OnClickListener {

        override fun onClick(v: View) {
            itemClickListener?.also {
                when (flag) {
                    0 -> {
                        it.onClickMore()
                    }
                    1 -> {
                        it.onClickItem()
                    }
                }
            }
        }
    }

    interface IItemClickListener {
        fun onClickItem()
        fun onClickMore()
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }
}

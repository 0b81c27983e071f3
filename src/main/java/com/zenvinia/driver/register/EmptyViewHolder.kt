package com.zenvinia.driver.register

import android.view.View
import com.zenvinia.driver.pages.base.BaseRecyclerViewHolder

class EmptyViewHolder(view: View) : BaseRecyclerViewHolder<RegisterGuideAdapter.Data>(view) {

    /**
     * The empty view shows no data, so nothing is set.
     */
    override fun bind(data: RegisterGuideAdapter.Data?, position: Int) {
    }

}

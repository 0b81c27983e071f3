package com.zenvinia.driver.register

import android.view.View
import com.zenvinia.driver.pages.base.BaseRecyclerViewHolder

class EmptyViewHolder(view: View) : BaseRecyclerViewHolder(view) {

    /**
     * Only casts the data. A non-null value of another type throws, and no views are set.
     */
    override fun bind(data: Any?, position: Int) {
        bind(data as RegisterGuideAdapter.Data?, position)
    }

    private fun bind(data: RegisterGuideAdapter.Data?, position: Int) {

    }

}

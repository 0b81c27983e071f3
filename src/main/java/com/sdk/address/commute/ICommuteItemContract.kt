/*
 * Defines the two sides of the commute screen: the host activity, which gives containers UI
 * services and collects their load results, and the item containers, whose lifecycle the host
 * drives. The host calls onCreateView, then onLoadData, then onActivityResult as results arrive,
 * and finally onDestroyView.
 */
package com.sdk.address.commute

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.sdk.poibase.AddressParam

/**
 * 通勤页面各个子模块需要留给外部交互的能力
 */
interface ICommuteItemContract {
    interface ICommuteActivity {
        fun getHostActivity(): Activity

        fun getSupportFragmentManager(): FragmentManager

        fun showLoadingView(
            cancelable: Boolean,
            listener: DialogInterface.OnCancelListener? = null
        )

        fun hideLoadingView()

        fun notifyDeleteHomeOrCompanyAddress()

        fun onInitLoadResult(container: ICommuteItemContainer, success: Boolean)

        fun closeCommuteRemind(onComplete: (ret: Boolean) -> Unit)
    }

    interface ICommuteItemContainer {
        fun onCreateView(
            inflate: LayoutInflater,
            parent: LinearLayout,
            addressParam: AddressParam<*, *>
        )

        fun onDestroyView()

        /**
         * Returning true promises a later onInitLoadResult call for this container, and the host
         * waits for it before showing content.
         */
        fun onLoadData(): Boolean {
            return false
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    }
}

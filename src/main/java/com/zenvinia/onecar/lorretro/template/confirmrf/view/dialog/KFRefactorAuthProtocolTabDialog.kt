/*
 * Shows up to two agreement pages, one for each non-null section of the init params, in a
 * ViewPager2 tied to a TabLayout, and shows or hides a confirm button per page. initView builds
 * the titles and fragments in matching order and precomputes a PageButtonState for each page index
 * into pageStates. It then attaches the adapter and the tab mediator, registers a page-change
 * callback and sets the button click handler. updateButtonState applies the stored state for the
 * current pager index, both at setup and on each page selection, and the click reports through
 * callback whether the current page is the Sfc one.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.DialogWithStopFunc
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorAuthProtocolFragment
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorAuthTabData
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorDialogInitParams
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import java.util.LinkedList

class KFRefactorAuthProtocolTabDialog(
    params: KFRefactorDialogInitParams.KFTabAgreementParams,
    private val callback: ((Boolean, Boolean) -> Unit)? = null,
    private val clickCallback: ((String) -> Unit)? = null
) : DialogWithStopFunc() {

    private val cheepDialog = params.cheepDialog
    private val sfcDialog = params.sfcDialog

    private var viewPager: ViewPager2? = null

    private var tabLayout: TabLayout? = null

    private var nextButton: TextView? = null

    /**
     * fragments and tabTitles are appended together, so index i in both lists describes the same
     * page; the tab mediator and pageStates both depend on this alignment.
     */
    private val fragments = LinkedList<Fragment>()
    private val tabTitles = LinkedList<String>()
    private var buttonContainer:View? = null

    override fun getLayout(): Int {
        return R.layout.kf_refactor_layout_auth_protocol_tab_dialog
    }

    override fun initView() {
        tabLayout = mRootView.findViewById(R.id.auth_protocol_tab_layout)
        viewPager = mRootView.findViewById(R.id.auth_protocol_view_pager)
        nextButton = mRootView.findViewById(R.id.auth_protocol_btn_next)
        buttonContainer = mRootView.findViewById(R.id.auth_protocol_btn_container)
        mRootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }


        //初始化各tab标题及对应页面
        cheepDialog?.let { dialogData ->
            tabTitles.add(dialogData.tabTitle ?: "")
            fragments.add(
                KFRefactorAuthProtocolFragment(
                    KFRefactorAuthTabData.Express(dialogData),
                    clickCallback
                )
            )
        }
        sfcDialog?.let { dialogData ->
            tabTitles.add(dialogData.tabTitle ?: "")
            fragments.add(
                KFRefactorAuthProtocolFragment(
                    KFRefactorAuthTabData.Sfc(dialogData),
                    clickCallback
                )
            )
        }
        //每个page对应的按钮状态初始化
        fragments.forEachIndexed { index, fragment ->
            (fragment as? KFRefactorAuthProtocolFragment)?.let { authFragment ->
                val buttonState = when (val tabData = authFragment.tabData) {
                    is KFRefactorAuthTabData.Express -> {
                        val data = tabData.data
                        // The Express page shows its button only when confirmButton is non-empty,
                        // is not the literal text "null", and both threeIntercept and hxzIntercept
                        // are non-null; for example, confirmButton "Agree" with hxzIntercept null
                        // hides the button.
                        val isShowConfirmButton =
                            !data.confirmButton.isNullOrEmpty() && data.confirmButton != "null" && data.threeIntercept != null && data.hxzIntercept != null
                        PageButtonState(
                            showBtnContainer = isShowConfirmButton,
                            showNextBtn = isShowConfirmButton,
                            buttonText = tabData.data.confirmButton
                        )
                    }

                    is KFRefactorAuthTabData.Sfc -> {
                        val confirmButton = tabData.data.confirmButton
                        // The Sfc page checks only the button text, with no intercept fields
                        // involved.
                        val isShowConfirmButton = !confirmButton.isNullOrEmpty() && confirmButton != "null"
                        PageButtonState(
                            showBtnContainer = isShowConfirmButton,
                            showNextBtn = isShowConfirmButton,
                            buttonText = tabData.data.confirmButton
                        )
                    }
                }
                // Keyed by list index, which is the same value the pager later reports as
                // currentItem.
                pageStates[index] = buttonState
            }
        }

        viewPager?.adapter = AuthProtocolFragmentStateAdapter(fragments)
        // Swiping is disabled, so pages change only through tab selection, which still fires
        // onPageSelected.
        viewPager?.isUserInputEnabled = false
        viewPager?.let {
            tabLayout?.let {
                // Both enclosing let blocks have already seen non-null views, so the !! here
                // relies on that check; each tab's title is looked up by position in tabTitles.
                TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
                    tab.text = tabTitles[position]
                }.attach()
            }
        }
        //根据不同page的数据源，变更按钮状态
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateButtonState()
            }
        })
        nextButton?.setOnClickListener {


            val itemIndex = viewPager?.currentItem ?: return@setOnClickListener
            // Without a callback the button click does nothing.
            val cb = callback ?: return@setOnClickListener

            val fragment = fragments[itemIndex] as? KFRefactorAuthProtocolFragment
            val tabData = fragment?.tabData
            // The first argument is always true, and the second is true only on the Sfc page. With
            // both sections present, index 1 is Sfc and gives cb(true, true), while index 0 gives
            // cb(true, false); with only sfcDialog present, index 0 is Sfc.
            if (tabData is KFRefactorAuthTabData.Sfc) {
                cb(true, true)
            } else {
                cb(true, false)
            }

        }

        // Applies the state for the initial page here, so the first page's button is set without
        // waiting for a page change.
        updateButtonState()


    }
    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones, so each
     * page keeps the tab data and click callback given in initView.
     */
    private inner class AuthProtocolFragmentStateAdapter(private val fragmentList: LinkedList<Fragment>) :
        FragmentStateAdapter(this@KFRefactorAuthProtocolTabDialog) {

        override fun getItemCount(): Int {
            return fragmentList.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }

    private data class PageButtonState(
        var showBtnContainer: Boolean,
        var showNextBtn: Boolean,
        var buttonText: String? = null
    )

    /**
     * Filled in initView and read only by updateButtonState.
     */
    private val pageStates = mutableMapOf<Int, PageButtonState>()

    private fun updateButtonState() {
        val pager = viewPager ?: return
        val currentItem = pager.currentItem

        /**
         * A page with no stored state leaves the button views as they were.
         */
        val state = pageStates[currentItem] ?: return

        buttonContainer?.visibility = if (state.showBtnContainer) View.VISIBLE else View.GONE

        nextButton?.visibility = if (state.showNextBtn) View.VISIBLE else View.GONE

        /**
         * A null buttonText is shown as an empty label.
         */
        nextButton?.text = state.buttonText ?: ""

    }

}

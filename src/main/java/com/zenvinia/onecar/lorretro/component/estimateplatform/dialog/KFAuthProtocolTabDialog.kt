/*
 * Shows a dialog with up to two tabbed pages, one per non-null intercept entry (cheepDialog first,
 * then sfcDialog), each hosted by a KFAuthProtocolFragment inside a ViewPager2. initView builds
 * the fragment and title lists in the same order and works out a button state for each page index.
 * It then wires the adapter, the tab mediator and a page-change callback, so updateButtons always
 * reflects the selected page. The confirm button and the close icon both report through callback
 * and differ only in its first argument, while clickCallback is handed to each fragment.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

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
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import java.util.LinkedList

class KFAuthProtocolTabDialog(
    params: DialogInitParams.TabAgreementParams,
    private val callback: ((Boolean, Boolean) -> Unit)? = null,
    private val clickCallback: ((String) -> Unit)? = null,
) : DialogWithStopFunc() {
    /**
     * View references stay null until initView runs, so updateButtons before that does nothing.
     */
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var nextButton: TextView? = null
    private var buttonContainer: View? = null

    private val cheepDialog: SendOrderResult.InterceptDialogData? = params.cheepDialog
    private val sfcDialog: SendOrderResult.InterceptDialogData? = params.sfcDialog

    /**
     * fragments and tabTitles are parallel: index i in each belongs to page i, and the tab
     * mediator reads tabTitles[position].
     */
    private val fragments = LinkedList<Fragment>()
    private val tabTitles = LinkedList<String>()
    /**
     * Keyed by page position; a position with no entry leaves the buttons as they were.
     */
    private val pageStates = mutableMapOf<Int, PageButtonState>()

    data class PageButtonState(
        var showBtnContainer: Boolean,
        var showNextBtn: Boolean,
        var buttonText: String? = null
    )


    /**
     * Returns the prebuilt instances held in the list instead of creating a new fragment per
     * position.
     */
    inner class AuthProtocolFragmentStateAdapter(private val fragmentList: LinkedList<Fragment>) :
        FragmentStateAdapter(this@KFAuthProtocolTabDialog) {

        override fun createFragment(position: Int): Fragment = fragmentList[position]

        override fun getItemCount(): Int = fragmentList.size
    }

    override fun getLayout(): Int = R.layout.layout_auth_protocol_tab_dialog

    override fun initView() {
        tabLayout = mRootView.findViewById(R.id.auth_protocol_tab_layout)
        viewPager = mRootView.findViewById(R.id.auth_protocol_view_pager)
        nextButton = mRootView.findViewById(R.id.auth_protocol_btn_next)
        buttonContainer = mRootView.findViewById(R.id.auth_protocol_btn_container)
        mRootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(ProtocolClickListener())

        cheepDialog?.let {
            // A missing title becomes an empty tab label, so the two lists stay the same length.
            tabTitles.add(it.tabTitle ?: "")
            val fragment = KFAuthProtocolFragment(AuthTabData.Express(it), clickCallback)
            fragments.add(fragment)
        }
        sfcDialog?.let {
            tabTitles.add(it.tabTitle ?: "")
            val fragment = KFAuthProtocolFragment(AuthTabData.Sfc(it), clickCallback)
            fragments.add(fragment)
        }

       // The loop index equals the page position because pages are added in list order.
       fragments.forEachIndexed { index, fragment ->
            if(fragment is KFAuthProtocolFragment) {
                val tabData = fragment.tabData
                val state = when(tabData) {
                    is AuthTabData.Express -> {
                        // Express needs real button text plus both intercepts: text "Agree" with
                        // hxzIntercept null hides the button. The literal string "null" counts as
                        // no text.
                        val isVisible = !tabData.data.confirmButton.isNullOrEmpty() && tabData.data.confirmButton != "null" && tabData.data.threeIntercept != null && tabData.data.hxzIntercept != null
                        PageButtonState(
                            showBtnContainer = isVisible,
                            showNextBtn = isVisible,
                            buttonText = tabData.data.confirmButton
                        )
                    }
                    is AuthTabData.Sfc -> {
                        // Sfc only checks the button text, not any intercept.
                        val isVisible = !tabData.data.confirmButton.isNullOrEmpty() && tabData.data.confirmButton != "null"
                        PageButtonState(
                            showBtnContainer = isVisible,
                            showNextBtn = isVisible,
                            buttonText = tabData.data.confirmButton
                        )
                    }
                }
                pageStates[index] = state
            }
       }

        viewPager?.adapter = AuthProtocolFragmentStateAdapter(fragments)
        // Swiping is off, so the page only changes through the tabs or from code.
        viewPager?.isUserInputEnabled = false
        viewPager?.let { vp ->
            tabLayout?.let { tl ->
                TabLayoutMediator(tl, vp, { tab, position -> tab.text = tabTitles[position] }).attach()
            }
        }

        // Keeps the button area in sync each time a different page is selected.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateButtons()
            }
        })
        nextButton?.setOnClickListener(ProtocolClickListener())
        // 初始化时也更新一次按钮状态
        updateButtons()
    }

    /**
     * Applies the stored state for vp.currentItem; with no pages, position 0 has no state and
     * nothing changes.
     */
    fun updateButtons() {
        viewPager?.let { vp ->
            val currentItem = vp.currentItem
            pageStates[currentItem]?.let { state ->
                buttonContainer?.visibility = if (state.showBtnContainer) View.VISIBLE else View.GONE
                nextButton?.visibility = if (state.showNextBtn) View.VISIBLE else View.GONE
                // A null text shows as empty rather than the word "null".
                nextButton?.text = state.buttonText ?: ""
            }
        }
    }

    /**
     * One listener class serves both views and dispatches on the clicked view's id.
     */
    inner class ProtocolClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.auth_protocol_btn_next -> {
                    // The confirm button reports (false, false).
                    callback?.invoke(false, false)
                    return
                }

                R.id.iv_close -> {
                    // The close icon reports (true, false); the dialog is not dismissed here.
                    callback?.invoke(true, false)
                    return
                }

                else -> {
                    return
                }
            }
        }
    }
}

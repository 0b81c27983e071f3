/*
 * Shows a two-tab message center for platform messages and the chat list. Each tab is a fragment
 * given the same IMBusinessParam from the launching intent. Creation requires that param to have a
 * positive sessionId and closes the screen otherwise. The fragments are built once and served by a
 * FragmentStateAdapter to a ViewPager2, while TabLayoutMediator labels each tab from a string
 * array by position. Closing and back handling log and report any exception rather than letting it
 * escape.
 */
package com.didi.beatles.im.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.didi.beatles.im.R
import com.didi.beatles.im.fragment.IMChatListFragment
import com.didi.beatles.im.fragment.IMPlatformMsgFragment
import com.didi.beatles.im.manager.IMChatTopNotificationManager
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.omega.IMTraceError
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.views.titlebar.CommonTitleBar
import com.didi.beatles.im.views.topview.IMChatTopNotificationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import android.view.View

/**
 * 消息中心
 */
class IMMessageCenterActivity : IMBaseFragmentActivity() {
    private val logTag = "IMMessageCenterActivity"
    private var mIMBusinessParam: IMBusinessParam? = null

    override fun finish() {
        try {
        super.finish()
        } catch (e: java.lang.Exception) {
            IMLog.e("im-sdk", "finish activity fail", e)
            IMTraceError.trackError("finish activity fail", e)
        }
    }


    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        val intent = intent
        try {
            mIMBusinessParam = intent.getParcelableExtra("business_param")

        } catch (e: Exception) {
            IMLog.e(logTag, "inValid ImBusinessParam Start IMMessageCenterActivity", e)
        }
        // Covers both a failed read above and a missing param; for example, a sessionId of 0 or -1
        // also closes the screen.
        if (mIMBusinessParam == null || mIMBusinessParam!!.sessionId <= 0) {
            IMLog.d(logTag, "inValid ImBusinessParam Start IMMessageCenterActivity")
            finish()
            return
        }
        IMLog.d(logTag, "ParseIntent mIMBusinessParam:" + mIMBusinessParam)
        setContentView(R.layout.im_activity_msg_center)
        val titleBar = this.findViewById<CommonTitleBar>(R.id.im_title_bar)
        titleBar?.run {
            setTitleBackground(IMResource.getDrawableID(R.color.white))
            setLeftBackListener { this@IMMessageCenterActivity.finish() }
            setTitle("消息中心")
        } ?: run {
            this@IMMessageCenterActivity.finish()
        }

        val topNotificationView = this.findViewById<IMChatTopNotificationView>(R.id.im_top_notification_view)
        topNotificationView.visibility = if (IMChatTopNotificationManager.isShowTopNotificationView(this)) View.VISIBLE else View.GONE

        // Each fragment gets its own Bundle, both holding the same param under the key
        // business_param.
        val platformMsgFragment = IMPlatformMsgFragment().apply {
            arguments = Bundle().apply {
                putParcelable("business_param", mIMBusinessParam)
            }
        }

        val chatListFragment = IMChatListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("business_param", mIMBusinessParam)
            }
        }
        // Tabs are labelled by position, so this array must list names in fragment order (platform
        // messages first, then chat list) and hold at least as many entries as there are
        // fragments.
        val tabs = resources.getStringArray(R.array.im_message_center_tab_names)

        val viewPagerAdapter = ViewPagerAdapter(this, arrayOf(platformMsgFragment, chatListFragment))
        val viewPager = findViewById<ViewPager2>(R.id.vp_msgcenter).apply {
            // Sized from the tab count so that pages beside the current one stay created instead
            // of being rebuilt on each swipe.
            offscreenPageLimit = tabs.size
            adapter = viewPagerAdapter
        }

        val tabLayout = this.findViewById<TabLayout>(R.id.im_msg_center_tabLayout)
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabs[position]
        }.attach()
    }

    /**
     * Only defers to the superclass, so a relaunch delivered here neither rereads the param nor
     * rebuilds the tabs.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Serves the prebuilt fragment instances by position, with the page count equal to the array
     * length.
     */
    class ViewPagerAdapter(
        activity: FragmentActivity,
        private val fragments: Array<Fragment>
    ) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    override fun onBackPressed() {
        try {
            finish()
        } catch (e: Exception) {
            IMLog.e(e)
            IMTraceError.trackError("im_msgcenter_aty_back_fail", e)
        }
    }
}

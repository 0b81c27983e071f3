/*
 * Hosts the chat list screen. On creation it reads an optional IMBusinessParam from the launching
 * intent and sets up the title bar and top notification banner. It then passes that same param to
 * an IMChatListFragment placed in the container. Closing and back handling log and report any
 * exception instead of letting it escape. The fragment is added only when the container is empty,
 * so recreating the activity does not stack a second copy.
 */
package com.didi.beatles.im.activity

import android.os.Bundle
import android.view.View

import com.didi.beatles.im.R
import com.didi.beatles.im.fragment.IMChatListFragment
import com.didi.beatles.im.manager.IMChatTopNotificationManager
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.omega.IMTraceError
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.views.titlebar.CommonTitleBar
import com.didi.beatles.im.views.topview.IMChatTopNotificationView

/**
 * im 聊天列表页面
 */
class IMChatListActivity : IMBaseFragmentActivity() {

    /**
     * Null when the intent carried no param; it is passed on to the fragment either way.
     */
    private var businessParam: IMBusinessParam? = null

    private val logTag = "IMChatListActivity"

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
        try {
            // A parcelable that cannot be read throws here, and the screen then closes instead of
            // showing a list without its business context.
            businessParam = intent.getParcelableExtra<IMBusinessParam?>("business_param")
        } catch (e: Exception) {
            IMLog.e(logTag, "inValid ImBusinessParam When Start Activity", e)
            finish()
            return
        }
        setContentView(R.layout.im_activity_chat_list)
        val titleBar = findViewById<CommonTitleBar>(R.id.im_title_bar)
        titleBar?.run {
            setTitleBackground(IMResource.getDrawableID(R.color.white))
            setLeftBackListener { finish() }
            setTitle("司乘对话")
        } ?: run {
            // Without a title bar there is no back control, so finish is requested.
            finish()
        }
        val topNotificationView = findViewById<IMChatTopNotificationView>(R.id.im_top_notification_view)
        topNotificationView.visibility = if (IMChatTopNotificationManager.isShowTopNotificationView(this@IMChatListActivity)) View.VISIBLE else View.GONE

        val imChatListFragment = IMChatListFragment()
        imChatListFragment.arguments = Bundle().apply {
            putParcelable("business_param", businessParam)
        }
        // After recreation the fragment manager restores the earlier fragment, so the new instance
        // is only used on a fresh start.
        if (supportFragmentManager.findFragmentById(R.id.chat_list_fragment_container) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.chat_list_fragment_container, imChatListFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        try {
            finish()
        } catch (e: Exception) {
            IMLog.e(e)
            IMTraceError.trackError("im_chatlist_aty_back_fail", e)
        }
    }

}

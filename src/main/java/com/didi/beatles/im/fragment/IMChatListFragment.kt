/*
 * Shows the user's chat sessions without the platform session, and opens a chat detail screen when
 * a row is tapped. onCreate reads an optional display cutoff time from the arguments.
 * onViewCreated wires up the empty-state text, the adapter and the RecyclerView. onResume starts
 * an asynchronous session load ordered by FeedSessionComparator, registers for session callbacks,
 * pulls messages and starts polling; onPause undoes the registration and stops polling. Results
 * arrive in onFeedSessionsLoad, which keeps the filtered sessions in sessionList so that click
 * positions map back to sessions, and a status update on any type-1 session starts a reload.
 */
package com.didi.beatles.im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.beatles.im.IMCommonContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.adapter.IMChatListAdapter
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.manager.IMPollingManager
import com.didi.beatles.im.module.IMFeedSessionCallback
import com.didi.beatles.im.module.IMSessionCallback
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.module.entity.IMChatListViewData
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.utils.IMLog

class IMChatListFragment : Fragment() , IMSessionCallback ,IMFeedSessionCallback {

    /**
     * Both modules are fetched from the IMManager singleton on first access; calls use ?. so a
     * null module skips the call.
     */
    private val sessionModuleLazy by lazy { IMManager.getInstance().sessionModel }
    private val messageModuleLazy by lazy { IMManager.getInstance().messageModel }

    private val comparator: Comparator<IMSession> = FeedSessionComparator

    private var chatNoMsgView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: IMChatListAdapter? = null
    /**
     * Kept in the same order as the adapter rows, so the click position indexes straight into this
     * list.
     */
    private var sessionList: List<IMSession>? = null
    /**
     * Stays 0 unless a business_param argument is supplied, and is passed to every session load.
     */
    private var afterThisTime: Long = 0

    private val TAG: String = "IMChatListFragment"

    /**
     * loadCount and loadType are passed unchanged to both loadSessionAndLastMessageAsync calls.
     */
    private val loadCount: Int = 3
    private val loadType: Int = 1

    private val platformSessionIdLazy by lazy { IMCommonContextInfoHelper.getPlatformSessionId() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        val imBusinessParam: IMBusinessParam? = bundle?.getParcelable("business_param")
        if (imBusinessParam != null) {
            afterThisTime = imBusinessParam.afterThisTimeToDisplay
            IMLog.d("IMChatListFragment afterThisTimeToDisplay=$afterThisTime")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Yields null when the fragment has no context, and in that case no view is created.
        val currentView: View? = context?.run {
            val view = LayoutInflater.from(context).inflate(R.layout.im_fragment_chat_list, container, false)
            view
        }
        return currentView
    }

    override fun onFeedSessionsLoad(
            sessions: List<IMSession>?,
            sessionStatus: Int,
            sessionType: Int
    ) {
        IMLog.d(TAG, "#onFeedSessionsLoad() $sessions")

        // 过滤掉平台会话
        val validSessions: List<IMSession>? = sessions?.filter {
            it.sessionId != platformSessionIdLazy
        }
        // A null or fully filtered list only toggles visibility; sessionList and the adapter keep
        // their previous contents.
        if (validSessions.isNullOrEmpty()) {
            chatNoMsgView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            chatNoMsgView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // Assigned before the rows are rebuilt so that clicks resolve against the list now
            // shown.
            sessionList = validSessions
            // adapter is null before onViewCreated, so an early callback stores sessionList but
            // builds no rows.
            adapter?.run {
                val newSessionList = ArrayList<IMChatListViewData>()
                for (session in validSessions) {
                    newSessionList.add(IMChatListViewData.convert2ChatListModel(session))
                }
                setAdapterData(newSessionList)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        IMLog.d(TAG, "#onHiddenChanged() $hidden")
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume so that session callbacks stop while the
        // fragment is not resumed.
        sessionModuleLazy?.unregisterSessionCallback(this)
        IMPollingManager.getInstance().stop()
    }

    override fun onResume() {
        super.onResume()
        IMLog.d(TAG, "#loadSessions()")
        // The load is started before the callback is registered, and both use this fragment as the
        // receiver.
        sessionModuleLazy?.loadSessionAndLastMessageAsync(loadCount, loadType,
                afterThisTime, comparator, this)
        sessionModuleLazy?.registerSessionCallback(this)
        // 拉取消息并启动轮询
        messageModuleLazy?.pullSingleMessage(-1, 0, 2)
        IMPollingManager.getInstance().start()
    }

    override fun onSessionLoad(sessions: List<IMSession>?) {
        IMLog.d(TAG, "#onSessionLoad() $sessions")
    }

    override fun onSessionOptionResult(sessions: List<IMSession>?, status: Int) {
        IMLog.d(TAG, "#onSessionOptionResult() $sessions")
    }

    override fun onSessionStatusUpdate(sessions: List<IMSession>?) {
        IMLog.d(TAG, "#onSessionStatusUpdate() $sessions")

        // 有类型为1的会话更新时重新拉取会话列表
        val session = sessions?.firstOrNull { it.type == 1 }
        if (session != null) {
            IMLog.d(TAG, "#loadSessions()")
            sessionModuleLazy?.loadSessionAndLastMessageAsync(loadCount, loadType, afterThisTime,
                    comparator, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chatNoMsgView = view.findViewById(R.id.im_chat_no_msg)

        adapter = IMChatListAdapter().apply {
            setItemClickCallback { pos, _ ->
                val session: IMSession? = sessionList?.get(pos)
                if (session != null) {
                    IMLog.d(TAG, "goSessionDetail ${session.sessionId}")
                    val intentParam = IMBusinessParam()
                    intentParam.sessionId = session.sessionId
                    // Self and peer ids are both derived from the session's userIds.
                    intentParam.selfUid = IMSession.getSelfId(session.userIds)
                    intentParam.peerUid = IMSession.getPeerId(session.userIds)
                    intentParam.businessId = session.businessId
                    intentParam.userDraft = session.draft
                    intentParam.sessionType = session.type
                    IMEngine.startChatDetailActivity(activity, intentParam, 1)
                } else {
                    IMLog.d(TAG, "goSessionDetail null")
                }
            }
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.im_chat_recyclerview).apply {
            // Setting the animator to null means that a full data refresh redraws without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(view.context)
            // The qualified this points to the fragment's adapter field rather than the
            // RecyclerView's own adapter property.
            adapter = this@IMChatListFragment.adapter
        }
    }

}

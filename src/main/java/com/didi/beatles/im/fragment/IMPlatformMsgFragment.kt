/*
 * Shows the message history of one IM session, passed in as a parcelable business param, in a
 * RecyclerView backed by MessageAdapter. onCreate builds the session, merges in the locally stored
 * copy and registers with EventBus. onResume registers a per-session message callback, pulls once
 * and loads a history page. onPause undoes that registration and clears unread state. Callback
 * results drive adapter updates, scroll position, read-status requests and exposure tracking for
 * type 4 sessions, while main-thread EventBus handlers refresh item state, read status and the
 * empty view.
 */
package com.didi.beatles.im.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.core.IMPushEngine
import com.didi.beatles.im.adapter.MessageAdapter
import com.didi.beatles.im.api.entity.IMSendMessageResponse
import com.didi.beatles.im.db.entity.IMMessageDaoEntity
import com.didi.beatles.im.event.IMMessageColloectionUpdateEvent
import com.didi.beatles.im.event.IMMessageEmptyEvent
import com.didi.beatles.im.event.IMMessageUpdateReadStatusEvent
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.manager.IMMessageReadStatusManager
import com.didi.beatles.im.module.IIMMessageModule
import com.didi.beatles.im.module.IIMSessionModule
import com.didi.beatles.im.module.IMMessageCallBackImp
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.module.entity.IMMessage
import com.didi.beatles.im.module.entity.IMSession
import com.didi.beatles.im.omega.IMMsgOmega
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.IMIdGenerator
import com.didi.beatles.im.utils.IMJsonUtil
import com.didi.beatles.im.utils.IMLog
import com.didi.beatles.im.utils.IMTextUtil
import com.didi.beatles.im.utils.UiThreadHandler
import com.didi.beatles.im.views.IMTipsToast
import com.didi.beatles.im.views.popup.IMMessageOperatePopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 厂商消息界面
 */
class IMPlatformMsgFragment : Fragment() {

    private val tag: String = "IMPlatformMsgFragment"
    /**
     * recycler view 加载页面个数, 分页加载
     */
    private val pageSize = 20
    private var recyclerView: RecyclerView? = null
    /**
     * Created in onViewCreated, so it is null before the view exists; every use goes through safe
     * calls and falls back to 0 or a no-op.
     */
    private var adapter: MessageAdapter? = null
    /**
     * Both modules are fetched from IMManager in onCreate only when a business param was given;
     * otherwise they stay null and all module calls are skipped.
     */
    private var sessionModel: IIMSessionModule? = null
    private var messageModel: IIMMessageModule? = null
    /**
     * Empty-state text shown instead of the list; onHistoryMessageLoad hides it again once
     * messages arrive.
     */
    private var noMsgView: TextView? = null

    /**
     * 无消息时背景
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun msgListIsEmpty(event: IMMessageEmptyEvent?) {
        // The event content is not read; only a session of type 4 swaps the list for the empty
        // view, and any other type ignores the event.
        if (null != session) {
            session?.let {
                if (it.type == 4) {
                    noMsgView?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                    IMLog.d(tag, "has set empty bg")
                }
            }
        }
    }

    /**
     * 当前界面会话
     */
    private var session: IMSession? = null

    /**
     * 进入时传入的业务参数
     */
    private var businessParam: IMBusinessParam? = null
    /**
     * Copied from the session in onCreate; both stay 0 when no business param was supplied.
     */
    private var businessId: Int = 0
    private var sessionId: Long = 0L

    /**
     * 消息回调
     */
    private var messageCallback: IMMessageCallBackImp? = null

    /**
     * Kept so that a new send error can cancel the toast still showing from the previous one.
     */
    private var toast: Toast? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument the let block is skipped, nothing is registered, and the host
        // activity is finished.
        businessParam = arguments?.getParcelable("business_param")
        businessParam?.let {
            sessionModel = IMManager.getInstance().sessionModel
            messageModel = IMManager.getInstance().messageModel
            // The session is first built from the param, then overwritten field by field with the
            // locally stored copy when one exists.
            session = IMSession.structureSession(businessParam)
            var sessionFromLocal: IMSession? = null
            sessionModel?.let {
                sessionFromLocal = it.getSessionFromLocal(businessParam!!.sessionId)
            }
            // Inside run, businessId refers to the session's own field. The read-status flag
            // becomes true only when ack == 1, and translation support only when lag_ty is
            // non-null; if the local copy has no extendSessionInfo, both flags keep their
            // structured values.
            if (sessionFromLocal != null) {
                session?.run {
                    sessionEnable = sessionFromLocal!!.sessionEnable
                    extendSessionInfo = sessionFromLocal!!.extendSessionInfo
                    recentMessages = sessionFromLocal!!.recentMessages
                    sessionName = sessionFromLocal!!.sessionName
                    type = sessionFromLocal!!.type
                    draft = sessionFromLocal!!.draft
                    businessId = sessionFromLocal!!.businessId
                    if (sessionFromLocal!!.extendSessionInfo != null) {
                        supportMsgReadStatus = sessionFromLocal!!.extendSessionInfo.ack == 1
                        supportTranslate = sessionFromLocal!!.extendSessionInfo.lag_ty != null
                    }
                }
            }

            //设置业务线id,方便加载正确的资源
            businessId = session?.businessId ?: 0
            sessionId = session?.sessionId ?: 0L
            // For type 4 the resource business id comes from the param rather than from the merged
            // session.
            if (session?.type == 4) {
                IMResource.setBusinessId(businessParam?.businessId ?: 0)
            } else {
                IMResource.setBusinessId(businessId)
            }
            EventBus.getDefault().register(this)
        } ?: activity?.finish()
    }

    /**
     * Returns null when there is no context; then no view exists and onViewCreated does not run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return context?.let {
            LayoutInflater.from(it).inflate(R.layout.im_fragment_platform_msg, container, false)
        }
    }

    /**
     * Besides its own adapter and listeners, this also tears down the shared IMMsgOmega and popup
     * singletons.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        adapter?.clearData()
        recyclerView?.clearOnScrollListeners()
        IMMsgOmega.getInstance().destory()
        IMMessageOperatePopup.onDestory()
    }

    /**
     * The adapter and listeners are cleared here as well, because the view can be destroyed while
     * the fragment lives on; the adapter field itself is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.clearData()
        recyclerView?.clearOnScrollListeners()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        IMLog.d(tag, "onHiddenChanged() $hidden")
    }

    override fun onPause() {
        super.onPause()
        //清除未读数
        if (session != null && session!!.supportMsgReadStatus) {
            IMMessageReadStatusManager.getInstance().reportByHand()
        }
        IMMessageReadStatusManager.getInstance().destory()
        sessionModel?.clearUnreadCount(sessionId)
        sessionModel?.clearHolders()
        IMManager.getInstance().clearIMRedDot()
        // Resets the foreground session id that onResume set, then unregisters the callback and
        // drops it so the next onResume builds a fresh one.
        IMPushEngine.holdMessageSessionId = 0L
        messageModel?.unregisterMessageCallback(sessionId)
        messageModel?.clearHolders()
        messageCallback?.let {
            messageCallback = null
        }
        IMTipsToast.cancelAll()
    }

    override fun onResume() {
        super.onResume()
        IMLog.d(tag, "onResume()")
        if (businessParam == null) {
            activity?.finish()
            return
        }
        //记录当前前台会话id
        IMPushEngine.holdMessageSessionId = sessionId
        //消息回调
        if (messageCallback == null) messageCallback = object : IMMessageCallBackImp() {
            override fun getSid(): Long {
                return sessionId
            }

            override fun onReceive(recommend: String) {

            }

            // New messages are fetched forward from the newest position the adapter holds, with
            // isNext true, so the next-page branch below handles the scrolling.
            override fun onReceive(newMessages: MutableList<out IMMessage>) {
                messageModel?.loadHistoryMessage(sessionId, adapter?.listMaxPosition
                        ?: 0L, pageSize, true)
            }

            override fun onHistoryMessageLoad(newMessages: MutableList<out IMMessage>?, isNext: Boolean) {
                // An empty or null page is still passed to the adapter as null with the same
                // isNext flag.
                if (newMessages == null || IMTextUtil.isEmpty(newMessages)) {
                    adapter?.loadHistoryList(null, isNext)
                    return
                }

                if (noMsgView != null && noMsgView!!.isShown) {
                    IMLog.d(tag, "hide nomsg show review")
                    noMsgView?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                }
                // Despite the name, this holds the last visible position, and it is read before
                // the adapter changes.
                val curFirstIndex = (recyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val loadSize = adapter?.loadHistoryList(newMessages, isNext)
                if (!isNext && curFirstIndex != RecyclerView.NO_POSITION) {
                    // When an older page arrives, the list scrolls to the count of loaded items,
                    // which keeps the earlier content in place; e.g. 20 prepended messages lead to
                    // position 20. Because of precedence, curFirstIndex - 2 is used only when
                    // loadSize is null.
                    recyclerView?.scrollToPosition(loadSize?.size ?: curFirstIndex - 2)
                } else {
                    // For a newer page, or when nothing was visible, the list jumps to the last
                    // item and then, 100 ms later, scrolls 300 px further down.
                    val position = adapter?.itemCount ?: 0
                    if (position > 0) {
                        recyclerView?.scrollToPosition(position - 1)
                    }
                    UiThreadHandler.postDelayed(Runnable { recyclerView?.scrollBy(0, 300) }, 100)
                }
                // Read status is requested only on non-next loads, and only for messages the
                // current user sent that are not yet marked read.
                if (!isNext && session != null && session!!.supportMsgReadStatus) {
                    val requestArray = ArrayList<Long>()
                    for (message in newMessages) {
                        if (message.isRead || message.senderUid != IMContextInfoHelper.getUid()) {
                            continue
                        }
                        requestArray.add(message.mid)
                    }
                    IMLog.i(tag, "request msgs read status,size is " + requestArray.size)
                    messageModel?.getMessageReadStatus(sessionId, requestArray)
                }

                // Exposure tracking for type 4 covers at most the first five messages; activity
                // ids 11 and 12 give a JSON list for IMMsgOmega and the string "11#12" for the
                // trace event.
                if (session?.type == 4 && !newMessages.isNullOrEmpty()) {
                    val param: MutableMap<String, Any> = mutableMapOf()
                    param["msg_id"] = session?.peerUid ?: 0
                    val activityIds: MutableList<Long> = ArrayList()
                    for (i in 0 until Math.min(newMessages.size, 5)) {
                        val message = newMessages[i]
                        val messageExtendInfo = message.getMessageExtendInfo()
                        activityIds.add(messageExtendInfo.activity_id.toLong())
                    }
                    param["sids"] = session?.sessionId ?: 0
                    param["activity_id"] = IMJsonUtil.jsonFromObject(activityIds)
                    IMMsgOmega.getInstance().track("ddim_detail_all_note_sw", param)
                    val activity_ids = StringBuilder()
                    for (i in activityIds.indices) {
                        activity_ids.append(activityIds[i])
                        if (i != activityIds.size - 1) {
                            activity_ids.append("#")
                        }
                    }
                    //上报曝光事件
                    IMTraceUtil.addBusinessEvent("ddim_service_item_content_sw")
                            .add("product_id", session!!.businessId)
                            .add("no_appid", session!!.peerUid)
                            .add("send_uid", session!!.peerUid)
                            .add("activity_id", activity_ids.toString())
                            .report()
                }

            }

            // A true flag updates the read marks in the adapter; a false flag only removes these
            // messages from the read-status manager's reported set.
            override fun onReadStatusChange(messages: MutableList<out IMMessage>, isSendOrPullStatus: Boolean) {
                if (isSendOrPullStatus) {
                    if (adapter != null) {
                        IMLog.i(tag, "update msgs has send")
                        adapter?.changeMsgReadStatus(messages)
                    }
                } else {
                    IMMessageReadStatusManager.getInstance().removeHasReportMsg(messages)
                }

            }

            // For errno 200000010 to 200000012 with non-empty text, a local message holding that
            // text is appended, scrolled to and saved through insertMessage; any other failure
            // with text shows a warning toast. In every case the sent message's item state is
            // refreshed at the end.
            override fun onSendStatusChanged(message: IMMessage, success: Int, response: IMSendMessageResponse) {
                response?.let {
                    if (messageModel != null && !it.isSuccess) {
                        val errmsg = it.errmsg
                        val errno = it.errno
                        when (errno) {
                            200000010, 200000011, 200000012 -> {
                                if (!TextUtils.isEmpty(errmsg)) {
                                    val uid = IMContextInfoHelper.getUid()
                                    val randid = IMIdGenerator.getInstance().randId
                                    val imMessageDaoEntity = IMMessageDaoEntity().apply {
                                        text_content = errmsg
                                        status = 200
                                        session_id = sessionId
                                        create_time = System.currentTimeMillis()
                                        type = 393217
                                    }
                                    val localMsg = IMMessage(imMessageDaoEntity)
                                    localMsg.senderUid = uid
                                    localMsg.content = errmsg
                                    // The unique id combines the session id with a random id, so
                                    // the local notice does not collide with server messages.
                                    localMsg.setUniqueId(sessionId, randid)
                                    adapter?.addItem(arrayListOf(localMsg))
                                    val position = adapter?.itemCount ?: 0
                                    if (position > 0) {
                                        recyclerView?.scrollToPosition(position - 1)
                                    }
                                    val mag = localMsg
                                    messageModel!!.insertMessage(mag)
                                }
                            }
                            else -> {
                                if (!TextUtils.isEmpty(errmsg)) {
                                    val toastIcon = R.drawable.im_toast_warm
                                    // The previous toast is cancelled and a new one is made
                                    // with this error text.
                                    toast?.cancel()
                                    toast = IMTipsToast.makeText(IMContextInfoHelper.getContext(), errmsg, Toast.LENGTH_SHORT, toastIcon)
                                    toast?.let { toast -> toast.show() }
                                }
                            }
                        }
                    }
                }
                adapter?.updateItemState(message)
            }
        }

        //注册消息相关回调
        messageModel?.registerMessageCallback(messageCallback!!, sessionId)
        //主动拉取一次消息
        messageModel?.pullSingleMessage(businessId, 0L, 2)
        //向后台拉取消息信息，会话id，时间，是否是下翻页
        val timeStamp: Long = adapter?.listMaxPosition ?: 0
        val isNext = timeStamp != 0L
        messageModel?.loadHistoryMessage(sessionId, timeStamp, pageSize, isNext)
    }

    override fun onStop() {
        super.onStop()
        adapter?.hidePopup()
        //更新im消息tab 消息已读数
        if (session != null && session!!.type == 4) {
            val sendDirectionMsgList = adapter?.allUnreadMsg
            messageModel?.updateReadStatus(sessionId, false, sendDirectionMsgList, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        noMsgView = view.findViewById(R.id.im_platform_no_msg)
        // The adapter gets the business and session ids resolved in onCreate and always receives
        // session type 4, whatever the merged session's type is.
        adapter = MessageAdapter(view.context, null, pageSize, businessId, sessionId, 4, session?.extendSessionInfo?.longPressActionList)
        recyclerView = view.findViewById(R.id.im_platform_recyclerview)
        recyclerView!!.let {
            // Item animations are disabled on this list.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any change in scroll state hides an open message popup.
                    adapter?.hidePopup()
                    // Audio and older history load only once scrolling stops. An older page is
                    // requested from the adapter's minimum position only when the first item is
                    // visible and the adapter allows more history.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //只有静止时才加载音频资源
                        val startIndex = (it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        val endIndex = (it.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        adapter?.loadAudio(startIndex, endIndex)
                        //只有静止时才加载历史消息
                        if (adapter != null && adapter!!.canLoadHistory()) {
                            if ((it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                                messageModel?.loadHistoryMessage(sessionId, adapter?.listMinPosition
                                        ?: 0L, pageSize, false)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Only messages whose sid matches the current session are refreshed; others in the event are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgCollection(event: IMMessageColloectionUpdateEvent) {
        val messages = event.updateMessages
        for (message in messages) {
            val sid = message.sid
            if (session != null && sid == session!!.sessionId) {
                adapter?.updateItemState(message)
            }
        }
    }

    /**
     * Collects the mid of each message and pushes their read status for this session; returns
     * early when the module is missing or the list is null or empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgReadStatus(event: IMMessageUpdateReadStatusEvent) {
        val list = event.list
        if (messageModel == null || list == null || list.size == 0) {
            return
        }
        val size = list.size
        val ids = ArrayList<Long>()
        for (i in 0 until size) {
            val message = list[i]
            ids.add(message.mid)
        }
        messageModel?.pushMessageReadStatus(sessionId, ids)
    }

}

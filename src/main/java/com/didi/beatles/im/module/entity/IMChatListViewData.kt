/*
 * Turns an IMSession into the display fields of one chat list row. convert2ChatListModel copies
 * the identity fields and formats lastModifyTime against the current date. It then builds an
 * unread-count status and picks the preview text. A draft takes priority over the last message,
 * and a failed last message overrides the unread status and its color.
 */
package com.didi.beatles.im.module.entity

import android.graphics.Color

import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody
import com.didi.beatles.im.utils.IMJsonUtil

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone

/**
 * Serializable lets rows go through Java serialization; every field is mutable and filled in by
 * convert2ChatListModel.
 */
class IMChatListViewData : Serializable {


    /**
     * 取自IMSession类的sessionId
     */
    var sessionId: Long = 0

    /**
     * 取自IMSession类的sessionImg
     */
    var avatar: String? = null

    /**
     * 取自IMSession类的sessionName
     */
    var title: String? = null

    /**
     * 取自IMSession类的lastModifyTime, 时间格式化后，显示的时间
     */
    var timeText: String? = null

    /**
     * 标签文本
     */
    var labelText: String? = null

    /**
     * 最新消息内容
     */
    var lastMsgText: String? = null



    /**
     * "（发送失败）"时为红色"#FF002A", "（未读x条）"，“（未读）”，时为紫色"#7F00FF";
     * 为空时，无此项
     */
    var statusDescColor = 0

    /**
     * 状态描述文本
     */
    var statusDesc: String? = null

    /**
     * 是否存在未读消息
     */
    var hasUnreadMsg: Boolean? = null

    companion object {

        /**
         * One Calendar in the default time zone is shared by every conversion, and each call
         * overwrites its time before reading fields from it.
         */
        private val calender by lazy { Calendar.getInstance(TimeZone.getDefault()) }

        fun convert2ChatListModel(imSession: IMSession): IMChatListViewData {
            val chatListViewData = IMChatListViewData()
            chatListViewData.sessionId = imSession.sessionId
            chatListViewData.avatar = imSession.sessionImg
            chatListViewData.title = imSession.sessionName

            // Only these two business ids get a label, taken from the extended info's stag; for
            // any other session labelText stays null.
            if (imSession.businessId == 1507 || imSession.businessId == 1518) {
                val imExtInfo = imSession.extendSessionInfo
                chatListViewData.labelText = imExtInfo?.stag
            }


            // 日期格式化
            val lastModifyTime = imSession.lastModifyTime
            val date = Date(lastModifyTime)
            calender.time = date
            val now = Calendar.getInstance()
            val format1 = SimpleDateFormat("HH:mm", Locale.getDefault())
            val format2 = SimpleDateFormat("MM月dd日", Locale.getDefault())
            val format3 = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
            // A different year gives the full date, and the same day of year gives only the time.
            // A day of year exactly one less gives 昨天, and anything else gives month and day. For
            // example, day 45 now against 44 stored gives 昨天, while 45 against 40 gives the
            // month-day form.
            val timeStr =
                     if (now[Calendar.YEAR] != calender[Calendar.YEAR]) {
                        format3.format(date)
                     } else if (now[Calendar.DAY_OF_YEAR] == calender[Calendar.DAY_OF_YEAR]) {
                        format1.format(date)
                     } else if (now[Calendar.DAY_OF_YEAR] - calender[Calendar.DAY_OF_YEAR] == 1) {
                        "昨天"
                     } else {
                        format2.format(date)
                     }
            chatListViewData.timeText = timeStr


            // 未读消息数
            var statusStr: String? = ""
            val unreadCount = imSession.unreadCount
            // Zero or negative counts give an empty status and hasUnreadMsg false. Exactly 1 gives
            // the form without a number, and 3 gives the form with 3 inside.
            if (unreadCount <= 0) {
                statusStr = ""
                chatListViewData.hasUnreadMsg = false
            } else if (unreadCount == 1) {
                statusStr = "(未读)"
                chatListViewData.hasUnreadMsg = true
            } else {
                statusStr = "(未读$unreadCount" + "条)"
                chatListViewData.hasUnreadMsg = true
            }
            chatListViewData.statusDesc = statusStr

            // The unread color is applied only when a non-empty status was built, so a row with no
            // unread messages keeps color 0.
            if (!chatListViewData.statusDesc.isNullOrEmpty() && !Objects.equals("null", chatListViewData.statusDesc)) {
                chatListViewData.statusDescColor = Color.parseColor("#7F00FF")
            }

            // 判断是否有草稿
            if (!imSession.draft.isNullOrEmpty() && !Objects.equals("null",imSession.draft)) {
                // A draft that is neither empty nor the text "null" replaces the preview and
                // clears the status, but statusDescColor keeps any color set above.
                chatListViewData.lastMsgText = "【草稿】${imSession.draft}"
                chatListViewData.statusDesc = ""
            } else {
                // 获取最新一条消息
                val lastMsgStruct: IMMessage? = imSession.lastMessageStruct
                if(null != lastMsgStruct && null != lastMsgStruct.daoEntity) {
                    // The preview depends on the message type. One type is parsed as an order
                    // status JSON body, several map to fixed bracketed tags, and any other type
                    // shows text_content unchanged.
                    chatListViewData.lastMsgText = when (lastMsgStruct.daoEntity.type) {
                        393219 -> {
                            val order = IMJsonUtil.objectFromJson(
                                lastMsgStruct.daoEntity.text_content,
                                IMOrderStatusChangeBody::class.java,
                                true
                            )
                            // format_type 1 shows the block text on one line, with newlines turned
                            // into spaces. format_type 2 joins block from and to with a hyphen. A
                            // failed parse or any other format_type gives an empty string.
                            if (null != order && order.format_type == 1) {
                                order.block?.text?.replace("\n", " ")
                            } else if (null != order  && order.format_type == 2) {
                                "${order.block.from}-${order.block.to}"
                            } else {
                                ""
                            }
                        }
                        393217,
                        393220 -> "【温馨提示】"

                        131072,
                        393224 -> "【语音】"

                        196608 -> "【图片】"

                        else -> {
                            lastMsgStruct.daoEntity.text_content
                        }
                    }

                    // Status 300 or 500 replaces the unread status, even an empty one, with the
                    // failure text and its color; this check runs only when no draft is shown.
                    if (lastMsgStruct.daoEntity != null && (lastMsgStruct.daoEntity.status == 300 || lastMsgStruct.daoEntity.status == 500)) {
                        chatListViewData.statusDesc = "(发送失败)"
                        chatListViewData.statusDescColor = Color.parseColor("#FF002A")
                    }
                }
            }

            return chatListViewData
        }
    }
}

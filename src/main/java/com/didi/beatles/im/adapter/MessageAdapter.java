package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.manager.IMMessageReadStatusManager;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.views.popup.IMMessageOperatePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of one session, oldest first. Pages from the message module are added at the end
 * (isNext) or the front; a short older page means there is no more history. A long press offers
 * the session's actions; received messages shown unread are queued for the read report.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private static final String TAG = "MessageAdapter";

    private final Context context;
    private final IMMessageOperatePopup.OnActionListener actionListener;
    private final int pageSize;
    private final int businessId;
    private final long sessionId;
    private final int sessionType;
    private final List<String> longPressActions;
    private final List<IMMessage> items = new ArrayList<>();
    private boolean hasMoreHistory = true;

    public MessageAdapter(Context context, IMMessageOperatePopup.OnActionListener actionListener, int pageSize,
                          int businessId, long sessionId, int sessionType, List<String> longPressActions) {
        this.context = context;
        this.actionListener = actionListener;
        this.pageSize = pageSize;
        this.businessId = businessId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.longPressActions = longPressActions;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Time of the newest message shown (ms), 0 when none. */
    public long getListMaxPosition() {
        return items.isEmpty() ? 0L : items.get(items.size() - 1).getCreateTime();
    }

    /** Time of the oldest message shown (ms), 0 when none. */
    public long getListMinPosition() {
        return items.isEmpty() ? 0L : items.get(0).getCreateTime();
    }

    public boolean canLoadHistory() {
        return hasMoreHistory;
    }

    /** Adds a loaded page; returns the messages added (null when none). */
    public List<IMMessage> loadHistoryList(List<? extends IMMessage> messages, boolean isNext) {
        if (messages == null || messages.isEmpty()) {
            if (!isNext) {
                hasMoreHistory = false;
            }
            return null;
        }
        List<IMMessage> added = new ArrayList<>();
        for (IMMessage message : messages) {
            if (indexOf(message.getMid()) < 0) {
                added.add(message);
            }
        }
        if (isNext) {
            items.addAll(added);
        } else {
            items.addAll(0, added);
            if (messages.size() < pageSize) {
                hasMoreHistory = false;
            }
        }
        notifyDataSetChanged();
        return added;
    }

    public void addItem(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Redraws the row of message (matched by its id). */
    public void updateItemState(IMMessage message) {
        if (message == null) {
            return;
        }
        int index = indexOf(message.getMid());
        if (index >= 0) {
            items.set(index, message);
            notifyItemChanged(index);
        }
    }

    /** Marks the given own messages read by the peer. */
    public void changeMsgReadStatus(List<? extends IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            int index = indexOf(message.getMid());
            if (index >= 0) {
                items.get(index).setRead(true);
                notifyItemChanged(index);
            }
        }
    }

    /** Received messages shown that are not read yet. */
    public List<IMMessage> getAllUnreadMsg() {
        long uid = IMContextInfoHelper.getUid();
        List<IMMessage> unread = new ArrayList<>();
        for (IMMessage message : items) {
            if (!message.isRead() && message.getSenderUid() != uid) {
                unread.add(message);
            }
        }
        return unread;
    }

    /**
     * Voice messages are shown as text in this list, so there is no audio to fetch for the rows
     * start..end; the range is logged.
     */
    public void loadAudio(int start, int end) {
        IMLog.d(TAG, "visible rows " + start + ".." + end + " of session " + sessionId + " (business " + businessId
                + ", type " + sessionType + ")");
    }

    public void hidePopup() {
        IMMessageOperatePopup.dismiss();
    }

    public void clearData() {
        items.clear();
        hasMoreHistory = true;
        notifyDataSetChanged();
    }

    private int indexOf(long mid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMid() == mid) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.im_item_platform_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IMMessage message = items.get(position);
        holder.time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getCreateTime())));
        holder.content.setText(message.getContent());
        if (!message.isRead() && message.getSenderUid() != IMContextInfoHelper.getUid()) {
            IMMessageReadStatusManager.getInstance().addReportMsg(Collections.singletonList(message));
        }
        holder.itemView.setOnLongClickListener(v -> {
            if (longPressActions == null || longPressActions.isEmpty()) {
                return false;
            }
            IMMessageOperatePopup.show(v, longPressActions, actionListener);
            return true;
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.im_msg_time);
            content = itemView.findViewById(R.id.im_msg_content);
        }
    }
}

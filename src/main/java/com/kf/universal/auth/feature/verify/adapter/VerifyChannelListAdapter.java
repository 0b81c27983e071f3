/*
 * Renders the verification channels as a single-choice list, where each row shows the channel
 * name, an icon loaded through Glide and a checkbox drawn as checked only at selectedPosition. A
 * click on a different row moves the selection, rebinds every row to redraw the checkboxes and
 * reports the new position and channel id to the listener. getSelectedChannelId maps the current
 * selection back to a channel id for the adapter's owner.
 */
package com.kf.universal.auth.feature.verify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zenvinia.rider.R;
import com.kf.universal.auth.api.verify.bean.VerifyBean;

import java.util.List;

public class VerifyChannelListAdapter extends RecyclerView.Adapter {

    private List<VerifyBean.ChannelBean> channels;
    /**
     * Defaults to 0, so the first channel shows as checked before any click.
     */
    private int selectedPosition;
    private OnChannelSelectListener selectListener;

    /**
     * Supplied by the owner, so icon loads follow the lifecycle that manager is bound to.
     */
    private RequestManager glideManager;

    public VerifyChannelListAdapter(List<VerifyBean.ChannelBean> channels, RequestManager glideManager, OnChannelSelectListener selectListener) {
        this.channels = channels;
        this.glideManager = glideManager;
        this.selectListener = selectListener;
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(int position, int channelId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView name;
        private ImageView checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            checkbox = itemView.findViewById(R.id.iv_checkbox);

            itemView.setOnClickListener(this);
        }

        public final void bind(int position) {
            VerifyBean.ChannelBean item = channels.get(position);
            name.setText(item.channelName);
            glideManager.load(item.icon)
                    .into(icon);
            checkbox.setImageResource(position == selectedPosition ? R.drawable.auth_btn_check_select : R.drawable.auth_btn_check_unselect);
        }

        @Override
        public void onClick(View v) {
            // Clicking the already checked row changes nothing and does not notify the listener.
            if (selectedPosition == getAdapterPosition()) return;
            selectedPosition = getAdapterPosition();
            // A full rebind is used because both the previously checked row and the new one need
            // new checkbox images.
            notifyDataSetChanged();
            if (selectListener != null)
                selectListener.onChannelSelected(selectedPosition, getSelectedChannelId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_verify_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }


    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Walks the list up to the selected index and returns that channel's id; if selectedPosition
     * is past the end, as on an empty list, it returns 0. Example: channels with ids 5 and 7 and
     * selectedPosition 1 give 7.
     */
    public final int getSelectedChannelId() {
        int selectedChannelId = 0;
        int index = 0;
        for (VerifyBean.ChannelBean item : channels) {
            if (index == selectedPosition) {
                selectedChannelId = item.channelID;
                break;
            }
            index++;
        }

        return selectedChannelId;
    }


}

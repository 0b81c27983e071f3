/*
 * Turns SideBarItem objects into sidebar list rows for SideBarAdapter. createView inflates a row
 * and caches its child views in a SimpleViewHolder tag. bindView fills that row according to the
 * item's what() code. A click hands the item's command to the delegate and then refreshes the
 * adapter. setAdapter must be called before any row is clicked, because the click handler uses the
 * adapter field without a check.
 */
package com.zenvinia.sdk.sidebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.ISidebarDelegate;

public class AbsSideBarRender implements Render {
    private SideBarAdapter adapter = null;
    private LayoutInflater inflater = null;
    protected Context context;
    private ISidebarDelegate delegate = null;

    /**
     * render构造函数
     */
    public AbsSideBarRender(ISidebarDelegate iSidebarDelegate, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.delegate = iSidebarDelegate;
        this.context = context;
    }

    /**
     * 设置adapter
     */
    public final void setAdapter(SideBarAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 获取bar的种类
     */
    @Override
    public final int getType(Object object) {
        // The cast throws ClassCastException for data that is not a SideBarItem, and
        // SideBarAdapter uses the returned code as the ListView view type.
        SideBarItem item = (SideBarItem) object;
        return item.what();
    }

    /**
     * 创建view
     */
    @Override
    public final View createView(Object object) {
        // The row is inflated without a parent, and bindView reads back the holder stored as the
        // tag, so it cannot bind rows that were not built here.
        View view = inflater.inflate(R.layout.sidebar_list_item_layout, null);

        SimpleViewHolder holder = new SimpleViewHolder();
        holder.root = view;
        holder.icon = (ImageView) view.findViewById(R.id.s_iv_message_image);
        holder.name = (TextView) view.findViewById(R.id.s_tv_message_name);
        holder.redDot = (TextView) view.findViewById(R.id.tv_hot_point_notice);
        holder.bubbleText = (TextView) view.findViewById(R.id.s_bubble_text);
        holder.bubbleImage = (ImageView) view.findViewById(R.id.s_bubble_img);

        view.setTag(holder);

        return view;
    }

    /**
     * 绑定view
     */
    @Override
    public final void bindView(View root, Object data) {
        try {
            SideBarItem item = (SideBarItem) data;
            SimpleViewHolder holder = (SimpleViewHolder) root.getTag();
            // Both bubble views are hidden first because ListView reuses rows; only a type 2 item
            // whose data is a String turns them back on.
            holder.bubbleText.setVisibility(View.GONE);
            holder.bubbleImage.setVisibility(View.GONE);
            // For type 1 the red dot follows getUnread(): an unread count of 3 shows it and 0
            // hides it.
            if (item.what() == 1) {
                holder.name.setText(item.getLabel());
                if (item.getUnread() > 0) {
                    holder.redDot.setVisibility(View.VISIBLE);
                } else {
                    holder.redDot.setVisibility(View.GONE);
                }
            } else if (item.what() == 2) {
                holder.name.setText(item.getLabel());
                if (item.getData() instanceof String) {
                    String bubbleStr = (String) item.getData();
                    holder.bubbleText.setText(bubbleStr);
                    holder.bubbleText.setVisibility(View.VISIBLE);

                    // The fixed drawable is loaded through Glide, tied to the render's context.
                    Glide.with(context).load(Integer.valueOf(R.drawable.kf_dynamic_sign_entrance)).into(holder.bubbleImage);
                    holder.bubbleImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.name.setText(item.getLabel());
                holder.redDot.setVisibility(View.GONE);
            }

            root.setOnClickListener(new EventHandler(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * view 对应的事件
     */
    private class EventHandler implements View.OnClickListener {
        private SideBarItem item = null;

        public EventHandler(SideBarItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            this.item.sendCommand(delegate, item, context);
            adapter.notifyDataSetChanged();
        }
    }
}

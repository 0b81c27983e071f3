package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry;

/**
 * One row of the event comment list: avatar, user name, comment text, relative time and the
 * "great" (like) count, which can be tapped to add or remove the user's great.
 */
public class ExpCommentItemView extends LinearLayout {
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView contentView;
    public final TextView timeView;
    public final TextView greatView;
    public ExpCommentItemEntry entry;
    public ExpCommentView.OnItemGreatClickListener onItemGreatClickListener;

    public ExpCommentItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = CommonUtil.dpToPx(12f);
        setPadding(padding, padding / 2, padding, padding / 2);

        avatarView = new ImageView(context);
        int avatarSize = CommonUtil.dpToPx(32f);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        LayoutParams bodyParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        bodyParams.leftMargin = padding / 2;
        addView(body, bodyParams);

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setTypeface(null, Typeface.BOLD);
        body.addView(nameView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        body.addView(contentView);

        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeView.setTextColor(Color.GRAY);
        body.addView(timeView);

        greatView = new TextView(context);
        greatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        greatView.setGravity(Gravity.CENTER);
        greatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entry != null && onItemGreatClickListener != null) {
                    onItemGreatClickListener.onItemGreatClick(entry, !entry.isIs_great());
                }
            }
        });
        addView(greatView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ExpCommentItemEntry entry) {
        this.entry = entry;
        boolean night = CommonUtil.isIsNightMode();
        nameView.setTextColor(night ? Color.LTGRAY : Color.parseColor("#666666"));
        contentView.setTextColor(night ? Color.WHITE : Color.BLACK);
        nameView.setText(entry.getUser_name());
        contentView.setText(entry.getContent_text());
        timeView.setText(entry.getCreate_time() > 0
                ? DateUtils.getRelativeTimeSpanString(entry.getCreate_time() * 1000L) : "");
        greatView.setText(String.valueOf(Math.max(entry.getGreat_count(), 0)));
        greatView.setTextColor(entry.isIs_great() ? Color.parseColor("#FF6435") : Color.GRAY);
        if (!TextUtils.isEmpty(entry.getAvatar())) {
            Glide.with(getContext()).load(entry.getAvatar())
                    .transform(new GlideCircleCropTransformation()).into(avatarView);
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    public void setOnItemGreatClickListener(ExpCommentView.OnItemGreatClickListener listener) {
        this.onItemGreatClickListener = listener;
    }
}

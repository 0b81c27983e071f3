package com.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.poibase.model.common.RpcCommonPoi;
import com.zenvinia.rider.R;

/**
 * 常用地址(单个): one home or company row of the common address page. The row slides left (see
 * {@link SweepView}) to show its delete button; in delete state a mark on the left opens it too.
 */
public class CommonAddressItemView extends SweepView {

    private static final int COLOR_TITLE = 0xFF333333;
    private static final int COLOR_CONTENT = 0xFF666666;
    private static final int COLOR_HINT = 0xFF999999;
    private static final int COLOR_DELETE = 0xFFFF5A5A;

    private final View deleteMark;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView deleteButton;

    /**
     * 是否支持展开(拖动)删除; kept here as well, since the delete state depends on it.
     */
    private boolean expandable = false;


    public CommonAddressItemView(Context context) {
        this(context, null);
    }

    public CommonAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Child 0 is the sliding row, child 1 the delete button that SweepView lays to its right.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        row.setPadding(padding, padding, padding, padding);

        deleteMark = new View(context);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(COLOR_DELETE);
        deleteMark.setBackground(mark);
        deleteMark.setVisibility(View.GONE);
        deleteMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOut();
            }
        });
        LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        markParams.rightMargin = dp(12);
        row.addView(deleteMark, markParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(COLOR_TITLE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(titleText);
        contentText = new TextView(context);
        contentText.setTextColor(COLOR_HINT);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentText.setSingleLine(true);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(contentText);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        deleteButton = new TextView(context);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setBackgroundColor(COLOR_DELETE);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setText(R.string.poi_one_address_delete);
        addView(deleteButton, new ViewGroup.LayoutParams(dp(80), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 滑开，露出删除按钮; only while the row is expandable.
     */
    private void slideOut() {
        if (expandable) {
            open();
        }
    }

    /**
     * 设置是否可展开(拖动)删除
     */
    @Override
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        super.setExpandable(expandable);
    }

    /**
     * 设置删除的展开状态: the delete mark shows only while the row is expandable.
     */
    public void setDeleteState(boolean isOpen) {
        deleteMark.setVisibility(expandable && isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取删除的展开状态
     */
    public boolean getDeleteState() {
        return expandable && deleteMark.getVisibility() == View.VISIBLE;
    }

    /**
     * 退出删除状态: hides the mark and slides the row back.
     */
    public void exitDeleteState() {
        setDeleteState(false);
        close();
    }

    /**
     * 是否处于滑开状态
     */
    public boolean isExpanded() {
        return getStatus() == Status.Open;
    }

    /**
     * 滑回
     */
    public void collapse() {
        close();
    }

    /**
     * 设置点击删除后的回调事件
     */
    public void setDeleteClickListener(OnClickListener clickListener) {
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * Back to an empty, closed row without delete state, before new content is set.
     */
    public void reset() {
        close();
        deleteMark.setVisibility(View.GONE);
        titleText.setText("");
        contentText.setText("");
    }

    /**
     * 设置地址内容
     *
     * @param commonPoi the address; its name is the title
     * @param isDefault true when no address is saved yet: the display name is then the hint text
     */
    public void setCommonPoi(RpcCommonPoi commonPoi, boolean isDefault) {
        if (commonPoi == null) {
            return;
        }
        titleText.setText(commonPoi.name);
        String content = commonPoi.displayName;
        if (!isDefault && TextUtils.isEmpty(content)) {
            content = commonPoi.address;
        }
        contentText.setText(content);
        contentText.setTextColor(isDefault ? COLOR_HINT : COLOR_CONTENT);
    }
}

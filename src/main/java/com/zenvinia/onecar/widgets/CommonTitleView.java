/*
 * Header bar built from an inflated dialog-head layout holding a title, subtitle, close button and
 * divider line. Its setters act directly on those child views, which init looks up once right
 * after inflating.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.onecar.kit.ComponentKit;
import com.zenvinia.rider.R;

/**
 *
 * 自定义titleBar
 */
public class CommonTitleView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private View dividerLine;

    public CommonTitleView(Context context) {
        super(context);
        init(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates with this view as the parent so the layout's children attach directly. The ids
     * below must exist in that layout or the fields stay null.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.wait_rsp_bottom_dialog_head, this);
        titleView = findViewById(R.id.tv_dialog_title);
        subtitleView = findViewById(R.id.tv_dialog_subtitle);
        closeButton = findViewById(R.id.iv_dialog_close);
        dividerLine = findViewById(R.id.view_dialog_line);
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        // Null or empty text clears the title. Other text passes through ComponentKit.highlight
        // before display.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(ComponentKit.highlight(text));
        } else {
            titleView.setText("");
        }
    }


    /**
     * 设置TitleBar的MaxLine
     */
    public void setTitleMaxLine(int maxLine) {
        titleView.setMaxLines(maxLine);
    }

    /**
     * 设置上间距
     */
    public void setSubTitleTopMargin(int px) {
        // The cast requires the subtitle's parent to give it RelativeLayout params. Setting the
        // params again makes the margin change take effect in layout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) subtitleView.getLayoutParams();
        layoutParams.topMargin = px;
        subtitleView.setLayoutParams(layoutParams);
    }

    public void setShowLine(boolean showLine) {
        // GONE, not INVISIBLE, so a hidden line also gives up its space.
        dividerLine.setVisibility(showLine ? VISIBLE : GONE);
    }

    /**
     * 设置关闭点击事件
     */
    public void setCloseClickListener(OnClickListener closeClickListener) {
        closeButton.setOnClickListener(closeClickListener);
    }
}

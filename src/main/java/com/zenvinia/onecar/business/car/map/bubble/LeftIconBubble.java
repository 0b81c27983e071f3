/*
 * Departure bubble with one or two lines of text and an optional left icon. The setters only store
 * values and return this for chaining; getView reads them when it inflates the layout, so they
 * apply to the next inflation, not to a view already built. The content layout kept from that
 * inflation is what setContentVisible and setContentInvisible switch.
 */
package com.zenvinia.onecar.business.car.map.bubble;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.rider.R;

/**
 * 带有单行或双行提示文字，左侧可显示或隐藏icon的气泡
 */
@Keep
public class LeftIconBubble extends DepartureBubble {

    //标记是否显示带有图标的样式
    private boolean showImg = true;
    //布局中的图标
    private ImageView imgLeftIcon;
    //气泡第一行提示文案
    private TextView tvFirstMsg;
    //气泡第二行提示文案
    private TextView tvSecondMsg;
    //第一行提示文案的内容
    private CharSequence firstMsgText;
    //第二行提示文案的内容
    private CharSequence secondMsgText;
    //文字内容布局，用于调整文字的左边距
    private LinearLayout llMsgContent;
    //图标内容
    private Bitmap bitmap;
    //气泡内容布局，用于操作气泡内容布局的显示、隐藏
    private ViewGroup mContentLayout;

    /**
     * The container goes straight to DepartureBubble.
     */
    public LeftIconBubble(ViewGroup container) {
        super(container);
    }

    @Override
    protected View getView(ViewGroup viewGroup) {
        View bubbleView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.car_departure_two_line_bubble_view, viewGroup, false);

        imgLeftIcon = bubbleView.findViewById(R.id.img_left_icon);
        tvFirstMsg = bubbleView.findViewById(R.id.tv_first_msg);
        tvSecondMsg = bubbleView.findViewById(R.id.tv_second_msg);
        llMsgContent = bubbleView.findViewById(R.id.ll_msg_content);
        mContentLayout = bubbleView.findViewById(R.id.layout_content);

        // Without the icon the text block gets 14dp of left padding, with it 10dp; dip2px turns
        // both into pixels for this context.
        if (!showImg) {
            imgLeftIcon.setVisibility(View.GONE);
            llMsgContent.setPadding(WindowUtil.dip2px(viewGroup.getContext(), 14.0F), 0, 0, 0);
        } else {
            // A null bitmap leaves the icon view's image as the layout sets it, yet the icon is
            // still made visible.
            if (bitmap != null) {
                imgLeftIcon.setImageBitmap(bitmap);
            }
            imgLeftIcon.setVisibility(View.VISIBLE);
            llMsgContent.setPadding(WindowUtil.dip2px(viewGroup.getContext(), 10.0F), 0, 0, 0);
        }
        tvFirstMsg.setText(firstMsgText);
        tvSecondMsg.setText(secondMsgText);
        // The second line is GONE when its text is null or empty, so the bubble takes a single
        // line's height; for example setSecondMsgText("") gives a one-line bubble.
        tvSecondMsg.setVisibility(TextUtils.isEmpty(secondMsgText) ? View.GONE : View.VISIBLE);
        return bubbleView;
    }

    /**
     * 设置图标的bitmap数据
     */
    public LeftIconBubble setImgLeftIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * 设置第一行的文字
     */
    public LeftIconBubble setFirstMsgText(CharSequence msgText) {
        this.firstMsgText = msgText;
        return this;
    }

    /**
     * 设置第二行的文字
     */
    public LeftIconBubble setSecondMsgText(CharSequence msgText) {
        this.secondMsgText = msgText;
        return this;
    }

    /**
     * 设置左侧icon是否显示
     */
    public LeftIconBubble setLeftIconVisibility(boolean visibility) {
        // Read only in getView; false hides the icon and widens the text's left padding from 10dp
        // to 14dp.
        this.showImg = visibility;
        return this;
    }

    @Override
    protected void setContentVisible() {
        // mContentLayout is set only in getView, so this needs the view to have been inflated
        // first.
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE rather than GONE keeps the content's space while it is hidden.
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows a map bubble with up to four text slots in two columns of two rows, an optional arrow and
 * a divider between the columns. The constructor sets the view's own background, gravity and
 * orientation, then hides every slot, so nothing shows until setData or a public setter supplies
 * text. Each slot goes through InfoWindowUtils.buildTextBuilder and then a private CharSequence
 * setter that hides the view on empty text. After filling the slots, setData picks a one-row or
 * two-row background and decides whether the divider shows, based on which model parts are null.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.SuperCustomMessageModel;
import com.zenvinia.onecar.component.infowindow.model.SuperSubMessage;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

public class SuperInfoWindow extends LinearLayout {

    private TextView leftFirstText;
    private TextView leftSecondText;
    private TextView rightFirstText;
    private TextView rightSecondText;
    private View arrowView;
    private View divider;

    public SuperInfoWindow(Context context) {
        this(context, null);
    }

    public SuperInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The two-row background is only the starting look; setData sets the background again on
        // every call.
        setBackgroundResource(R.drawable.oc_map_pop_tworow);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.oc_map_super_info_window, this);

        //左上
        leftFirstText = findViewById(R.id.left_first_tv);
        // All four slots and the arrow start hidden; a private setter makes a slot visible only
        // once it receives non-empty text.
        leftFirstText.setVisibility(GONE);

        //左下
        leftSecondText = findViewById(R.id.left_second_tv);
        leftSecondText.setVisibility(GONE);

        //右上
        rightFirstText = findViewById(R.id.right_first_tv);
        rightFirstText.setVisibility(GONE);

        //右下
        rightSecondText = findViewById(R.id.right_second_tv);
        rightSecondText.setVisibility(GONE);

        arrowView = findViewById(R.id.arrow);
        arrowView.setVisibility(View.GONE);

        divider = findViewById(R.id.oc_super_info_window_divider);
    }

    /**
     * All four public SuperSubMessage setters work the same way. Nothing changes when
     * buildTextBuilder returns null. Otherwise a non-zero getType() becomes the view's gravity, so
     * it must hold Gravity flags, while 0 keeps the layout's gravity. The text then goes to the
     * private overload of the same name.
     */
    public void setRightSecondTxt(SuperSubMessage message) {
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), message);
        if (builder != null) {
            if (message.getType() != 0) {
                rightSecondText.setGravity(message.getType());
            }
            setRightSecondTxt(builder.build());
        }
    }

    public void setRightFirstTxt(SuperSubMessage message) {
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), message);
        if (builder != null) {
            if (message.getType() != 0) {
                rightFirstText.setGravity(message.getType());
            }
            setRightFirstTxt(builder.build());
        }
    }

    public void setLeftSecondTxt(SuperSubMessage message) {
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), message);
        if (builder != null) {
            if (message.getType() != 0) {
                leftSecondText.setGravity(message.getType());
            }
            setLeftSecondTxt(builder.build());
        }
    }

    public void setLeftFirstTxt(SuperSubMessage message) {
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), message);
        if (builder != null) {
            if (message.getType() != 0) {
                leftFirstText.setGravity(message.getType());
            }
            setLeftFirstTxt(builder.build());
        }
    }

    /**
     * Empty or null text hides the slot instead of showing a blank row; the other three private
     * setters follow the same rule.
     */
    private void setRightSecondTxt(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            rightSecondText.setVisibility(GONE);
            return;
        }
        rightSecondText.setVisibility(VISIBLE);
        rightSecondText.setText(msg);
    }

    private void setRightFirstTxt(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            rightFirstText.setVisibility(GONE);
            return;
        }
        rightFirstText.setVisibility(VISIBLE);
        rightFirstText.setText(msg);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setArrowVisible(int visible) {
        arrowView.setVisibility(visible);
    }

    private void setLeftSecondTxt(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            leftSecondText.setVisibility(GONE);
            return;
        }
        leftSecondText.setVisibility(VISIBLE);
        leftSecondText.setText(msg);
    }

    private void setLeftFirstTxt(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            leftFirstText.setVisibility(GONE);
            return;
        }
        leftFirstText.setVisibility(VISIBLE);
        leftFirstText.setText(msg);
    }


    public void setData(SuperCustomMessageModel data) {
        if (data == null) {
            return;
        }

        setArrowVisible(data.isEnabled() ? View.VISIBLE : View.GONE);

        //左一
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), data.getFirst());
        if (builder != null) {
            setLeftFirstTxt(builder.build());
        } else {
            // Passing an empty string goes through the private setter's empty check, which hides
            // the slot and drops text from an earlier call.
            setLeftFirstTxt("");
        }

        //左二
        builder = InfoWindowUtils.buildTextBuilder(getContext(), data.getSecond());
        if (builder != null) {
            setLeftSecondTxt(builder.build());
        } else {
            setLeftSecondTxt("");
        }

        //右一
        builder = InfoWindowUtils.buildTextBuilder(getContext(), data.getThird());
        if (builder != null) {
            setRightFirstTxt(builder.build());
        } else {
            setRightFirstTxt("");
        }

        //右二
        builder = InfoWindowUtils.buildTextBuilder(getContext(), data.getFourth());
        if (builder != null) {
            setRightSecondTxt(builder.build());
        } else {
            setRightSecondTxt("");
        }

        //根据是否有两行设置背景
        if ((data.getFirst() != null && data.getSecond() != null) || (data.getThird() != null && data.getFourth() != null)) {
            // Tests the model parts for null, not their text, so a non-null part with empty text
            // still counts as a row. Two-row applies when either column has both parts, for
            // example first and second set with only third on the right. Otherwise the bubble is
            // one-row, for example first and third alone.
            setBackgroundResource(R.drawable.oc_map_pop_tworow);
        } else {
            setBackgroundResource(R.drawable.oc_map_pop_onerow);
        }

        // The divider hides when either column is entirely null. For example, first and second
        // with no third or fourth hide it, while first and third alone keep it visible.
        if ((data.getFirst() == null && data.getSecond() == null) || (data.getThird() == null && data.getFourth() == null)) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
    }
}

/*
 * Card header with a title, a close control and an optional right-hand label. The layout is
 * inflated into this view at construction. Taps on the close control go to a
 * CardTitleCloseBtnListener if one is set, and setClosable enables or disables that control. Each
 * call that sets the right label's text or click listener also makes the label visible and puts a
 * 14 dp icon before its text.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.rider.R;

public class CardTitleView extends RelativeLayout {
    private View     closeIconContainer;
    private TextView titleView;
    private TextView rightTitleView;

    private CardTitleCloseBtnListener closeBtnListener;

    public interface CardTitleCloseBtnListener {
        void onCloseClick();
    }

    public CardTitleView(Context context) {
        super (context);
        initView();
    }

    public CardTitleView(Context context, AttributeSet attrs) {
        super (context, attrs);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated children are added to this view and this view is
        // returned, so the lookups search its own children.
        View rootLayout = LayoutInflater.from(getContext()).inflate(R.layout.oc_include_card_title, this, true);
        closeIconContainer = rootLayout.findViewById(R.id.oc_iv_close_icon_container);
        titleView = (TextView) rootLayout.findViewById(R.id.oc_tv_title);
        rightTitleView = (TextView) rootLayout.findViewById(R.id.oc_tv_right);
        closeIconContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is simply ignored.
                if (closeBtnListener != null) {
                    closeBtnListener.onCloseClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int stringId) {
        titleView.setText(stringId);
    }

    public void setRightTitle(@StringRes int stringId) {
        rightTitleView.setVisibility(VISIBLE);
        applyRightIcon();
        rightTitleView.setText(stringId);
    }

    public void setRightTitle(String safetyDesc) {
        rightTitleView.setVisibility(VISIBLE);
        applyRightIcon();
        rightTitleView.setText(safetyDesc);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTitleView.setVisibility(VISIBLE);
        applyRightIcon();
        rightTitleView.setOnClickListener(listener);
    }

    private void applyRightIcon() {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to a 14 dp
        // square first; the icon goes in the left slot.
        Drawable safetyDrawable = getResources().getDrawable(R.drawable.oc_modify_evaluate);
        safetyDrawable.setBounds(0, 0, WindowUtil.dp2px(getContext(), 14.0F), WindowUtil.dp2px(getContext(), 14.0F));
        rightTitleView.setCompoundDrawables(safetyDrawable, null, null, null);
    }

    public void setCloseIconListener(CardTitleCloseBtnListener listener) {
        this.closeBtnListener = listener;
    }

    /**
     * A disabled container does not deliver clicks, so the close listener is not called.
     */
    public void setClosable(boolean clickable) {
        closeIconContainer.setEnabled(clickable);
    }

    /**
     * Exposes the right label so callers can style it directly.
     */
    public TextView getBtnRight() {
        return rightTitleView;
    }
}

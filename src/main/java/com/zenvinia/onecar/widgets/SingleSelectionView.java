/*
 * A horizontal row with an icon, a title and a subtitle that flips between checked and unchecked
 * on each accepted click. A click toggles the flag, updates the icon and content description
 * through setChecked, tells an optional listener, and then sends a hover-enter accessibility
 * event. skipContentDesc links that click path to onPopulateAccessibilityEvent. While it is set,
 * setContentDesc leaves the description alone, and the hover event swaps in a short checked or
 * unchecked label and clears the flag. An accessibility focus event rebuilds the full
 * title-plus-subtitle description.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.Utils;
import com.zenvinia.onecar.kit.ComponentKit;
import com.zenvinia.rider.R;

/**
 * 可点击切换选中状态的单选项
 */
public class SingleSelectionView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private OnCheckListener checkListener;
    private boolean checked;
    private Context context;
    //talkback模式下双击是否屏蔽contentDescription生成的标识
    private boolean skipContentDesc = false;

    public SingleSelectionView(Context context) {
        this(context, null);
    }

    public SingleSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    private void initView(Context c) {
        context = c;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.oc_form_item_bg_selector);

        // 加载xml布局
        LayoutInflater.from(context).inflate(R.layout.oc_form_willing_wait_view, this);
        // 缓存控件
        iconView = (ImageView) findViewById(R.id.oc_iv_will_wait_selected);
        // The title and subtitle text are read back later to build the content description.
        titleView = (TextView) findViewById(R.id.oc_tv_will_wait_title);
        subtitleView = (TextView) findViewById(R.id.oc_tv_will_wait_subtitle);

        // 点击状态切换
        // 点击后状态切换顺序：选中->未选中->选中->未选中->选中……
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks rejected by Utils.isFastDoubleClick are ignored entirely, with no toggle,
                // no listener call and no accessibility event.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                checked = !checked;

                // 更新UI
                setChecked(checked);

                // 通知外部选中状态变化
                if (checkListener != null) {
                    // The listener gets the new state after the icon has already been updated.
                    checkListener.onCheckChanged(checked);
                }
                // This is set after setChecked has run, so the full description was built first.
                // The flag then lets the hover event below replace it with the short label.
                skipContentDesc = true;
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
    }

    private void setContentDesc(boolean checked) {
        if (!skipContentDesc) {
            StringBuffer sb = new StringBuffer();
            sb.append(titleView.getText().toString());
            sb.append(subtitleView.getText().toString());
            // Title and subtitle are joined with no separator and inserted into the checked or
            // unchecked template with String.format.
            setContentDescription(checked ? String.format(ResourcesHelper.getString(context, R.string.talk_back_check_box_selected), sb.toString()) : String.format(ResourcesHelper.getString(context, R.string.talk_back_check_box_unselected), sb.toString()));

        }
    }


    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(ComponentKit.highlight(title));
    }

    /**
     * 设置副标题
     */
    public void setSubTitle(String subTitle) {
        subtitleView.setText(subTitle);
    }

    /**
     * 设置选中状态，并更新UI
     */
    public final void setChecked(boolean isChecked) {
        // 更新状态
        this.checked = isChecked;

        // This does nothing while skipContentDesc is set, so the previous description stays until
        // the next handled accessibility event.
        setContentDesc(isChecked);
        // 更新UI
        if (isChecked) {
            iconView.setImageResource(R.drawable.form_icon_selected);
        }

        else {
            iconView.setImageResource(R.drawable.form_icon_notselected);
        }
    }

    /**
     * 选中状态变化监听器
     */
    public interface OnCheckListener {
        void onCheckChanged(boolean isChecked);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        checkListener = onCheckListener;
    }

    @Override
    public void onPopulateAccessibilityEvent(final AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // Only a hover event that arrives while the flag is set uses it up. Hover events without
        // the flag match neither branch and change nothing.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER && skipContentDesc) {
            skipContentDesc = false;
            if (checked) {
                setContentDescription(ResourcesHelper.getString(context, R.string.talk_back_will_wait_check_box_selected));
            } else {
                setContentDescription(ResourcesHelper.getString(context, R.string.talk_back_will_wait_check_box_unselected));
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            // On focus, the full description is rebuilt from the current texts and checked state.
            setContentDesc(checked);
        }
    }
}

/*
 * Builds the walking-navigation settings panel: it inflates a layout, fills a RadioGroup with
 * three view-mode buttons and wires three on/off switches. Every user change goes to the matching
 * ValueChangedListener that the caller has set. The view-mode list is built once in the
 * constructor. The button whose view-model value equals the one stored in WalkPref starts checked.
 * The checked-change handler looks up the chosen entry by using the button id as an index into
 * items, so each entry's id must equal its position in the list. setData pushes the caller's saved
 * switch states onto the three switches.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.didi.nav.walk.R;
import com.didi.nav.walk.setting.data.WalkNavSettingData;
import com.didi.nav.walk.utils.WalkPref;
import com.didi.nav.walk.utils.WalkUIUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class WalkNavSettingWindowView extends RelativeLayout {
    public Context context;
    public View confirmButton;
    public RadioGroup viewModelGroup;
    public WalkNavSwitchButton vibrateButton;
    public WalkNavSwitchButton voiceBroadcastButton;
    public WalkNavSwitchButton guidelineButton;
    public ValueChangedListener viewModelListener;
    public ValueChangedListener vibrateListener;
    public ValueChangedListener voiceBroadcastListener;
    public ValueChangedListener guidelineListener;

    /**
     * Holds the view-mode entries in display order. The RadioGroup listener indexes this list by
     * button id.
     */
    public final ArrayList<ItemData> items = new ArrayList<>();

    public WalkNavSettingWindowView(Context context) {
        this(context, null);
    }

    public WalkNavSettingWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkNavSettingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context == null) {
            return;
        }
        this.context = context;
        inflate(context, R.layout.didi_walk_nav_full_setting_layout, this);

        confirmButton = findViewById(R.id.tv_confirm);
        viewModelGroup = findViewById(R.id.walk_nav_setting_view_model_group);
        vibrateButton = findViewById(R.id.walk_nav_setting_vibrate_btn);
        voiceBroadcastButton = findViewById(R.id.walk_nav_setting_voice_btn);
        guidelineButton = findViewById(R.id.walk_nav_setting_guideline_btn);

        items.clear();
        // Arguments are label, button id/list index, and the view-model value reported to the
        // listener. For example, checking the second button (id 1) yields items.get(1), so the
        // listener receives 4.
        items.add(createItemData(R.string.didi_walk_nav_setting_view_model_3d_view_text, 0, 3)); // 3D
        items.add(createItemData(R.string.didi_walk_nav_setting_view_model_follow_view_text, 1, 4)); // 跟随
        items.add(createItemData(R.string.didi_walk_nav_setting_view_model_north_view_text, 2, 1)); // 正北

        // Preselects the entry whose view-model value matches the stored preference. If none
        // matches, no button starts checked.
        initRadioListView(items, viewModelGroup, WalkPref.getInstance().getWalkNavViewModel());

        viewModelGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (CollectionUtil.isEmpty(items)) {
                return;
            }
            // The checked id is used directly as a list index. This only works because the ids 0,
            // 1 and 2 added above equal the entries' positions.
            ItemData data = items.get(checkedId);
            if (data != null) {
                if (group != null) {
                    int size = group.getChildCount();
                    // Restyles every child so that only the checked button is bold and selected.
                    // This matches the styling initRadioListView gives at creation, which keeps
                    // the selector drawables in step with the checked state.
                    for (int i = 0; i < size; i++) {
                        RadioButton button = (RadioButton) group.getChildAt(i);
                        if (button != null) {
                            if (button.getId() != checkedId) {
                                button.setTypeface(Typeface.DEFAULT);
                                button.setSelected(false);
                            } else {
                                button.setTypeface(Typeface.DEFAULT_BOLD);
                                button.setSelected(true);
                            }
                        }
                    }
                }
                if (viewModelListener != null) {
                    viewModelListener.onViewModelChange(data.viewModel);
                }
            }
        });

        // Each switch copies its checked state into its selected state so that state-based
        // drawables follow it, then notifies its own listener if one is set.
        vibrateButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            vibrateButton.setSelected(isChecked);
            if (vibrateListener != null) {
                vibrateListener.onSwitchBtnChange(isChecked);
            }
        });

        voiceBroadcastButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            voiceBroadcastButton.setSelected(isChecked);
            if (voiceBroadcastListener != null) {
                voiceBroadcastListener.onSwitchBtnChange(isChecked);
            }
        });

        guidelineButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            guidelineButton.setSelected(isChecked);
            if (guidelineListener != null) {
                guidelineListener.onSwitchBtnChange(isChecked);
            }
        });

    }

    /**
     * Applies only the three switch states; the view mode is not touched here. A null argument is
     * ignored.
     */
    public void setData(WalkNavSettingData data) {
        if (data == null) {
            return;
        }
        vibrateButton.setChecked(data.isVibrateOn());
        voiceBroadcastButton.setChecked(data.isVoiceBroadcastOn());
        guidelineButton.setChecked(data.isShowGuideline());
    }

    public void setOnConfirmClickListener(OnClickListener confirmClickListener) {
        confirmButton.setOnClickListener(confirmClickListener);
    }

    public void setOnViewModelChangeListener(ValueChangedListener viewModelListener) {
        this.viewModelListener = viewModelListener;
    }

    public void setOnVibrateChangeListener(ValueChangedListener vibrateListener) {
        this.vibrateListener = vibrateListener;
    }

    public void setOnVoiceBroadcastChangeListener(ValueChangedListener voiceBroadcastListener) {
        this.voiceBroadcastListener = voiceBroadcastListener;
    }

    public void setOnGuidelineChangeListener(ValueChangedListener guidelineListener) {
        this.guidelineListener = guidelineListener;
    }

    /**
     * Resolves the label from string resources at creation time, so the label is fixed for the
     * life of this view.
     */
    public final ItemData createItemData(int resId, int id, int viewModel) {
        ItemData data = new ItemData();
        data.label = getResources().getString(resId);
        data.id = id;
        data.viewModel = viewModel;
        return data;
    }

    /**
     * 初始化横向列表控件
     */
    public void initRadioListView(List<ItemData> dataList, RadioGroup group, int currentViewModel) {
        // Uses the stored context; if it is null, or the list is null or empty, nothing is added.
        final Context ctx = context;
        if (ctx == null) {
            return;
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataList.size(); ++i) {
            ItemData itemData = dataList.get(i);
            if (itemData == null) {
                continue;
            }
            RadioButton button = new RadioButton(ctx);
            // Width 0 with weight 1 makes all buttons share the group's width equally; the height
            // is 40dp.
            RadioGroup.LayoutParams params =
                    new RadioGroup.LayoutParams(0, WalkUIUtil.dip(ctx, 40), 1);
            // Only buttons after the first get a 12dp left gap. A skipped null entry still counts
            // toward i.
            if (i != 0) {
                params.setMargins(WalkUIUtil.dip(ctx, 12), 0, 0, 0);
            }
            button.setLayoutParams(params);
            button.setId(itemData.id);
            boolean isChecked = itemData.viewModel == currentViewModel;
            button.setChecked(isChecked);
            button.setSelected(isChecked);
            if (isChecked) {
                button.setTypeface(Typeface.DEFAULT_BOLD);
            }
            button.setText(itemData.label);
            button.setTextSize(15);
            button.setTextColor(getResources().getColorStateList(R.color.walk_nav_setting_radio_btn_textcolor_ht));
            button.setGravity(Gravity.CENTER);
            // Removes the standard radio circle, so the background selector and text color are the
            // only visual state.
            button.setButtonDrawable(0);
            Drawable drawable = getResources().getDrawable(R.drawable.walk_nav_setting_radio_btn_check_bg_selector_ht);
            button.setBackgroundDrawable(drawable);
            group.addView(button);
        }
    }

    /**
     * Both methods default to no-ops, so an implementer can override only the callback it needs.
     * The view-mode listener is called through onViewModelChange, and the switch listeners through
     * onSwitchBtnChange.
     */
    public interface ValueChangedListener {
        default void onViewModelChange(int viewModel) {
        }

        default void onSwitchBtnChange(boolean isOn) {
        }
    }

    /**
     * Inner (non-static) class holding one view-mode entry: its display label, the RadioButton id
     * (also its list index) and the view-model value.
     */
    public class ItemData {
        public String label;
        public int id;
        public int viewModel;
    }

}

package com.didi.map.setting.sdk.pathprefer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.didi.map.setting.sdk.R;
import com.didi.map.setting.sdk.extra.ISettingStorage;

/**
 * Route preference choices (mask bits as in {@link PathPreferenceFunc}: 1 smart recommendation,
 * 2 avoid tolls, 4 fastest, 8 highways, 16 avoid traffic). Each change is saved to the storage at
 * once and told to the operation listener.
 */
public class PathPreferenceView extends LinearLayout {

    /** Told on every interaction, e.g. so a dialog can keep itself open. */
    public interface OperationListener {
        void onOperation();
    }

    private static final int[] BITS = {1, 2, 4, 8, 16};
    private static final int[] LABELS = {
            R.string.map_setting_path_auto_rec,
            R.string.map_setting_path_avoid_charge,
            R.string.map_setting_path_time_first,
            R.string.map_setting_path_highway_first,
            R.string.map_setting_path_avoid_jam,
    };

    private final CheckBox[] boxes = new CheckBox[BITS.length];
    private ISettingStorage settingStorage;
    private OperationListener operationListener;
    private boolean binding;
    /** Where the view is shown; kept for the caller's reports. */
    public int referType;

    public PathPreferenceView(Context context) {
        this(context, null);
    }

    public PathPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < BITS.length; i++) {
            CheckBox box = new CheckBox(context);
            box.setText(LABELS[i]);
            final int bit = BITS[i];
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onChoice(bit, isChecked);
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSettingStorage(ISettingStorage storage, boolean isNight, int referType) {
        this.settingStorage = storage;
        this.referType = referType;
        int textColor = isNight ? Color.WHITE : Color.BLACK;
        int preference = storage != null ? storage.getPathPreference() : 0;
        binding = true;
        for (int i = 0; i < BITS.length; i++) {
            boxes[i].setTextColor(textColor);
            boxes[i].setChecked((preference & BITS[i]) == BITS[i]);
        }
        binding = false;
    }

    public void setOnOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public void cancelOperationListener() {
        this.operationListener = null;
    }

    public void onDestroy(Context context) {
        operationListener = null;
        settingStorage = null;
    }

    private void onChoice(int bit, boolean checked) {
        if (binding) {
            return;
        }
        if (settingStorage != null) {
            int preference = settingStorage.getPathPreference();
            preference = checked ? (preference | bit) : (preference & ~bit);
            settingStorage.savePathPrference(preference);
        }
        if (operationListener != null) {
            operationListener.onOperation();
        }
    }
}

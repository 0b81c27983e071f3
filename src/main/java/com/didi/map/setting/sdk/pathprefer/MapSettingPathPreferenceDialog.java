/*
 * Shows route-preference settings in a dialog fragment pinned to the bottom of the screen.
 * onCreate applies the dialog style and reads refer from the arguments. onCreateView inflates the
 * layout, binds its PathPreferenceView to a settings store chosen by bizType, and makes the
 * confirm button dismiss. onResume sizes the window to full width and content height, and
 * onDestroy hands the context to the view's onDestroy before the fragment's own teardown.
 */
package com.didi.map.setting.sdk.pathprefer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.setting.sdk.MapSettingBaseDialogFragment;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.R;

public class MapSettingPathPreferenceDialog extends MapSettingBaseDialogFragment {

    public PathPreferenceView pathPreferenceView;
    /**
     * Defaults to 1. A missing or zero refer argument also ends as 1, because Bundle.getInt
     * returns 0 for an absent key.
     */
    public int referType = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.pathpreference_dialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            referType = bundle.getInt("refer");
            if (referType == 0) {
                referType = 1;
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_setting_path_prefer_activity, null);
        pathPreferenceView = (PathPreferenceView) view.findViewById(R.id.path_preference_layout);
        // bizType belongs to the base class. With -1 the view uses the manager itself as storage,
        // and any other value uses that type's extra storage.
        if (bizType == -1) {
            pathPreferenceView.setSettingStorage(MapSettingManager.getInstance(getContext()), false, referType);
        } else {
            pathPreferenceView.setSettingStorage(MapSettingManager.getInstance(getContext()).getExtraStorage(bizType), false, referType);
        }
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Still null if onCreateView never ran, for example when the fragment was destroyed before
        // its view was created.
        if (pathPreferenceView != null) {
            pathPreferenceView.onDestroy(getContext());
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

}

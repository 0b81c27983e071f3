package com.didi.map.setting.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.didi.map.setting.sdk.extra.ISettingStorage;

/** Builds the plain list of navigation settings that the setting pages show. */
final class MapSettingBasePage {

    private MapSettingBasePage() {
    }

    interface Toggle {
        boolean get();

        void set(boolean value);
    }

    static ScrollView build(Context context, String title, ISettingStorage storage, boolean withVoice) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        TextView header = new TextView(context);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        header.setTextColor(Color.BLACK);
        header.setText(title);
        list.addView(header);
        addSwitch(list, "路况", new Toggle() {
            public boolean get() {
                return storage.getRouteTrafficStatus();
            }

            public void set(boolean value) {
                storage.saveRouteTrafficStatus(value);
            }
        });
        if (withVoice) {
            addSwitch(list, "导航播报", new Toggle() {
                public boolean get() {
                    return storage.getNavVoice();
                }

                public void set(boolean value) {
                    storage.saveNavVoice(value);
                }
            });
            addSwitch(list, "通话时播报", new Toggle() {
                public boolean get() {
                    return storage.getIsPlayTtsWhenCall();
                }

                public void set(boolean value) {
                    storage.savePlayTtsWhenCall(value);
                }
            });
        }
        addSwitch(list, "车头朝上", new Toggle() {
            public boolean get() {
                return storage.getNavigationDirection() != 0;
            }

            public void set(boolean value) {
                storage.saveNavigationDirection(value ? 1 : 0);
            }
        });
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    private static void addSwitch(LinearLayout list, String label, final Toggle toggle) {
        Switch view = new Switch(list.getContext());
        view.setText(label);
        view.setChecked(toggle.get());
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggle.set(isChecked);
            }
        });
        list.addView(view);
    }
}

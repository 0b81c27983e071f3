/*
 * Inflates one fixed layout as the phone entrance view and forwards each click on its root to a
 * listener that can be set at any time. Until a listener is set, clicks do nothing.
 */
package com.zenvinia.onecar.lorretro.component.phoneentrance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvinia.rider.R;

public class PhoneEntranceView implements IPhoneEntranceView {
    private View view;
    private OnPhoneEntranceClickedListener clickedListener;

    public PhoneEntranceView(Context context) {
        // Inflated with a null parent, so the view is not attached here and the container decides
        // where it goes.
        view = LayoutInflater.from(context).inflate(R.layout.oc_phone_entrance_layout, null);
        view.setOnClickListener(this::onViewClicked);
    }

    private void onViewClicked(View v) {
        if (this.clickedListener != null) {
            this.clickedListener.onClicked();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public final void setClickedListener(OnPhoneEntranceClickedListener clickedListener) {
        this.clickedListener = clickedListener;
    }
}

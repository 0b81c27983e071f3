/*
 * Inflates a layout once when constructed, keeps its count label and icon, and passes icon taps to
 * a single stored listener. setMessageCount shows the label only for positive counts and shows a
 * fixed short string for counts above 99. getView returns the inflated root for a host to attach.
 */
package com.zenvinia.onecar.lorretro.component.imentrance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinia.rider.R;

public class IMEntranceView implements View.OnClickListener, IIMEntranceView {
    /**
     * Holds at most one listener; setting a new one replaces the old, and null turns clicks into
     * no-ops.
     */
    IIMEntranceView.OnIMEntranceClickedListener clickListener;

    private View rootView;
    private TextView msgView;
    private ImageView iconView;

    public IMEntranceView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with a null parent, so layout params declared on its root are not
        // applied here and the host decides them when it adds the view.
        rootView =LayoutInflater.from(context).inflate(R.layout.oc_im_entrance_layout,null);
        msgView = rootView.findViewById(R.id.oc_tv_im_entrance_msg);
        iconView = rootView.findViewById(R.id.oc_iv_im_entrance_icon);
        // Only the icon is wired to clicks, so taps elsewhere on the root do not reach the
        // listener.
        iconView.setOnClickListener(this);

    }

    @Override
    public final void setMessageCount(int count) {
        // The label is looked up once in initView, so a layout without it makes every count update
        // a no-op.
        if ( msgView != null ) {
            // Zero and negative counts hide the label. For example, 5 shows "5" and 100 shows the
            // fixed string; the text is still set while the label is hidden.
            msgView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            msgView.setText( count > 99 ? "···" : String.valueOf(count));
        }
    }

    @Override
    public final void setOnIMEntranceClickedListener(OnIMEntranceClickedListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if ( clickListener != null ) {
            clickListener.onEntranceClicked();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}

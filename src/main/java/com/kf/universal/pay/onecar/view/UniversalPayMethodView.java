/*
 * Renders a vertical list of payment-method rows and moves them between selected, disabled,
 * loading and other display states. Row view i is drawn from the model at index i of items, so the
 * two must stay aligned. setLoadingItem changes model states and then calls bindItem on every row,
 * which sets the icon, texts and indicators from the model. ItemClickListener reads clickListener
 * when a row is tapped.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;

import java.util.ArrayList;
import java.util.List;

public class UniversalPayMethodView extends LinearLayout {

    /**
     * State codes compared against UniversalPayItemModel.getState(); bindItem uses them to pick
     * which of the progress bar, checkbox and know-more view to show.
     */
    private static final int STATUS_ITEM_DISABLED = 0;
    private static final int STATUS_ITEM_SELECTED = 1;
    private static final int STATUS_ITEM_UNSELECTED = 2;
    private static final int STATUS_KNOWMORE = 3;
    private static final int STATUS_NONE = 4;
    private static final int STATUS_LOADING = 5;

    /**
     * Models in display order; index i must match child view i, since setLoadingItem pairs them
     * through getChildAt(i).
     */
    private List<UniversalPayItemModel> items = new ArrayList<>();

    private Context context;

    /**
     * Package-visible so ItemClickListener can forward clicks; may stay null, in which case a tap
     * only updates the row's content description.
     */
    OnPayMethodClickListener clickListener;

    public UniversalPayMethodView(Context context) {
        this(context, null);
    }

    public UniversalPayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Fills one row view from its model; a null or hidden model just collapses the row.
     */
    private void bindItem(View itemView, UniversalPayItemModel model) {
        if (model == null || model.isHidden) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Alpha and enabled are reset because a row last bound as disabled would otherwise keep
        // its 0.4 alpha and disabled state.
        itemView.setVisibility(View.VISIBLE);
        itemView.setAlpha(1);
        itemView.setEnabled(true);

        ImageView iconView = (ImageView) itemView.findViewById(R.id.universal_outside_paymthod_icon);
        TextView titleView = (TextView) itemView.findViewById(R.id.universal_outside_paymthod_title);
        TextView valueView = (TextView) itemView.findViewById(R.id.universal_outside_paymthod_value);
        TextView msgView = (TextView) itemView.findViewById(R.id.universal_outside_paymthod_message);
        View knowmoreView = itemView.findViewById(R.id.universal_outside_paymthod_knowmore);
        View checkboxView = itemView.findViewById(R.id.universal_outside_paymthod_checkbox);
        TextView descView = (TextView) itemView.findViewById(R.id.universal_outside_paymthod_desc);
        ProgressBar progressBarView = (ProgressBar) itemView.findViewById(R.id.universal_outside_paymthod_loading);

        loadIcon(iconView, model);

        titleView.setText(model.name);
        if (!TextUtils.isEmpty(model.value)) {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(model.value);
        } else {
            valueView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.descFirstLine)) {
            msgView.setText(model.descFirstLine.toString());
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
        }
        // A state outside the six codes matches no case, so the progress bar, checkbox and
        // know-more view keep their previous visibility.
        switch (model.getState()) {
        case STATUS_ITEM_DISABLED:
            progressBarView.setVisibility(View.GONE);
            knowmoreView.setVisibility(View.GONE);

            checkboxView.setVisibility(View.VISIBLE);
            checkboxView.setSelected(false);
            // Disabled rows stay visible with an unchecked checkbox but are dimmed and stop taking
            // clicks.
            itemView.setAlpha(0.4f);
            itemView.setEnabled(false);
            break;
        case STATUS_ITEM_SELECTED:
            progressBarView.setVisibility(View.GONE);
            knowmoreView.setVisibility(View.GONE);

            checkboxView.setVisibility(View.VISIBLE);
            checkboxView.setSelected(true);
            break;
        case STATUS_ITEM_UNSELECTED:
            progressBarView.setVisibility(View.GONE);
            checkboxView.setVisibility(View.VISIBLE);
            knowmoreView.setVisibility(View.GONE);
            checkboxView.setSelected(false);
            break;
        case STATUS_KNOWMORE:
            progressBarView.setVisibility(View.GONE);
            checkboxView.setVisibility(View.GONE);
            knowmoreView.setVisibility(View.VISIBLE);
            break;
        case STATUS_NONE:
            progressBarView.setVisibility(View.GONE);
            knowmoreView.setVisibility(View.GONE);
            checkboxView.setVisibility(View.GONE);
            break;
        case STATUS_LOADING:
            progressBarView.setVisibility(View.VISIBLE);
            checkboxView.setVisibility(View.GONE);
            knowmoreView.setVisibility(View.GONE);
            break;
        }

        if (TextUtils.isEmpty(model.descSecondLine)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(model.descSecondLine);
            // The second description line gets a distinct color only when the row is in the
            // know-more state.
            if (model.getState() == STATUS_KNOWMORE) {
                descView.setTextColor(context.getResources().getColor(R.color.color_7F00FF));
            } else {
                descView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * Tries the remote icon first; an empty URL, or an exception thrown by the Glide call, falls
     * through to the built-in icon.
     */
    private void loadIcon(ImageView iv, UniversalPayItemModel model) {
        if (!TextUtils.isEmpty(model.iconURL)) {
            try {
                Glide.with(getContext()).load(model.iconURL).into(iv);
                return;
            } catch (Throwable e) {
                // fall back to the built-in icon below
            }
        }
        setFallbackIcon(iv, model);
    }

    /**
     * Maps a few fixed ids to bundled icons; any other id leaves whatever image the view already
     * showed.
     */
    private static void setFallbackIcon(ImageView iv, UniversalPayItemModel model) {
        if (model.id == 127 || model.id == 133) {
            iv.setImageResource(R.mipmap.pay_icon_wechat);
        } else if (model.id == 128 || model.id == 134) {
            iv.setImageResource(R.mipmap.pay_icon_alipay);
        } else if (model.id == 118) {
            iv.setImageResource(R.mipmap.pay_icon_yufu);
        }
    }

    /**
     * Linear scan that stops at the first loading item; an empty list gives false.
     */
    private boolean hasLoadingItem() {
        int count = items.size();
        boolean found = false;
        for (int i = 0; i < count; i++) {
            if (items.get(i).getState() == STATUS_LOADING) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Marks one row as loading and deselects the others, unless some item is already loading, in
     * which case nothing changes.
     */
    public void setLoadingItem(int index) {
        if (hasLoadingItem()) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            UniversalPayItemModel item = items.get(i);
            // Assumes at least as many child views as items, with child i showing item i.
            View itemView = getChildAt(i);
            // An index outside the list marks no item as loading but still deselects the selected
            // one.
            if (i == index) {
                item.setState(STATUS_LOADING);
            } else {
                // Only selected items are demoted; disabled, know-more and other states stay.
                // Example: states [1, 2, 0] with index 1 become [2, 5, 0].
                if (item.getState() == STATUS_ITEM_SELECTED) {
                    item.setState(STATUS_ITEM_UNSELECTED);
                }
            }
            bindItem(itemView, item);
        }
    }
}

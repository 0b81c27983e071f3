/*
 * Renders a vertical list of payment methods, one inflated row per UniversalPayItemModel, and
 * reports row clicks to an OnPayMethodClickListener with the row index and model. setItems copies
 * the model references into itemList and rebuilds every child view, so child i always pairs with
 * itemList.get(i); setLoadingItem relies on that pairing to rebind rows in place. Each row's look
 * comes from the model's numeric state, which bindItem maps to checkbox, arrow, spinner, alpha and
 * enabled flags. setLoadingItem changes the state of the models themselves, so the caller's
 * objects see the change too.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.util.UniversalNumberUtil;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;

import java.util.ArrayList;
import java.util.List;

public class UniversalPayInternalView extends LinearLayout {
    private OnPayMethodClickListener clickListener;
    /**
     * Holds references to the caller's models rather than copies, and is the only list that
     * hasLoadingItem and setLoadingItem read.
     */
    private List<UniversalPayItemModel> itemList = new ArrayList<>();
    public UniversalPayInternalView(Context context) {
        this(context, null);
    }

    public UniversalPayInternalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void setItems(List<UniversalPayItemModel> items) {
        // The list is cleared and refilled rather than replaced, so it stays the same instance
        // that the loading helpers read.
        itemList.clear();
        itemList.addAll(items);
        removeAllViews();
        if(itemList == null || itemList.size() == 0) return ;
        for(int i = 0; i < itemList.size(); i++) {
            final UniversalPayItemModel model = itemList.get(i);
            // Inflated with a null parent, so the root layout_* attributes in the row XML are
            // ignored; addView then gives the row this LinearLayout's default layout params.
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_internal_item, null);
            bindItem(item, model);
            addView(item);
            // The index is copied to a final local so each listener reports its own row. It equals
            // the child index only because every model, hidden or not, gets a child view.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content description is set only when the row is tapped, to the model's
                    // name.
                    item.setContentDescription(model.name);
                    if(clickListener != null) {
                        clickListener.onPayMethodClick(position, model);
                    }
                }
            });
        }
    }

    private void bindItem(View item, UniversalPayItemModel model) {
        // Hidden or null models still take a child slot and are only set GONE, which keeps child
        // and list indices aligned.
        if(model == null || model.isHidden){
            item.setVisibility(GONE);
            return ;
        }
        // setLoadingItem rebinds existing rows, so visibility, alpha and enabled are reset here
        // before the state switch may dim or disable the row again.
        item.setVisibility(VISIBLE);
        item.setAlpha(1.F);
        item.setEnabled(true);
        ImageView icon = item.findViewById(R.id.universal_pay_car_internal_item_icon);
        TextView name = item.findViewById(R.id.universal_pay_car_internal_item_title);
        TextView price = item.findViewById(R.id.universal_pay_car_internal_item_value);
        TextView desc = item.findViewById(R.id.universal_pay_car_internal_item_message);
        ImageView more = item.findViewById(R.id.universal_pay_car_internal_item_more);
        View checkbox = item.findViewById(R.id.universal_pay_car_internal_item_checkbox);
        TextView bankDesc = item.findViewById(R.id.universal_pay_car_internal_item_desc);
        ProgressBar loading = item.findViewById(R.id.universal_pay_car_internal_item_loading);
        this.loadIcon(icon, model);
        name.setText(model.name);
        if (!TextUtils.isEmpty(model.value)) {
            price.setVisibility(VISIBLE);
            // The price text is the value wrapped in UniversalNumberUtil with highlightNumbers
            // applied; the arrow image is set the same in both branches.
            UniversalNumberUtil util = new UniversalNumberUtil(model.value);
            util.highlightNumbers(1.0F);
            price.setText(util);
            more.setImageResource(R.mipmap.icon_universal_pay_icon_right_arrow);
        } else {
            price.setVisibility(GONE);
            more.setImageResource(R.mipmap.icon_universal_pay_icon_right_arrow);
        }

        if(!TextUtils.isEmpty(model.descFirstLine)) {
            desc.setText(model.descFirstLine.toString());
            desc.setVisibility(VISIBLE);
        } else {
            desc.setVisibility(GONE);
        }
        // A state outside 0 to 5 falls to default and leaves loading, arrow and checkbox as the
        // layout or an earlier bind left them.
        switch (model.getState()) {
            case 0: // disabled
                loading.setVisibility(GONE);
                more.setVisibility(GONE);
                checkbox.setVisibility(VISIBLE);
                checkbox.setSelected(false);
                item.setAlpha(0.4f);
                item.setEnabled(false);
                break;
            case 1: // selected
                loading.setVisibility(GONE);
                more.setVisibility(GONE);
                checkbox.setVisibility(VISIBLE);
                checkbox.setSelected(true);
                break;
            case 2: // selectable, not selected
                loading.setVisibility(GONE);
                checkbox.setVisibility(VISIBLE);
                more.setVisibility(GONE);
                checkbox.setSelected(false);
                break;
            case 3: // shows the "more" arrow
                loading.setVisibility(GONE);
                checkbox.setVisibility(GONE);
                more.setVisibility(VISIBLE);
                break;
            case 4: // no checkbox, no arrow
                loading.setVisibility(GONE);
                more.setVisibility(GONE);
                checkbox.setVisibility(GONE);
                break;
            case 5: // loading
                loading.setVisibility(VISIBLE);
                checkbox.setVisibility(GONE);
                more.setVisibility(GONE);
                break;
            default:
                break;
        }
        if(TextUtils.isEmpty(model.descSecondLine)) {
            bankDesc.setVisibility(GONE);
        } else {
            bankDesc.setVisibility(VISIBLE);
            bankDesc.setText(model.descSecondLine);
            // The second description line uses color_FE01A2 only in state 3, the arrow state;
            // every other state uses color_999999.
            if (model.getState() == 3) {
                bankDesc.setTextColor(getContext().getResources().getColor(R.color.color_FE01A2));
            } else {
                bankDesc.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * On success the icon's visibility is not touched, so an icon hidden by an earlier bind of the
     * same row stays hidden. The icon is hidden when the URL is empty or starting the load throws.
     */
    private void loadIcon(ImageView icon, UniversalPayItemModel model) {
        if(!TextUtils.isEmpty(model.iconURL)) {
            try {
                Glide.with(getContext())
                        .load(model.iconURL)
                        .into(icon);
                return ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        icon.setVisibility(GONE);
    }

    public final void setOnPayMethodClickListener(OnPayMethodClickListener listener) {
        clickListener = listener;
    }

    /**
     * Reports whether any model is in state 5; setLoadingItem uses it so at most one row shows the
     * spinner at a time.
     */
    private boolean hasLoadingItem() {
        int count = itemList.size();
        boolean hasLoading = false;
        for (int i = 0; i < count; i++) {
            if (itemList.get(i).getState() == 5) {
                hasLoading = true;
                break;
            }
        }
        return hasLoading;
    }

    /**
     * Ignored while a row is already loading. Otherwise the row at index goes to state 5, any row
     * in state 1 drops to state 2, and every row is rebound in place. Example: states [1, 2, 2]
     * with index 2 become [2, 2, 5]. An index outside the list starts no spinner but still drops
     * the selection.
     */
    public void setLoadingItem(int index) {
        if (hasLoadingItem()) {
            return;
        }
        int count = itemList.size();
        for(int i = 0; i < count; i++) {
            UniversalPayItemModel model = itemList.get(i);
            // The child is looked up by the same index as the model, which holds because setItems
            // adds exactly one child per model.
            View child = getChildAt(i);
            if (i == index) {
                model.setState(5);
            } else if (model.getState() == 1) {
                model.setState(2);
            }
            bindItem(child, model);
        }
    }
}

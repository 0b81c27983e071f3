/*
 * A popup that explains an estimated fee: once its views are built it reports a tracking event,
 * wires the close and confirm buttons to dismiss it, and fills the title, button label and a stack
 * of fee sections from a SpecialPriceInfoModel. setSpecialPriceInfo must run before the views are
 * built, because bindData reads the model right away. Each fee item adds a larger black title row
 * followed by one smaller gray row per content string, all appended in order to a single
 * container.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel;

public class EstimateFeeDescDialog extends SimplePopupBase {
    /**
     * Model supplied through setSpecialPriceInfo and read only by bindData.
     */
    private SpecialPriceInfoModel specialPriceInfo;
    private TextView titleView;
    private LinearLayout contentContainer;
    private Button confirmButton;

    @Override
    protected final void initViews() {
        LorreTroOmegaHelper.trackEvent("kf_bubble_priceDescCard_sw");
        rootView.findViewById(R.id.dialog_close).setOnClickListener(view -> EstimateFeeDescDialog.this.onCloseClick(view));
        rootView.findViewById(R.id.dialog_btn).setOnClickListener(view -> EstimateFeeDescDialog.this.onConfirmClick(view));
        titleView = rootView.findViewById(R.id.dialog_title);
        contentContainer = rootView.findViewById(R.id.dialog_content_container);
        confirmButton = rootView.findViewById(R.id.dialog_btn);
        // Runs last so every view field above is already looked up when the model is bound.
        bindData();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    private void bindData() {
        // An empty title or button text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(specialPriceInfo.dialogTitle)) {
            titleView.setText(specialPriceInfo.dialogTitle);
        }
        if (!TextUtils.isEmpty(specialPriceInfo.buttonText)) {
            confirmButton.setText(specialPriceInfo.buttonText);
        }
        if (CollectionUtil.isEmpty(specialPriceInfo.feeItems)) {
            return;
        }
        // Rows are appended in list order, so each item's title sits directly above its own
        // content lines; an item with no contents still adds its title.
        for (SpecialPriceInfoModel.FeeItem item : specialPriceInfo.feeItems) {
            addTitleView(item);
            if (CollectionUtil.isArrayEmpty(item.contents)) {
                continue;
            }
            for (String s : item.contents) {
                addContentText(s);
            }
        }
    }

    private void addContentText(String s) {
        TextView textView = createTextView(false);
        textView.setText(HighlightUtil.highlightWithDefaultColor(getContext(), s));
        // Content rows get 1dip above and below, so lines from consecutive strings sit 2dip apart.
        int padding = getResources().getDimensionPixelSize(R.dimen._1dip);
        textView.setPadding(0, padding, 0, padding);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full container width, height fitted to the
        // text.
        contentContainer.addView(textView, new LinearLayout.LayoutParams(-1,-2));
    }

    private void addTitleView(SpecialPriceInfoModel.FeeItem item) {
        // A blank title adds no row, so that item's contents follow the previous rows directly.
        if (!TextUtils.isEmpty(item.title)) {
            TextView textView = createTextView(true);
            textView.setText(item.title == null ? "" : item.title);
            // More space above (10dip) than below (6dp) separates a section from the one before
            // it.
            textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen._10dip), 0,
                    getResources().getDimensionPixelSize(R.dimen._6dp));
            contentContainer.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    private TextView createTextView(boolean isTitle) {
        TextView textView = new TextView(getContext());
        // Titles are black at 14sp, content lines gray at 12sp.
        if (isTitle) {
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_666666));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        return textView;
    }

    public final void setSpecialPriceInfo(SpecialPriceInfoModel specialPriceInfoModel) {
        specialPriceInfo = specialPriceInfoModel;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_estimate_fee_lorretro;
    }
}

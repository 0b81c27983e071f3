/*
 * Shows up to four operation buttons in a grid, plus a More button that opens a popup holding the
 * buttons past the fourth. setOperations stores the list, sets the column count and decides
 * whether More and its new-feature dot appear; the adapter reads the same list and caps itself at
 * four items. The popup reference is kept so the panel can dismiss it on detach, and the popup's
 * dismiss listener clears it again. Opening the popup hides the dot, and closing the popup records
 * flag 1 in CarPreferences, which setOperations checks.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class OperationPanelView extends FrameLayout {
    /**
     * Needed to display the popup; when null, More still builds a dialog and stores it, but
     * nothing is shown.
     */
    private BusinessContext businessContext;
    private RecyclerView recyclerView;
    private View moreButton;
    private View newFeatureTips;
    private OperationAdapter adapter;
    private GridLayoutManager layoutManager;
    private List<PanelButton> operations;
    private OperationPopupDialog popupDialog;
    private View modifyDestTipsLayout;
    private TextView modifyDestTips;
    private View modifyDestTipsIndicator;

    public OperationPanelView(Context context) {
        super(context);
        initViews(context);
    }

    public OperationPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OperationPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.v_operation_panel, this, true);
        recyclerView = findViewById(R.id.operation_rc_view);
        moreButton = findViewById(R.id.operation_more);
        newFeatureTips = findViewById(R.id.operation_new_feature_tips);
        moreButton.setOnClickListener(this::onMoreClicked);
        adapter = new OperationAdapter();
        // Starts with four columns; setOperations narrows this to the list size when there are
        // fewer buttons.
        layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider =
                new DividerItemDecoration(
                        getContext(),
                        DividerItemDecoration.HORIZONTAL
                );
        divider.setDrawable(context.getResources().getDrawable(R.drawable.operation_panel_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        modifyDestTipsLayout = findViewById(R.id.modify_dest_tips_layout);
        modifyDestTips = findViewById(R.id.modify_dest_tips);
        modifyDestTipsIndicator = findViewById(R.id.modify_dest_tips_indicator);
    }

    private void onMoreClicked(View view) {
        showPopupDialog();
    }

    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    private void showPopupDialog() {
        newFeatureTips.setVisibility(GONE);
        OperationPopupDialog dialog = new OperationPopupDialog();
        // The first four buttons sit in the panel; the rest go into the popup.
        dialog.setButtons(operations.subList(4, operations.size()));
        dialog.setDismissListener(this::onPopupDismissed);
        if (businessContext != null) {
            businessContext.getNavigation().showDialog(dialog);
        }
        popupDialog = dialog;
        LorreTroOmegaHelper.trackOrderEvent("kf_moreop_ck");
    }

    private void onPopupDismissed() {
        popupDialog = null;
    }

    /**
     * Must run before any click, since showPopupDialog reads operations without a null check.
     * Example: six buttons give four columns, a visible More and two popup buttons; two buttons
     * give two columns and no More.
     */
    public void setOperations(@NonNull List<PanelButton> operations) {
        this.operations = operations;
        adapter.notifyDataSetChanged();
        if (this.operations.size() > 4) {
            moreButton.setVisibility(VISIBLE);
            // The tip dot keeps showing until the popup has been dismissed once, which stores flag
            // 1.
            if (CarPreferences.getInstance().isDialogShown(1)) {
                newFeatureTips.setVisibility(GONE);
            } else {
                newFeatureTips.setVisibility(VISIBLE);
            }
        } else {
            moreButton.setVisibility(GONE);
        }
        // The list must not be empty: a span count of 0 makes GridLayoutManager throw.
        layoutManager.setSpanCount(Math.min(4, this.operations.size()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach keeps the popup from outliving the panel; its dismiss callback then
        // clears popupDialog.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    class OperationAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        private VH createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params of the item's XML root are not
            // applied.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.v_operation_item, null);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((VH) holder, position);
        }

        private void bindItem(@NonNull VH holder, int position) {
            PanelButton button = operations.get(position);
            holder.title.setText(button.getDefaultTextRes());
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, button.getDefaultDrawableRes(), 0, 0);
            // The listener sits on the title text, not on the whole item, and a button without an
            // onClick does nothing.
            holder.title.setOnClickListener((v) -> onItemClicked(button, v));
        }

        private void onItemClicked(PanelButton button, View v) {
            Function0<Unit> onClick = button.getOnClick();
            if (onClick != null) {
                onClick.invoke();
            }
        }

        @Override
        public int getItemCount() {
            int count = operations != null ? operations.size() : 0;
            // Capped at four, so only the first four buttons show here, matching the index where
            // the popup's sublist starts.
            return Math.min(count, 4);
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView title;

        VH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.operation_tv);
        }
    }
}

/*
 * Shows up to four operations in a single grid row, and a more button opens a popup dialog with
 * the remaining entries. setOperations stores the list, refreshes the adapter and sets the column
 * count. It also decides, from the list size and flag 1 in CarPreferences, whether the more button
 * and its new-feature tip are visible. Taps on grid items and on popup items reach the same
 * OnOperationClickListener. showModifyDestTips reveals a tip bubble and, once layout has run,
 * moves its indicator under the modify-destination item.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view;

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
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

import java.util.List;

public class OperationPanelView extends FrameLayout {

    private RecyclerView recyclerView;
    private View moreButton;
    private View newFeatureTips;

    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private OnOperationClickListener clickListener;

    private List<Operation> operations;

    private OperationPopupDialog popupDialog;

    private BusinessContext businessContext;

    private View modifyDestTipsLayout;
    private TextView modifyDestTips;
    private View modifyDestIndicator;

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
        // The inflated layout is attached to this FrameLayout, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.v_operation_panel, this, true);
        recyclerView = findViewById(R.id.operation_rc_view);
        moreButton = findViewById(R.id.operation_more);
        newFeatureTips = findViewById(R.id.operation_new_feature_tips);
        moreButton.setOnClickListener(this::onMoreClick);

        adapter = new OperationAdapter();
        // Starts at four columns; setOperations lowers this to the list size when fewer than four
        // entries are given.
        layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.HORIZONTAL
        );
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.operation_panel_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        modifyDestTipsLayout = findViewById(R.id.modify_dest_tips_layout);
        modifyDestTips = findViewById(R.id.modify_dest_tips);
        modifyDestIndicator = findViewById(R.id.modify_dest_tips_indicator);
    }

    private void onMoreClick(View view) {
        showMoreDialog();
    }

    /**
     * Package-private and set by DriverCardView. While it is null, showMoreDialog still builds and
     * stores a dialog but never displays it.
     */
    void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    private void showMoreDialog() {
        // The tip is hidden as soon as more is pressed. The flag that keeps it hidden on later
        // setOperations calls is set when the popup is dismissed.
        newFeatureTips.setVisibility(GONE);
        OperationPopupDialog popupDialog = new OperationPopupDialog();
        // The dialog gets the entries from index 4 onward, which the grid leaves out; with seven
        // operations it lists indices 4 to 6. The more button is visible only for more than four
        // entries, so this sublist is not empty when opened from it. It is a view backed by the
        // panel's list.
        popupDialog.setOperations(operations.subList(4, operations.size()));
        popupDialog.setClickListener(clickListener);
        // Clearing the reference on dismissal keeps onDetachedFromWindow from dismissing a dialog
        // that is already closed.
        popupDialog.setDismissListener(this::onDialogDismissed);
        if (businessContext != null) {
            businessContext.getNavigation().showDialog(popupDialog);
        }
        this.popupDialog = popupDialog;

        // 统计点埋
        LorreTroOmegaHelper.trackEvent("kf_moreOp_ck");
    }

    private void onDialogDismissed() {
        popupDialog = null;
    }

    public void setOnOperationClickListener(OnOperationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept as given and the adapter reads it directly, so later changes to the
     * caller's list show up on the next bind.
     */
    public void setOperations(@NonNull List<Operation> operations) {
        this.operations = operations;
        adapter.notifyDataSetChanged();
        // Example: with six operations the more button shows, and its tip shows only while flag 1
        // is unset. With four or fewer the button is hidden, and the tip keeps whatever visibility
        // it had.
        if (this.operations.size() > 4) {
            moreButton.setVisibility(VISIBLE);
            if(CarPreferences.getInstance().isFlagSet(1)) {
                newFeatureTips.setVisibility(GONE);
            } else {
                newFeatureTips.setVisibility(VISIBLE);
            }
        } else {
            moreButton.setVisibility(GONE);
        }
        // The span count is min(4, size), so two operations fill two equal columns. An empty list
        // must not be passed, since GridLayoutManager rejects a span count below 1.
        layoutManager.setSpanCount(Math.min(4, this.operations.size()));
    }

    public final void showModifyDestTips(@NonNull String tips){
        modifyDestTipsLayout.setVisibility(VISIBLE);
        modifyDestTips.setText(HighlightUtil.highlightWithDefaultColor(getContext(), tips));
        // Posting waits for layout, so the item and tip views report real window positions and
        // widths.
        post(this::updateIndicatorMargin);
    }

    private void updateIndicatorMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) modifyDestIndicator.getLayoutParams();
        // When no modify-destination item is laid out, the margin becomes -1.
        params.leftMargin = computeIndicatorLeft();
        modifyDestIndicator.setLayoutParams(params);
    }

    private int computeIndicatorLeft() {
        View operationView = getModifyDestOperationView();
        if (operationView == null) {
            return -1;
        }
        int[] location = new int[2];
        operationView.getLocationInWindow(location);
        // The anchor is the item's horizontal center in window coordinates. Subtracting the tip
        // layout's left edge makes it an offset inside the tip, and subtracting half the indicator
        // width centers the indicator. Example: an item at x=300 with width 100 gives an anchor of
        // 350; with the tip at x=20 and an indicator 16 wide, the margin is 350-20-8=322.
        int anchor = location[0] + operationView.getWidth() / 2;
        modifyDestTipsLayout.getLocationInWindow(location);
        return anchor - location[0] - modifyDestIndicator.getMeasuredWidth() / 2;
    }

    private View getModifyDestOperationView() {
        if (operations == null || operations.isEmpty()) {
            return null;
        }
        // The modify-destination entry is the one with its binary code. A result of -1 means the
        // list holds no modify-destination entry.
        int operationIndex = -1;
        for (int i = 0; i < operations.size(); i++) {
            if (operations.get(i).getBinaryCode() == Operation.BinaryCode.OPERATION_MODIFY_DEST) {
                operationIndex = i;
                break;
            }
        }
        // findViewByPosition returns null for positions that are not laid out, such as any index
        // of 4 or more, which the grid never shows.
        return operationIndex < 0 ? null : layoutManager.findViewByPosition(operationIndex);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here stops the dialog from staying open after the panel has left the window.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    public interface OnOperationClickListener {
        void onOperationClick(Operation operation);
    }

    class OperationAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((VH) viewHolder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            return createItemViewHolder(viewGroup, position);
        }

        @NonNull
        private VH createItemViewHolder(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.v_operation_item, null);
            return new VH(view);
        }

        private void bindItem(@NonNull VH holder, int position) {
            Operation operation = operations.get(position);
            holder.titleView.setText(operation.getText());
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, operation.getIconDrawable(), 0, 0);
            // The listener is on the title view rather than the whole item, so only taps on the
            // text and its top icon count.
            holder.titleView.setOnClickListener(view -> onItemClick(operation, view));
        }

        private void onItemClick(Operation operation, View view) {
            if (clickListener != null) {
                clickListener.onOperationClick(operation);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the grid at four items. A null list shows none, which covers the time before
            // setOperations is called.
            return Math.min(operations != null ? operations.size() : 0, 4);
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView titleView;

        VH(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.operation_tv);
        }
    }
}

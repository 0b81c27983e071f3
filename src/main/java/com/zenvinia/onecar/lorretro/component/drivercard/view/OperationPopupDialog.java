/*
 * A popup dialog that lists the operations it is given in a four-column grid, each with an icon
 * and a name. The panel sets the operations, the click listener and the dismiss listener before
 * showing it. The adapter reads those fields when it binds items. Tapping an item requests
 * dismissal and then forwards the operation. Every dismissal runs the dismiss listener and sets
 * flag 1 in CarPreferences, which hides the new-feature tips in the panel and in this list from
 * then on.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation;
import com.zenvinia.rider.R;

import java.util.List;

public class OperationPopupDialog extends SimplePopupBase {

    private TextView titleView;
    private RecyclerView recyclerView;

    private OperationPanelView.OnOperationClickListener clickListener;
    private OnDismissListener dismissListener;
    private List<Operation> operations;

    @Override
    protected final void initView() {
        titleView = mRootView.findViewById(R.id.dialog_title);
        recyclerView = mRootView.findViewById(R.id.rc_view);
        mRootView.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);

        initList(getContext());

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Stored as given; the panel passes a sublist view of its own list.
     */
    final void setOperations(List<Operation> operations) {
        this.operations = operations;
    }

    final void setClickListener(OperationPanelView.OnOperationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initList(Context context) {
        titleView.setText(R.string.operation_panel_popup_dialog_title);
        OperationAdapter adapter = new OperationAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The flag is set on every dismissal, whether from the close button, an item tap or
        // elsewhere, so the new-feature tips stop appearing after the dialog has closed once.
        CarPreferences.getInstance().setFlag(1);
    }

    final void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_operation_more;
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.v_popup_operation_item, null);
            return new VH(view);
        }

        private void bindItem(@NonNull VH holder, int position) {
            Operation operation = operations.get(position);
            holder.titleView.setText(operation.getText());
            holder.iconView.setImageResource(operation.getIconDrawable());
            // Only entries with binary code 8 get the new-feature tip, and only while flag 1 is
            // unset.
            if (operation.getBinaryCode() == 8 && !CarPreferences.getInstance().isFlagSet(1)) {
                holder.newFeatureTips.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(view -> onItemClick(operation, view));
        }

        private void onItemClick(Operation operation, View view) {
            // Dismissal is requested before the listener handles the operation, so the dialog does
            // not stay open while the action runs.
            dismiss();
            if (clickListener != null) {
                clickListener.onOperationClick(operation);
            }
        }

        @Override
        public int getItemCount() {
            // Every entry of the given list is shown.
            return operations != null ? operations.size() : 0;
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        View newFeatureTips;

        VH(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.operation_name);
            iconView = view.findViewById(R.id.operation_icon);
            newFeatureTips = view.findViewById(R.id.operation_new_feature_tips);
        }
    }

    /**
     * The panel uses this callback to drop its reference to the dialog.
     */
    interface OnDismissListener {
        void onDismiss();
    }
}

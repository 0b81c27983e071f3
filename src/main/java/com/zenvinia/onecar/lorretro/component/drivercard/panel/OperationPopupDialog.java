/*
 * Lists the panel's overflow buttons in a horizontal row with a title and a close button. The
 * caller must set the buttons with setButtons before items are bound, because binding reads that
 * field. Each item is dimmed when disabled, may show a one-time new-feature dot (code 13) or a
 * third-party tip (code 3), and a click closes the dialog before running the button's action. On
 * dismiss the listener is told first, then CarPreferences records flag 1, which hides the panel's
 * tip dot from then on.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.rider.R;

import java.util.List;

public class OperationPopupDialog extends SimplePopupBase {
    private TextView titleView;
    private RecyclerView recyclerView;
    private List<PanelButton> buttons;
    private OnDismissListener dismissListener;

    @Override
    protected final int getLayout() {
        return R.layout.dialog_operation_more;
    }

    @Override
    protected final void initView() {
        titleView = mRootView.findViewById(R.id.dialog_title);
        recyclerView = mRootView.findViewById(R.id.rc_view);
        mRootView.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClicked);
        setupList(getContext());
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public final void setButtons(List<PanelButton> buttons) {
        this.buttons = buttons;
    }

    private void setupList(Context context) {
        titleView.setText(R.string.operation_panel_popup_dialog_title);
        OperationAdapter adapter = new OperationAdapter();
        // Horizontal, so items wider than the screen scroll sideways.
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; without one, only the preference write happens.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Every dismissal records flag 1, even if no new-feature item was ever bound.
        CarPreferences.getInstance().setDialogShown(1);
    }

    final void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    interface OnDismissListener {
        void onDismiss();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView thirdTipView;
        View newFeatureTipsView;

        VH(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.operation_name);
            iconView = itemView.findViewById(R.id.operation_icon);
            thirdTipView = itemView.findViewById(R.id.operation_third_tip);
            newFeatureTipsView = itemView.findViewById(R.id.operation_new_feature_tips);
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
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.v_popup_operation_item, null);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((VH) holder, position);
        }

        private void bindItem(@NonNull VH holder, int position) {
            PanelButton button = buttons.get(position);
            // Both tips are reset to GONE first because recycled holders keep the visibility set
            // for earlier items.
            holder.newFeatureTipsView.setVisibility(View.GONE);
            holder.thirdTipView.setVisibility(View.GONE);
            if (button.getEnable()) {
                holder.itemView.setAlpha(1.0f);
                // The dot is marked as shown as soon as it is bound, not when the user taps it.
                if (button.getBinaryCode() == 13 && !NewFeatureViewModel.isNewFeatureShown()) {
                    holder.newFeatureTipsView.setVisibility(View.VISIBLE);
                    NewFeatureViewModel.markNewFeatureShown();
                }
                // Code 3 gets the third-party tip only while a current order exists and reports
                // isThirdParty.
                if (button.getBinaryCode() == 3 && CarOrderHelper.getCurrentOrder() != null && CarOrderHelper.getCurrentOrder().isThirdParty()) {
                    holder.thirdTipView.setVisibility(View.VISIBLE);
                }
            } else {
                // Disabled buttons are drawn at 30% alpha and show neither tip, yet they stay
                // clickable, so their onClick still runs.
                holder.itemView.setAlpha(0.3f);
            }
            holder.nameView.setText(button.getDefaultTextRes());
            holder.iconView.setImageResource(button.getDefaultDrawableRes());
            holder.itemView.setOnClickListener(v -> onItemClicked(button, v));
        }

        private void onItemClicked(PanelButton button, View v) {
            // Dismissing first means the panel's listener and the preference write run before the
            // button's action.
            OperationPopupDialog.this.dismiss();
            if (button.getOnClick() != null) {
                button.getOnClick().invoke();
            }
        }

        @Override
        public int getItemCount() {
            int count = buttons != null ? buttons.size() : 0;
            // At most five buttons are listed: from a panel list of ten, buttons one to four sit
            // in the panel, five to nine here, and the tenth never appears.
            return Math.min(count, 5);
        }
    }

}

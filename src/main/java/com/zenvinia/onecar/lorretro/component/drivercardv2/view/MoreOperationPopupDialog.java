/*
 * Shows a card's extra operation buttons in a grid popup. setOperations and setButtonProcessor
 * store the list, scene type and click handler on the dialog; the inner adapter reads those fields
 * when counting and binding cells, so they should be set before the grid lays out. Each cell takes
 * server text and icon or falls back to defaults by button id, and may show a one-time bubble and
 * a tag. Every dismissal records the red envelope guide as shown.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor;
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.BaseDriverCardPresenter;
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardInServicePresenter;
import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class MoreOperationPopupDialog extends SimplePopupBase {

    public TextView titleView;
    public RecyclerView recyclerView;

    /**
     * Read directly by the adapter; no copy is made and nothing here notifies the adapter when it
     * changes.
     */
    public List<DTSDKOrderDetail.DriverCardButton> buttons;
    /**
     * Passed to the bubble check, so whether a bubble was shown is tracked per button id and
     * scene.
     */
    public int sceneType;
    public OperationButtonProcessor buttonProcessor;

    @Override
    public int getLayout() {
        return R.layout.dialog_operation_more;
    }

    @Override
    public void initView() {
        titleView = mRootView.findViewById(R.id.dialog_title);
        recyclerView = mRootView.findViewById(R.id.rc_view);
        // The close icon dismisses without calling the processor.
        mRootView.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        Context context = getContext();
        titleView.setText(R.string.operation_panel_popup_dialog_title);
        OperationAdapter adapter = new OperationAdapter();
        // Five cells per row, one per button.
        GridLayoutManager manager = new GridLayoutManager(context, 5);

        recyclerView.setLayoutManager(manager);
        // The adapter keeps no data of its own, so it reflects whatever the buttons field holds
        // when it counts and binds.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs on each dismissal, including after an item tap or the close icon, storing 1.
        CarPreferences.getInstance().setRedEnvelopeGuideShown(1);
    }

    public void setButtonProcessor(OperationButtonProcessor buttonProcessor) {
        this.buttonProcessor = buttonProcessor;
    }

    public void setOperations(List<DTSDKOrderDetail.DriverCardButton> buttons, int sceneType) {
        this.buttons = buttons;
        this.sceneType = sceneType;
    }


    /**
     * Caches the four child views of one grid cell so binding avoids repeated lookups.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView iconView;
        public final TextView tagView;
        public final OperationButtonBubbleView bubbleView;

        public VH(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.operation_name);
            iconView = itemView.findViewById(R.id.operation_icon);
            tagView = itemView.findViewById(R.id.operation_third_tip);
            bubbleView = itemView.findViewById(R.id.operation_bubble);
        }
    }

    public class OperationAdapter extends RecyclerView.Adapter {

        /**
         * Maps a button id to a pair whose first value becomes the fallback title through asString
         * and whose second is loaded as the fallback icon resource.
         */
        public final Map<Integer, Pair<Integer, Integer>> defaultInfo = BaseDriverCardPresenter.Companion.getMOperationButtonDefaultInfo();

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.v_operation_popup_item_v2, null);
            return new VH(itemView);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH)holder;
            DTSDKOrderDetail.DriverCardButton driverCardButton = buttons.get(position);
            // displayType 1 dims the cell to 30% opacity; the else branch restores full opacity
            // because holders are reused for other buttons.
            if (driverCardButton.displayType == 1) {
                vh.itemView.setAlpha(0.3f);
            } else {
                vh.itemView.setAlpha(1f);
            }
            String title;
            // Title order: the server name, else the default for the id, else null, which clears
            // the text; e.g. an empty name with the id present in the map uses the pair's first
            // value.
            if (!TextUtils.isEmpty(driverCardButton.name)) {
                title = driverCardButton.name;
            } else {
                Pair<Integer, Integer> pair = defaultInfo.get(driverCardButton.id);
                if (pair != null) {
                    title = ConstantKit.asString(pair.getFirst());
                } else {
                    title = null;
                }
            }
            vh.nameView.setText(title);
            if (!TextUtils.isEmpty(driverCardButton.icon)) {
                ConstantKit.loadImage(getContext(), driverCardButton.icon, vh.iconView);
            } else {
                Pair<Integer, Integer> pair = defaultInfo.get(driverCardButton.id);
                if (pair != null) {
                    ConstantKit.INSTANCE.loadImageRes(pair.getSecond(), getContext(), vh.iconView);
                }
            }
            DTSDKOrderDetail.DriverCardButton.Bubble bubble = driverCardButton.bubble;
            OperationButtonBubbleView bubbleView = vh.bubbleView;
            // The bubble shows only with non-empty text and when the presenter says it has not
            // been shown for this id in this scene; each bind that shows it logs the exposure
            // event with function level 2.
            if (bubble != null && !TextUtils.isEmpty(bubble.text) && !DriverCardInServicePresenter.Companion.isButtonBubbleShowed(driverCardButton.id, sceneType)) {
                bubbleView.setVisibility(View.VISIBLE);
                bubbleView.setTextAndColor(driverCardButton.bubble.text, driverCardButton.bubble.textColor);
                bubbleView.setBackgroundColor(driverCardButton.bubble.bgColor);

                Map<String, Object> param = new HashMap<>();
                param.put("function_name", title);
                param.put("function_level", 2);
                param.put("bubble_txt", driverCardButton.bubble.text);
                LorreTroOmegaHelper.trackEvent("kf_dri_card_function_bubble_sw", param);
            } else {
                // INVISIBLE keeps the bubble's space in the cell, while a missing tag below is
                // removed with GONE.
                bubbleView.setVisibility(View.INVISIBLE);
            }
            TextView tagView = vh.tagView;
            if (TextUtils.isEmpty(driverCardButton.tag)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(driverCardButton.tag);
            }
            // A tap hands the button to the processor (function level 2: the "more" popup) and closes.
            vh.itemView.setOnClickListener(v -> {
                // With no processor set, the tap only closes the popup.
                if (buttonProcessor != null) {
                    buttonProcessor.onHandleClick(getContext(), driverCardButton, 2);
                }
                dismiss();
            });
        }

        @Override
        public final int getItemCount() {
            // A null list, as before setOperations runs, shows no cells.
            return buttons != null ? buttons.size() : 0;
        }
    }

    public interface OnDismissListener {
    }
}

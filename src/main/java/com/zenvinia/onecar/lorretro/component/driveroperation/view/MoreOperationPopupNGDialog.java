/*
 * Shows a popup listing driver-card operation buttons in a five-column grid. The adapter reads the
 * outer operations, scene and buttonProcessor fields each time it binds, so callers set them
 * before the grid is first laid out, because nothing notifies the adapter of later changes. Each
 * cell takes its name, color and icon from the server button and falls back to defaults keyed by
 * button id. A cell shows a bubble and logs an exposure event when one is due. A tap hands the
 * button to the processor and closes the popup, and every dismissal records a preference flag.
 */
package com.zenvinia.onecar.lorretro.component.driveroperation.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.OperationButtonBubbleView;
import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * @description 更多操作弹窗
 */
public class MoreOperationPopupNGDialog extends SimplePopupBase {

    public TextView titleView;

    public RecyclerView operationList;

    public OperationButtonProcessor buttonProcessor;

    /**
     * Read live by getItemCount and onBindViewHolder; a null list yields an empty grid.
     */
    public List<DTSDKOrderDetail.DriverCardButton> operations;
    /**
     * Passed with each button id to isButtonBubbleShowed when deciding whether a bubble is still
     * due.
     */
    public int scene;

    @Override
    public int getLayout() {
        return R.layout.dialog_operation_more;
    }

    @Override
    public void initView() {
        titleView = (TextView) mRootView.findViewById(R.id.dialog_title);
        titleView.setTypeface(null, Typeface.NORMAL);
        operationList = (RecyclerView) mRootView.findViewById(R.id.rc_view);

        // Dismissing here also runs onDismiss, so the preference flag is set.
        mRootView.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());

        Context context = getContext();
        titleView.setText(R.string.operation_panel_popup_dialog_title);
        titleView.setTypeface(null, Typeface.NORMAL);

        OperationAdapter operationAdapter = new OperationAdapter();

        // Items wrap after every fifth button, e.g. seven buttons fill one row and two cells of
        // the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        operationList.setLayoutManager(gridLayoutManager);
        operationList.setAdapter(operationAdapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on each dismissal, including the close icon and item taps, so the flag becomes 1
        // once the popup has been closed.
        CarPreferences.getInstance().setRedEnvelopeGuideShown(1);
    }

    public void setButtonProcessor(OperationButtonProcessor buttonProcessor) {
        this.buttonProcessor = buttonProcessor;
    }

    /**
     * Keeps the list reference as given and does not refresh an adapter that is already laid out.
     */
    public void setOperations(List<DTSDKOrderDetail.DriverCardButton> operations, int scene) {
        this.operations = operations;
        this.scene = scene;
    }

    public class OperationAdapter extends RecyclerView.Adapter<VH> {

        /**
         * Button id to a pair whose first value is turned into text by ConstantKit.asString and
         * whose second is loaded as an image by loadImageRes.
         */
        public final Map<Integer, Pair<Integer, Integer>> operationDefaults =
                BaseDriverCardPresenter.Companion.getMOperationButtonDefaultInfo();

        public OperationAdapter() {
        }

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's XML layout params are not applied and
            // the grid supplies its own.
            View itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.v_operation_popup_item_v2, null);
            return new VH(itemView);
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position) {
            DTSDKOrderDetail.DriverCardButton button = operations.get(position);
            // displayType 1 dims the cell to 30% opacity; any other value restores full opacity,
            // needed because recycled holders keep the alpha of their previous button.
            if (button.displayType == 1) {
                holder.itemView.setAlpha(0.3f);
            } else {
                holder.itemView.setAlpha(1.0f);
            }
            String title = button.name;
            // An empty or null name falls back to the default title for the id; an id with no
            // default leaves the title null, so the cell shows no text and function_name is
            // tracked as null.
            if (TextUtils.isEmpty(title)) {
                Pair<Integer, Integer> def = operationDefaults.get(button.id);
                title = def != null ? ConstantKit.asString(def.getFirst()) : null;
            }
            holder.nameView.setText(title);
            // Color.parseColor throws on a null or malformed string; the text color is then reset
            // to the layout default.
            try {
                int color = Color.parseColor(button.color);
                holder.nameView.setTextColor(color);
            } catch (Exception e) {
                holder.nameView.setTextColor(holder.defaultNameColors);
            }

            // Same fallback for the icon; with no default for the id the image view is not
            // touched.
            if (TextUtils.isEmpty(button.icon)) {
                Pair<Integer, Integer> def = operationDefaults.get(button.id);
                if (def != null) {
                    ConstantKit.INSTANCE.loadImageRes(def.getSecond(), getContext(), holder.iconView);
                }
            } else {
                ConstantKit.loadImage(getContext(), button.icon, holder.iconView);
            }


            DTSDKOrderDetail.DriverCardButton.Bubble bubble = button.bubble;
            // The bubble shows only when it has text and the presenter reports it not yet shown
            // for this id and scene; every bind that makes it visible logs the exposure event
            // again.
            if (bubble != null
                    && !TextUtils.isEmpty(bubble.text)
                    && !DriverCardInServicePresenter.Companion.isButtonBubbleShowed(button.id, scene)) {
                holder.bubbleView.setVisibility(View.VISIBLE);
                holder.bubbleView.setTextAndColor(bubble.text, bubble.textColor);
                holder.bubbleView.setBackgroundColor(bubble.bgColor);

                Map<String, Object> args = new HashMap<>();
                args.put("function_name", title);
                args.put("function_level", 2);
                args.put("bubble_txt", bubble.text);
                LorreTroOmegaHelper.trackEvent("kf_dri_card_function_bubble_sw", args);
            } else {
                // INVISIBLE keeps the bubble's space, so cells with and without a bubble keep the
                // same layout; the tag below uses GONE and frees its space.
                holder.bubbleView.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(button.tag)) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(button.tag);
            }
            // The processor is optional; the popup closes after every tap even when none is set.
            holder.itemView.setOnClickListener(view -> {
                if (buttonProcessor != null) {
                    buttonProcessor.onHandleClick(getContext(), button, 2);
                }
                dismiss();
            });
        }

        @Override
        public final int getItemCount() {
            return operations != null ? operations.size() : 0;
        }
    }

    public interface OnDismissListener {

    }

    public static class VH extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView tagView;
        public final OperationButtonBubbleView bubbleView;
        private final ColorStateList defaultNameColors;

        public VH(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.operation_name);
            // Captured at creation before any bind changes it, so a missing or unparsable button
            // color can restore the layout's original color.
            defaultNameColors = nameView.getTextColors();
            iconView = itemView.findViewById(R.id.operation_icon);
            tagView = itemView.findViewById(R.id.operation_third_tip);
            bubbleView = itemView.findViewById(R.id.operation_bubble);
        }
    }
}

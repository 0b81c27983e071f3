/*
 * Builds the end-of-trip driver card, whose clickable entries are mapped by view id to action
 * codes sent to a DriverCardListener. The constructor inflates the layout and registers this
 * object as the click listener on each entry, including the _up variants and the pull-down
 * control. setActionVisible shows or hides the invoice and red-envelope entries together with
 * their divider lines. The red-envelope tips also depend on flag 2 in CarPreferences, which the
 * pull-down click sets. Pressing pull-down records an event, hides the pickup layout and shows the
 * expanded layout.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.rider.R;

import java.util.List;

public class EndDriverCardView implements View.OnClickListener, IDriverCardView {

    private Context mContext;

    private View mRootView;
    private ImageView mAvatarView;
    private TextView mCarNoView;
    private TextView mCarDescView;
    private TextView mRedEnvelopeView;
    private View mRedEnvelopeLine;
    private TextView mInvoiceView;
    private View mInvoiceLine;
    private NewFeatureTipsView mRedEnvelopeTips;
    private NewFeatureTipsView mRedEnvelopePickupTips;
    private View mExpandLayout;
    private View mPickupLayout;

    private DriverCardListener mListener;

    public EndDriverCardView(Context context) {
        mContext = context;
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_end_driver_card_lorretro, null);
        this.mRootView = mRootView;
        mAvatarView = mRootView.findViewById(R.id.driver_avatar);
        mCarNoView = mRootView.findViewById(R.id.tv_car_no);
        mCarDescView = mRootView.findViewById(R.id.tv_car_desc);

        // Entries with no field are looked up only to attach the click listener; onClick tells
        // them apart by view id.
        mRootView.findViewById(R.id.driver_card_110).setOnClickListener(this);
        mRedEnvelopeView = mRootView.findViewById(R.id.driver_card_red_envelope);
        mRedEnvelopeLine = mRootView.findViewById(R.id.line_red_envelope);
        // The red-envelope and invoice views are kept as fields because setActionVisible toggles
        // them later.
        mRedEnvelopeView.setOnClickListener(this);
        mRedEnvelopeTips = mRootView.findViewById(R.id.red_envelope_new_feature_tips);
        mRedEnvelopePickupTips = mRootView.findViewById(R.id.red_envelope_new_feature_tips_pickup);
        mInvoiceView = mRootView.findViewById(R.id.driver_card_invoice);
        mInvoiceView.setOnClickListener(this);
        mRootView.findViewById(R.id.driver_card_contact_service).setOnClickListener(this);
        mInvoiceLine = mRootView.findViewById(R.id.line_invoice);

        mRootView.findViewById(R.id.driver_card_110_up).setOnClickListener(this);
        mRootView.findViewById(R.id.driver_card_call_up).setOnClickListener(this);
        mRootView.findViewById(R.id.driver_card_contact_service_up).setOnClickListener(this);
        mRootView.findViewById(R.id.driver_card_pull_down).setOnClickListener(this);
        mExpandLayout = mRootView.findViewById(R.id.layout_expand);
        mPickupLayout = mRootView.findViewById(R.id.layout_pickup);
    }

    @Override
    public final void loadAvatar(String avatarUrl) {
        if(TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        Glide.with(mContext).load(avatarUrl).into(mAvatarView);
    }

    @Override
    public final void setCarNo(String carNo) {
        if(TextUtils.isEmpty(carNo)) {
            return;
        }
        mCarNoView.setText(carNo);
        try {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "Barlow_Medium.ttf");
            mCarNoView.setTypeface(typeFace);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void setCarDesc(String carDesc) {
        if(TextUtils.isEmpty(carDesc)) {
            return;
        }
        mCarDescView.setText(carDesc);
    }

    @Override
    public final void setListener(DriverCardListener listener) {
        this.mListener = listener;
    }

    @Override
    public final void setOperations2(List<Operation> operations) {

    }

    @Override
    public final void showModifyDestTips(@NonNull String tips) {

    }

    @Override
    public final void setActionVisible(int action, boolean visible) {
        // Action 6 toggles the invoice entry and its line together. Any action other than 6 or 8
        // changes nothing.
        if(action == 6) {
            mInvoiceView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mInvoiceLine.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        if(action == 8) {
            mRedEnvelopeView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mRedEnvelopeLine.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Both tips appear only when the entry is being shown and flag 2 is not yet set. For
            // example, setActionVisible(8, true) after a pull-down click, which sets flag 2,
            // leaves both tips hidden. Hiding the entry always hides both tips.
            if (visible && !CarPreferences.getInstance().isFlagSet(2)) {
                mRedEnvelopeTips.setVisibility(View.VISIBLE);
                mRedEnvelopePickupTips.setVisibility(View.VISIBLE);
            } else {
                mRedEnvelopeTips.setVisibility(View.GONE);
                mRedEnvelopePickupTips.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while no listener is set, including the pull-down, so the layout
        // does not expand and flag 2 is not set.
        if(mListener == null) {
            return;
        }
        int id = v.getId();
        // The plain id and its _up variant report the same action, so either copy of an entry
        // behaves the same.
        if(id == R.id.driver_card_110 || id == R.id.driver_card_110_up) {
            mListener.onAction(0);
        } else if(id == R.id.driver_card_contact_service || id == R.id.driver_card_contact_service_up) {
            mListener.onAction(5);
        } else if (id == R.id.driver_card_red_envelope){
            // Only the first tips view is hidden here; the pickup tips keep their current
            // visibility.
            mRedEnvelopeTips.setVisibility(View.GONE);
            mListener.onAction(8);
        } else if(id == R.id.driver_card_invoice) {
            mListener.onAction(6);
        } else if(id == R.id.driver_card_call_up) {
            // Only the _up call entry is handled, and it reports action 2.
            mListener.onAction(2);
        } else if(id == R.id.driver_card_pull_down) {
            // Setting flag 2 means later setActionVisible(8, true) calls keep both red-envelope
            // tips hidden. This branch does not call the listener.
            CarPreferences.getInstance().setFlag(2);
            mRedEnvelopePickupTips.setVisibility(View.GONE);
            expandOperations();
        }
    }

    private void expandOperations() {
        // 埋点
        LorreTroOmegaHelper.trackEvent("kf_moreOp_ck");
        // The switch goes one way only, since nothing in this class shows the pickup layout again.
        mPickupLayout.setVisibility(View.GONE);
        mExpandLayout.setVisibility(View.VISIBLE);
    }
}

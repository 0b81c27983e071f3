/*
 * Builds the in-trip driver card from an inflated layout and passes taps on its operation panel to
 * a DriverCardListener as action codes. The constructor caches the child views and registers this
 * object as the panel's click listener. It also gives the panel the BusinessContext it needs to
 * show its popup dialog. The avatar, plate and description setters ignore null or empty input,
 * which leaves the earlier content in place. Operation lists go straight to the panel, which
 * renders them and reports clicks back through onOperationClick.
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
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;

import java.util.List;

public class DriverCardView implements IDriverCardView, OperationPanelView.OnOperationClickListener {

    private Context mContext;

    private View mRootView;
    private ImageView mAvatarView;
    private TextView mCarNoView;
    private TextView mCarDescView;
    private OperationPanelView mOperationPanel;

    private DriverCardListener mListener;

    public DriverCardView(Context context, BusinessContext businessContext) {
        mContext = context;
        // Inflated without a parent, so the layout params on the XML root are not applied; callers
        // attach the result of getView() themselves.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.c_driver_card_lorretro, null);
        this.mRootView = mRootView;
        this.mAvatarView = mRootView.findViewById(R.id.driver_avatar);
        this.mCarNoView = mRootView.findViewById(R.id.tv_car_no);
        this.mCarDescView = mRootView.findViewById(R.id.tv_car_desc);
        this.mOperationPanel = mRootView.findViewById(R.id.operation_panel);
        // Because this object is the panel's listener, taps in the grid and in the popup dialog
        // both arrive at onOperationClick, since the panel hands the same listener to the dialog.
        mOperationPanel.setOnOperationClickListener(this);
        mOperationPanel.setBusinessContext(businessContext);
    }

    @Override
    public View getView() {
        return mRootView;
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
        // The font is loaded from assets on each call. If loading fails, the exception is
        // swallowed and the plate keeps its default typeface while still showing the new text.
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
        mOperationPanel.setOperations(operations);
    }

    @Override
    public final void showModifyDestTips(@NonNull String tips) {
        mOperationPanel.showModifyDestTips(tips);
    }

    @Override
    public final void onOperationClick(Operation operation) {
        // Clicks are dropped until setListener has supplied a listener.
        if(mListener == null) {
            return;
        }
        // Only operation types 0, 3, 4, 5, 7 and 8 are forwarded, each passed on unchanged as the
        // action. Any other type, for example 6, reaches no listener.
        switch (operation.type) {
            case 0:
                mListener.onAction(0);
                break;
            case 3:
                mListener.onAction(3);
                break;
            case 4:
                mListener.onAction(4);
                break;
            case 5:
                mListener.onAction(5);
                break;
            case 7:
                mListener.onAction(7);
                break;
            case 8:
                mListener.onAction(8);
                break;
        }
    }

    @Override
    public final void setActionVisible(int action, boolean visible) {
    }
}

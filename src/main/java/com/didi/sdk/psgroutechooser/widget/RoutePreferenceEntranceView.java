/*
 * A FrameLayout that shows a route-preference prompt (a title and a subtitle) or a loading state,
 * and opens a RoutePreferenceDialog when the subtitle is tapped. Callers first set the listeners
 * and the tracking parameter, then supply text with setRoutePreferPrompt and switch states with
 * showLoading or showNormal. The dialog is built on the first subtitle tap and kept in
 * preferenceDialog. The listeners and trackParam held at that moment are handed to it once, while
 * originId, paramsInfo and mapType are read again on every tap.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
import com.didi.sdk.psgroutechooser.R;

/**
 * 路线偏好的入口View
 */
public class RoutePreferenceEntranceView extends FrameLayout {

    /**
     * Notified on every subtitle tap, before the dialog is built or shown; may be null.
     */
    public OnTrackCallBack trackCallback;//埋点回调

    /**
     * paramsInfo and mapType start as empty strings, so initView gets non-null values unless a
     * setter passes null.
     */
    public String paramsInfo = "";
    public String mapType = "";

    public long originId ; // 埋点用
    public final View loadingView;
    public final View normalStatusView;
    public final TextView titleView;
    public final TextView subTitleView;

    public RoutePreferenceDialog preferenceDialog;

    public RoutePreferenceDialog.OnDialogListener dialogListener;

    public RoutePreferenceEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public RoutePreferenceEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePreferenceEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.route_preference_entrance_layout, this);

        loadingView = findViewById(R.id.rl_loading);
        normalStatusView = findViewById(R.id.rl_normal_status);
        titleView = (TextView) findViewById(R.id.tv_preference_title);
        subTitleView = (TextView) findViewById(R.id.tv_preference_sub_title);
        // The subtitle carries the click that opens the dialog.
        subTitleView.setOnClickListener(view -> {

            if (trackCallback != null) {
                trackCallback.onClick();
            }
            // The dialog is created once and reused. Listeners and trackParam are copied only
            // here, so setting them after the first tap does not reach the existing dialog.
            if (null == preferenceDialog) {
                preferenceDialog = new RoutePreferenceDialog(getContext());
                preferenceDialog.setDialogListener(dialogListener);// 添加回调
                preferenceDialog.setOnPreferSelectListener(preferenceSelectListener);
                preferenceDialog.setPreferenceTipViewCancel(tipViewCancelListener);
                preferenceDialog.setTrackParam(trackParam);
            }

            // initView runs on each tap, so the dialog gets the current originId, paramsInfo and
            // mapType even if they changed after the dialog was created.
            preferenceDialog.initView(originId,paramsInfo,mapType);
            preferenceDialog.show();
        });
    }


    /**
     * 设置埋点参数
     * @param trackParam 埋点参数
     */
    public void setTrackParam(RoutePreferenceDialog.PreferenceDialogTrackParam trackParam) {
        this.trackParam = trackParam;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public void setParamsInfo(String paramsInfo) {
        this.paramsInfo = paramsInfo;
    }


    public void setDialogListener(RoutePreferenceDialog.OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }


    public RoutePreferenceDialog.OnPreferSelectListener preferenceSelectListener;
    public OnPreferenceTipViewCancel tipViewCancelListener;
    public RoutePreferenceDialog.PreferenceDialogTrackParam trackParam;

    /**
     * 设置选择回调
     * @param listener 选择回调
     */
    public void setPreferenceSelectListener(RoutePreferenceDialog.OnPreferSelectListener listener) {
        this.preferenceSelectListener = listener;
    }


    /**
     * 提示取消回调
     * @param viewCancel 回调
     */
    public void setPreferenceTipViewCancel(OnPreferenceTipViewCancel viewCancel) {
        this.tipViewCancelListener = viewCancel;
    }


    public static final int defaultStatus = View.VISIBLE;

    /**
     * 设置 显示数据
     */
    public void setRoutePreferPrompt(RoutePreferPrompt prompt) {

        // prompt itself must be non-null; only its two text fields are null-checked, and a null
        // field is shown as empty text.
        titleView.setText((prompt.promptText == null) ? "" : prompt.promptText);
        subTitleView.setText((prompt.updateEntryText == null) ? "" : prompt.updateEntryText);

    }
    //loading 显示
    public void showLoading() {
        // The loading and normal panels are mutually exclusive: each method shows one and hides
        // the other with GONE, so the hidden one takes no layout space.
        loadingView.setVisibility(View.VISIBLE);
        normalStatusView.setVisibility(View.GONE);
    }

    public void showNormal() {
        loadingView.setVisibility(View.GONE);
        normalStatusView.setVisibility(View.VISIBLE);
    }



    /**
     * Does nothing if the subtitle was never tapped, because the dialog exists only after the
     * first tap.
     */
    public void closePreferenceDialog() {
        if (preferenceDialog != null) {
            preferenceDialog.dismiss();
        }
    }

    /**
     * Returns false when the dialog was never created.
     */
    public boolean isPreferenceDialogShowing() {
        if (preferenceDialog != null) {
            return preferenceDialog.isShowing();
        }
        return false;
    }


    public interface OnPreferenceTipViewCancel {
        void onCancel();
    }


    public void setTrackCallback(OnTrackCallBack callback) {
        this.trackCallback = callback;
    }

    public interface OnTrackCallBack{
        void onClick();
    }
}

/*
 * Shows a route's collect icon, label and description, and hands taps to a RouteCollectPresenter
 * it creates for itself. Outside code calls updateCollectStatus with a RouteCollectParam. The
 * presenter then drives updateCollectView and the toast methods, with short info toasts for
 * failures and completed toasts for successes.
 */
package com.didi.sdk.psgroutechooser.ui.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.didi.sdk.util.ToastHelper;

/**
 * 路线收藏受控View
 */
public class RouteCollectView extends LinearLayout implements IRouteCollectContract.IRouteCollectView {

    public final View container;
    public final View loadingView;
    public final ImageView collectIcon;
    public final TextView collectText;
    public final TextView collectDescView;

    /**
     * Created in the constructor with this view, so each view has its own presenter and worker
     * thread.
     */
    public final RouteCollectPresenter presenter;

    public RouteCollectView(Context context) {
        this(context, null);
    }

    public RouteCollectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteCollectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter exists before the layout is inflated, but it calls back into the view only
        // from start or after a tap, by which time the child views exist.
        final RouteCollectPresenter presenter = new RouteCollectPresenter(this, context);
        this.presenter = presenter;

        // 点击图标或文字切换收藏状态
        View.OnClickListener clickListener = v -> presenter.toggleRouteCollect();
        // Inflating with this as root attaches the layout's children to this LinearLayout, so
        // findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.route_chooser_collect_layout, this);

        container = findViewById(R.id.route_chooser_collect_container);
        loadingView = findViewById(R.id.route_chooser_collect_loading_view);
        collectIcon = findViewById(R.id.route_chooser_collect_iv);
        collectText = findViewById(R.id.route_chooser_collect_tv);
        collectDescView = findViewById(R.id.route_chooser_collect_des);
        collectIcon.setOnClickListener(clickListener);
        collectText.setOnClickListener(clickListener);
    }

    @Override
    public void showCancelCollectFailedToast() {
        ToastHelper.showShortInfo(getContext(), R.string.route_cancel_collect_failure);
    }

    @Override
    public void showCancelCollectSuccessToast() {
        ToastHelper.showShortCompleted(getContext(), R.string.route_cancel_collect_success);
    }

    @Override
    public void showCollectFailedToast() {
        ToastHelper.showShortInfo(getContext(), R.string.route_collect_failure);
    }

    @Override
    public void showCollectSucceedToast(@NonNull String str) {
        ToastHelper.showShortCompleted(getContext(), str);
    }

    @Override
    public void showCollectSuccessToast() {
        ToastHelper.showShortCompleted(getContext(), R.string.route_collect_success);
    }

    @Override
    public void showCollectUpdatedToast() {
        ToastHelper.showShortCompleted(getContext(), R.string.route_collect_updated);
    }

    /**
     * Swaps the content for the loading view; the corner radius of 3 is applied again on each
     * show.
     */
    public void showLoadingStyle(boolean showLoading) {
        if (showLoading) {
            container.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            CommonUtils.setViewBgDrawableCorner(loadingView, 3f);
        } else {
            container.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void updateCollectDescription(@Nullable String collectSuccessToast) {
        // A null or empty text falls back to the default collectible summary.
        if (TextUtils.isEmpty(collectSuccessToast)) {
            collectDescView.setText(R.string.route_chooser_route_collectible_summary);
        } else {
            collectDescView.setText(collectSuccessToast);
        }
    }

    /**
     * Until this is called, taps on the icon or text do nothing, because the presenter has no
     * param.
     */
    public void updateCollectStatus(@NonNull IRouteCollectContract.RouteCollectParam param) {
        presenter.start(param);
    }

    @Override
    public void updateCollectView(boolean isCollect) {
        RCTraceLog.i("RouteCollectView, updateCollectView() isCollect== " + isCollect);
        // A collected route hides the description line; an uncollected one shows it again.
        if (isCollect) {
            collectIcon.setImageResource(R.drawable.route_chooser_icon_route_collected);
            collectText.setText(R.string.route_chooser_route_collected);
            collectDescView.setVisibility(GONE);
        } else {
            collectIcon.setImageResource(R.drawable.route_chooser_icon_route_collectible);
            collectText.setText(R.string.route_chooser_route_collectible);
            collectDescView.setVisibility(VISIBLE);
        }
    }
}

/*
 * A container that shows a dot loading animation, a tappable failure tip, or nothing. initView
 * inflates the layout and hides both children and the container itself. Each show or hide method
 * sets the container's visibility together with the child's, so a single call switches states.
 * Because MDotLoadingView starts and stops its animation in setVisibility, showLoadingView and
 * hideLoadingView also start and stop the dots.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class MInfoView extends RelativeLayout {
    public MDotLoadingView loadingView;
    public TextView failedTipView;

    public MInfoView(Context context) {
        super(context);
        initView();
    }

    public MInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        // Inflated without a parent and then added, so the explicit MATCH_PARENT params are what
        // size the child inside this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.route_chooser_info_view, null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        failedTipView = (TextView) view.findViewById(R.id.tv_get_route_failed_tip);
        failedTipView.setVisibility(View.GONE);

        loadingView = (MDotLoadingView) view.findViewById(R.id.dlv_loading_view);
        loadingView.setVisibility(View.GONE);

        addView(view);

        setVisibility(View.GONE);
    }

    /**
     * Hiding the container hides whichever child is showing, not just the tip.
     */
    public void hideFailedTip() {
        setVisibility(View.GONE);
        failedTipView.setVisibility(View.GONE);
    }

    public void hideLoadingView() {
        setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The retry listener is attached to the failure tip view itself.
     */
    public void setClickRetryListener(OnClickListener listener) {
        if (failedTipView != null) {
            failedTipView.setOnClickListener(listener);
        }
    }

    /**
     * Setting the loading view to GONE also stops its dot animation.
     */
    public void showFailedTip() {
        setVisibility(View.VISIBLE);
        failedTipView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        setVisibility(View.VISIBLE);
        failedTipView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}

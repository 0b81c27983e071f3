/*
 * A full overlay that is hidden at construction and switches between an error panel (message,
 * optional icon, retry button) and a loading panel supplied by the caller. Each show method makes
 * the overlay visible and sets the two panels so that exactly one of them is shown. No method here
 * hides the overlay again, so the caller does that through setVisibility.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class ScenePromptView extends RelativeLayout {

    public final View errorView;

    public final View retryButton;

    public final ViewGroup loadingContainer;

    public final TextView errorTitleView;

    public final View errorIconView;


    public ScenePromptView(Context context) {
        this(context, null);
    }

    public ScenePromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenePromptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Because the overlay is clickable and focusable, it consumes touches, so they do not
        // reach views underneath while it is shown.
        setClickable(true);
        setFocusable(true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.route_chooser_scene_prompt_view, this);
        errorView = view.findViewById(R.id.route_chooser_scene_prompt_error_view);
        retryButton = view.findViewById(R.id.route_chooser_scene_prompt_error_retry_btn);
        loadingContainer = (ViewGroup) view.findViewById(R.id.route_chooser_scene_prompt_loading_view);
        errorTitleView = (TextView) view.findViewById(R.id.route_chooser_scene_prompt_error_title_view);
        errorIconView = view.findViewById(R.id.route_chooser_scene_prompt_error_icon_view);

        // Starts hidden; the first show call makes it visible.
        setVisibility(View.GONE);
    }


    public void setClickRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }


    public void setLoadingView(View loadingView) {
        // Clearing first keeps at most one loading view in the container. If loadingView was
        // already its child, removal leaves it without a parent and it is added back. A view still
        // attached to another parent is not added, which leaves the container empty.
        loadingContainer.removeAllViews();
        if (loadingView.getParent() == null) {
            loadingContainer.addView(loadingView);
        }


    }

    /**
     * Unlike showFailedWithMsg, this leaves the title text and the icon visibility as they were
     * last set.
     */
    public void showFailedTip() {
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }


    public void showFailedWithMsg(String msg, boolean showErrorIcon) {
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorTitleView.setText(msg);
        // The icon uses GONE rather than INVISIBLE, so the layout closes the gap when the icon is
        // hidden.
        errorIconView.setVisibility(showErrorIcon ? View.VISIBLE : View.GONE);
    }

    public void showLoadingView() {
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
    }

}

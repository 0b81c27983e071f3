/*
 * Shows the response's footer text with an optional icon loaded over the network, or a loading
 * view in their place. showLoading(true) hides text and icon and shows the loading container.
 * showLoading(false) reverses this without checking content, so the visibility set by
 * updateRoutesData holds only until the next showLoading call. updateRoutesData sets the text and
 * decides text and icon visibility from the response.
 */
package com.didi.map.synctrip.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.synctrip.sdk.R;

public class TipContainerView extends ConstraintLayout {
    public TextView tipTextView = null;
    public ImageView tipLogoView = null;
    public View tipLoadingContainerView = null;

    public TipContainerView(Context context) {
        this(context, null);
    }

    public TipContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.route_select_tip_container_view_trip, this);
        // The views are looked up only after the layout is inflated into this view, so these ids
        // must exist in that layout.
        tipTextView = findViewById(R.id.tip_container_view);
        tipLogoView = findViewById(R.id.iv_sroute_tips_logo);
        tipLoadingContainerView = findViewById(R.id.tip_loading_container_view);
    }

    public void showLoading(boolean success) {
        if (success) {
            tipTextView.setVisibility(GONE);
            tipLogoView.setVisibility(GONE);
            tipLoadingContainerView.setVisibility(VISIBLE);
        } else {
            tipTextView.setVisibility(VISIBLE);
            tipLogoView.setVisibility(VISIBLE);
            tipLoadingContainerView.setVisibility(GONE);
        }
    }

    public void updateRoutesData(MapPassengeOrderRouteResV2 response) {
        if (response == null) {
            return;
        }
        String text = response.cardFooter;
        String cardFooterIconUrl = response.cardFooterIconUrl;

        // A null or empty footer makes the text INVISIBLE, which keeps its layout space, while the
        // icon becomes GONE.
        boolean shouldShowTip = !TextUtils.isEmpty(text);
        if (shouldShowTip) {
            tipTextView.setText(text);
        }
        tipTextView.setVisibility(shouldShowTip ? VISIBLE : INVISIBLE);

        boolean shouldShowIcon = shouldShowTip && URLUtil.isNetworkUrl(cardFooterIconUrl);
        if (shouldShowIcon) {
            // The application context ties the load to the application rather than to this view's
            // activity. The placeholder shows while loading and on failure.
            Glide.with(getContext().getApplicationContext())
                    .load(cardFooterIconUrl)
                    .placeholder(R.drawable.free_dialog_place_holder)
                    .error(R.drawable.free_dialog_place_holder)
                    .into(tipLogoView);
        }
        tipLogoView.setVisibility(shouldShowIcon ? VISIBLE : GONE);

    }
}

package com.zenvinia.sdk.home.v6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.home.ITitleBarDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing home top bar com.zenvinia.sdk.home.v6.HomeTopFragment: the avatar
 * button (opens the drawer), the title, an unread-notice dot, and room for a business's own
 * title bar or notice view. Businesses drive it through their BusinessContext (ITitleBarDelegate).
 */
public class HomeTopFragment extends Fragment implements ITitleBarDelegate {
    private ImageView userIcon;
    private TextView titleView;
    private View unreadDot;
    private FrameLayout customContainer;
    private FrameLayout noticeContainer;
    private View.OnClickListener userIconClickListener;
    private View.OnClickListener addressListener;
    private final List<TitleAnimationProgressListner> progressListeners = new ArrayList<>();
    private int defaultTitleRes = R.string.home_top_default_title;
    private boolean blocked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_home_top_bar, container, false);
        userIcon = root.findViewById(R.id.home_top_user_icon);
        titleView = root.findViewById(R.id.home_top_title);
        unreadDot = root.findViewById(R.id.home_top_unread_dot);
        customContainer = root.findViewById(R.id.home_top_custom_container);
        noticeContainer = root.findViewById(R.id.home_top_notice_container);
        userIcon.setOnClickListener(v -> {
            if (!blocked && userIconClickListener != null) {
                userIconClickListener.onClick(v);
            }
        });
        titleView.setOnClickListener(v -> {
            if (!blocked && addressListener != null) {
                addressListener.onClick(v);
            }
        });
        titleView.setText(defaultTitleRes);
        return root;
    }

    public void setUserIconClickListener(View.OnClickListener listener) {
        userIconClickListener = listener;
    }

    public void setUnreadVisible(boolean visible) {
        if (unreadDot != null) {
            unreadDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the bar as it is by default again (title text and no business title bar). */
    public void onDataRefresh() {
        restoreTitleBar();
    }

    @Override
    public int getTitleHeight() {
        View view = getView();
        return view == null ? 0 : view.getHeight();
    }

    @Override
    public void getTitleHeight(TitleHeightListener listener) {
    }

    @Override
    public void fillAddressUpdateTitleBar(View.OnClickListener listener) {
        addressListener = listener;
    }

    @Override
    public void fillAddressUpdateTitleBar(int drawableResId, View.OnClickListener listener) {
        addressListener = listener;
        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }
    }

    @Override
    public void setTitleBarNoticeView(View noticeView) {
        if (noticeContainer == null) {
            return;
        }
        noticeContainer.removeAllViews();
        if (noticeView != null) {
            noticeContainer.addView(noticeView);
        }
    }

    @Override
    public void setCustomerTitleBar(View view) {
        if (customContainer == null || view == null) {
            return;
        }
        customContainer.removeAllViews();
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void restoreTitleBar() {
        if (customContainer == null) {
            return;
        }
        customContainer.removeAllViews();
        customContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(defaultTitleRes);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        addressListener = null;
    }

    @Override
    public void setAlphaProgress(float alpha, int normalColor) {
        View view = getView();
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    @Override
    public void setAnimationProgress(float animationProgress) {
        View view = getView();
        if (view != null) {
            view.setAlpha(1f - animationProgress);
        }
    }

    @Override
    public void addAnimationProgressListner(TitleAnimationProgressListner listener) {
        if (listener != null && !progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    @Override
    public void removeAnimationProgressListner(TitleAnimationProgressListner listener) {
        progressListeners.remove(listener);
    }

    @Override
    public ImageView getLeftIv() {
        return userIcon;
    }

    @Override
    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** While blocked the bar ignores taps. */
    @Override
    public void setBlockvent(boolean block) {
        blocked = block;
    }

    @Override
    public void setDefaultTitleRes(int resId) {
        defaultTitleRes = resId;
        if (titleView != null && customContainer.getVisibility() != View.VISIBLE) {
            titleView.setText(resId);
        }
    }
}

/*
 * Renders the passenger safety panel's normal state from a dashboard response: a remotely loaded
 * banner, a vertical list of tool rows built at runtime, and bottom alarm and share buttons plus a
 * close control, each forwarding clicks to an IPsgPanelEventListener. The constructor inflates the
 * layout once and caches the child views it needs. setData fills them and binds the listeners,
 * while fail swaps the content for the error layout and rebinds only close. The listener given to
 * setData is kept in a field that the banner and tool rows read at click time, so a later setData
 * call redirects those clicks.
 */
package com.dalterio.sdk.safetyguard.ui.passenger.normal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.net.ToolsBean;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.passenger.IPsgPanelEventListener;
import com.dalterio.sdk.safetyguard.util.UiUtil;

import java.util.List;

public class PsgSafePanelNormalView extends FrameLayout {

    /**
     * Set by setData and read when the banner or a tool row is clicked; until setData runs it is
     * null, and those handlers do nothing.
     */
    private IPsgPanelEventListener mEventListener;

    private final ImageView mBoardBanner;
    private final LinearLayout mButtonAlarm;
    private final LinearLayout mButtonShare;
    private final View mClose;
    private final ScrollView mContentWrapper; // 正常状态
    private final View mErrorLayoutStub;
    private final LinearLayout mContentListLayout;
    private final ViewGroup mBoardBottomButton;//底部按钮 容器

    public PsgSafePanelNormalView(@NonNull Context context) {
        this(context, null);
    }

    public PsgSafePanelNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsgSafePanelNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout directly, so rootView is this view and
        // the lookups below search its children.
        View rootView = inflate(context, R.layout.dialog_psg_safe_panel_normal, this);
        mBoardBanner = rootView.findViewById(R.id.iv_banner_img);
        mClose = rootView.findViewById(R.id.close);
        mContentWrapper = rootView.findViewById(R.id.wrapper_content_list);
        mContentWrapper.setVisibility(VISIBLE);
        mErrorLayoutStub = rootView.findViewById(R.id.sg_psg_error_stub);
        mContentListLayout = rootView.findViewById(R.id.sg_psg_grid);
        mButtonAlarm = rootView.findViewById(R.id.sg_bottom_left);
        mButtonShare = rootView.findViewById(R.id.sg_bottom_right);
        mBoardBottomButton = rootView.findViewById(R.id.board_bottom_button);
    }

    public void setData(PsgDashboardResponse response, IPsgPanelEventListener listener) {
        mEventListener = listener;
        // Resets to the normal state in case fail showed the error layout earlier.
        mErrorLayoutStub.setVisibility(GONE);
        mContentWrapper.setVisibility(VISIBLE);
        String boardBannerIcon = response.topBoardBanner;
        // Without a URL the banner keeps whatever the layout or an earlier load set; with one, the
        // bundled banner drawable shows while loading and if the load fails.
        if (getContext() != null && boardBannerIcon != null) {
            Glide.with(getContext()).load(boardBannerIcon)
                    .error(R.drawable.kf_dashboard_top_banner)
                    .placeholder(R.drawable.kf_dashboard_top_banner)
                    .into(mBoardBanner);
        }
        // The click handler is cleared when there is no link or no listener, so a link from an
        // earlier response cannot stay active.
        if (!TextUtils.isEmpty(response.topBoardBannerLink) && mEventListener != null) {
            mBoardBanner.setOnClickListener(v -> mEventListener.onOpenWeb(response.topBoardBannerLink, ""));
        } else {
            mBoardBanner.setOnClickListener(null);
        }
        mBoardBottomButton.setVisibility(VISIBLE);
        // Tool rows are rebuilt here; refreshGridlayout decides when the old rows are kept
        // instead.
        refreshGridlayout(response.tools);
        // These three handlers capture the listener argument rather than the field, and the bottom
        // buttons always report index 0.
        mButtonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickShare(0);
            }
        });
        mButtonAlarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick110(0);
            }
        });
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    /**
     * Shows the error layout in place of the content list. The bottom button container stays
     * visible and only the close handler is rebound, so share and alarm keep any handlers set by
     * an earlier setData.
     */
    public void fail(IPsgPanelEventListener listener) {
        mErrorLayoutStub.setVisibility(VISIBLE);
        mContentWrapper.setVisibility(GONE);
        mBoardBottomButton.setVisibility(VISIBLE);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    /**
     * 动态创建功能按钮
     */
    public void refreshGridlayout(final List<ToolsBean> tools) {
        // A null or empty list returns before clearing, so rows from a previous call stay on
        // screen.
        if (tools == null || tools.isEmpty() || mContentListLayout == null) {
            return;
        }
        if (mContentListLayout.getChildCount() > 0) {
            mContentListLayout.removeAllViews();
        }
        for (int i = 0; i < tools.size(); i++) {
            // Inflated with attachToRoot false, so the row gets the list's layout params but is
            // added only after it passes the title check below.
            final RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.op_sg_drv_item, mContentListLayout, false);
            final TextView title = view.findViewById(R.id.title);
            final TextView actionDesc = view.findViewById(R.id.action_desc);
            final ImageView actionIcon = view.findViewById(R.id.action_icon);

            final ToolsBean itemData = tools.get(i);
            // Entries that are null or have no title are skipped; e.g. three tools with the second
            // untitled yield two rows.
            if (itemData == null || TextUtils.isEmpty(itemData.title)) {
                continue;
            }
            title.setText(itemData.title);
            // The description line collapses when empty; its color comes from actionDescColor
            // through UiUtil.transformColor, with sg_board_item_title_color passed as the default
            // resource.
            actionDesc.setVisibility(TextUtils.isEmpty(itemData.actionDesc) ? GONE : VISIBLE);
            actionDesc.setText(itemData.actionDesc);
            actionDesc.setTextColor(UiUtil.transformColor(getContext(), itemData.actionDescColor, R.color.sg_board_item_title_color));
            // The action icon only signals a link; the row stays clickable and still forwards an
            // empty link.
            actionIcon.setVisibility(TextUtils.isEmpty(itemData.link) ? GONE : VISIBLE);
            mContentListLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the listener from the most recent setData
                    // receives the event.
                    if (mEventListener != null) {
                        mEventListener.onOpenWeb(itemData.link, itemData.title);
                    }
                }
            });
        }
    }
}

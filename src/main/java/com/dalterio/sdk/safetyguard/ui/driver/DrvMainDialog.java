/*
 * Driver-side safety dashboard dialog that shows either an error layout or a content layout with a
 * banner, a grid of tool entries and alarm and share buttons. The base class requests a
 * DrvDashboardResponse through DrvDialogPresenter; onSuccess fills the banner and grid, and
 * onFailure switches to the error layout. Taps on the banner, grid items and bottom buttons go to
 * the SafetyEventListener for opening web pages, alarm and share, while the close view dismisses
 * with an animation.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.net.ToolsBean;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.UiUtil;

import java.util.List;

/**
 * 司机端安全看板 View层
 */
public class DrvMainDialog extends BaseDialogFragment<DrvDashboardResponse> implements View.OnClickListener {

    private View mClose;
    private View mErrorLayoutStub;
    private View mContentLayoutStub;
    private LinearLayout mButtonAlarm;
    private LinearLayout mButtonShare;
    private GridLayout mGridLayout;
    private ImageView mBanner;

    @Override
    protected void initView(View root) {
        mClose = root.findViewById(R.id.sg_driver_close);
        mErrorLayoutStub = root.findViewById(R.id.sg_driver_error_stub);
        mContentLayoutStub = root.findViewById(R.id.sg_driver_content_stub);

        mBanner = (ImageView) root.findViewById(R.id.iv_banner);
        mGridLayout = (GridLayout) root.findViewById(R.id.sg_driver_grid);

        mButtonAlarm = (LinearLayout) root.findViewById(R.id.sg_bottom_left);
        mButtonShare = (LinearLayout) root.findViewById(R.id.sg_bottom_right);
        mButtonAlarm.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mClose.setOnClickListener(this);
        // Enlarges the touch area of the close view through UiUtil so a small icon still takes
        // taps around it.
        UiUtil.expandViewTouchDelegate(mActivity, mClose,10,10,20,20);
        this.setMainBGColor(R.color.sg_driver_dashboard_bg);
    }

    @LayoutRes
    @Override
    protected int getContentRes() {
        return R.layout.op_sg_drv_dialog;
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        // Only the height is overridden, so the content fills the dialog vertically while the
        // width stays as the base class sets it.
        ViewGroup.LayoutParams contentParams = super.getContentLayoutParams();
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return contentParams;
    }

    @Override
    protected void onSuccess(DrvDashboardResponse drvDashboardResponse) {
        SgLog.e("", "  onSuccess() **************");
        // Switching both stubs clears an earlier error state when a later refresh succeeds.
        mErrorLayoutStub.setVisibility(View.GONE);
        mContentLayoutStub.setVisibility(View.VISIBLE);
        String topIconUrl = drvDashboardResponse.topBoardBanner;
        // Without a banner URL or a context the ImageView keeps what it showed before; the bundled
        // banner drawable is used both while loading and when loading fails.
        if (!TextUtils.isEmpty(topIconUrl) && getContext() != null) {
            Glide.with(getContext()).load(topIconUrl).error(R.drawable.kf_dashboard_top_banner)
                    .placeholder(R.drawable.kf_dashboard_top_banner).into(mBanner);
        }

        // The banner stays without a click handler when no link is given; a tap opens the link
        // with an empty title.
        if (!TextUtils.isEmpty(drvDashboardResponse.topBoardBannerLink) && mSafetyEventListener != null) {
            mBanner.setOnClickListener(
                    v -> mSafetyEventListener.onOpenWebView(drvDashboardResponse.topBoardBannerLink, "", false));
        }
        refreshGridlayout(
                drvDashboardResponse.tools);

        // The show event is sent only on success and only after the content is filled, so a failed
        // load never reports the dialog as shown.
        if (mSafetyEventListener != null) {
            mSafetyEventListener.onSafetyPanelDialogShow(
                    0);
        }
    }

    /**
     * 根据工具列表刷新网格
     *
     * @param tools 工具列表
     */
    public void refreshGridlayout(List<ToolsBean> tools) {

        // A null or empty list returns before the grid is cleared, so items from an earlier
        // response stay visible.
        if (tools == null || tools.isEmpty()) {
            return;
        }
        if (mGridLayout == null) {
            return;
        }
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }
        for (int i = 0; i < tools.size(); i++) {
            // Inflating with attachToRoot false gives the item the grid's layout params without
            // adding it, so skipped tools are simply discarded.
            RelativeLayout gridLayoutItem = (RelativeLayout) LayoutInflater
                    .from(mActivity)
                    .inflate(R.layout.op_sg_drv_item, mGridLayout, false);

            TextView textView = (TextView) gridLayoutItem
                    .findViewById(R.id.title);

            TextView descView = (TextView) gridLayoutItem
                    .findViewById(R.id.action_desc);
            ImageView actionImg = (ImageView) gridLayoutItem
                    .findViewById(R.id.action_icon);
            ToolsBean toolsBean = tools.get(i);
            // Null entries and entries without a title are skipped; for example a list of five
            // with one untitled tool yields four cells.
            if (toolsBean == null || TextUtils.isEmpty(toolsBean.title)) {
                continue;
            }
            textView.setText(toolsBean.title);
            // The description is hidden when empty, and its color is resolved by UiUtil with
            // sg_board_item_title_color passed as the default.
            descView.setVisibility(TextUtils.isEmpty(toolsBean.actionDesc) ? View.GONE : View.VISIBLE);
            descView.setText(toolsBean.actionDesc);
            descView.setTextColor(UiUtil.transformColor(mActivity, toolsBean.actionDescColor, R.color
                    .sg_board_item_title_color));
            // The action icon only marks whether a link exists; the click handler is attached
            // either way and passes a null or empty link on to the listener.
            actionImg.setVisibility(TextUtils.isEmpty(toolsBean.link) ? View.GONE : View.VISIBLE);
            handleClickEvent(toolsBean.title, gridLayoutItem, toolsBean.link);
            mGridLayout.addView(gridLayoutItem);
        }
    }

    @Override
    protected void onFailure() {
        // Shows the error layout over content; banner and grid keep their previous state
        // underneath.
        mErrorLayoutStub.setVisibility(View.VISIBLE);
        mContentLayoutStub.setVisibility(View.GONE);
    }

    /**
     * 处理点击事件
     *
     * @param actionBoardTitle actionBoardTitle
     * @param view             view
     * @param url              url
     */
    private void handleClickEvent(final String actionBoardTitle, @NonNull View view, String url) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the tap happens rather than when the item is built,
                // and receives the tool title as the page title.
                if (mSafetyEventListener != null) {
                    mSafetyEventListener.onOpenWebView(url,
                            actionBoardTitle, false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // With no listener or no scene callback every button is inert, the close view included.
        if (mSafetyEventListener == null || mSceneParametersCallback == null) {
            return;
        }
        if (v == mClose) {
            dismissWithAnimation();
        } else if (v == mButtonAlarm) {
            mSafetyEventListener.onAlarmClick(0);
        } else if (v == mButtonShare) {
            // Alarm and share both pass 0 as their numeric argument; share also sends the current
            // order id from the scene callback.
            mSafetyEventListener.onShareClick(
                    mSceneParametersCallback.getOrderId(), 0);
        }
    }

    /**
     * 创建presnter
     */
    @NonNull
    @Override
    protected BaseDialogInterface.Presenter createPresenter() {
        // Called from the base onCreate; the view parameters must already be set so the presenter
        // can pick up its callbacks.
        return new DrvDialogPresenter(this);
    }

    @Override
    protected int getDirection() {
        return 2;
    }
}

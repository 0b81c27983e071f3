/*
 * Hosts the safety shield widget as a FrameLayout and forwards almost every call and lifecycle
 * event to one SafetyGuardViewProxy. initView builds that proxy once at construction, from the
 * client role in SafetyGuardCore and the style type. The host supplies an ISceneParameters
 * callback and, optionally, a SafetyEventListener. refresh copies the callback's token into
 * SafetyGuardCore and then asks the proxy to load data. Clicks, server responses and bubble
 * expansion go back to the host through the listener, which can also veto clicks and requests.
 */
package com.dalterio.sdk.safetyguard.api;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinia.rider.R;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.didi.sdk.util.collection.CollectionUtil;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.ui.driver.DrvOpSafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgOpSafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.passenger.PsgSafeShieldIconView;

public class SafetyGuardView extends FrameLayout implements View.OnClickListener
                                                          , SafetyGuardViewInterface.View
{
    public static final int LEFT = 1;

    public static final int RIGHT = 2;

    /**
     * Style types are read only by initView and only for the passenger role (0). ICON_STYLE_TYPE
     * builds the icon view with true, ICON_STYLE_TYPE_NO_BANNER builds it with false, and any
     * other value, NORMAL_STYLE_TYPE included, builds the op view.
     */
    public static final int ICON_STYLE_TYPE = 1;

    public static final int ICON_STYLE_TYPE_NO_BANNER = 2;

    public static final int NORMAL_STYLE_TYPE = 0;

    /**
     * Optional; while null, clicks and refreshes go through unchecked and event callbacks are
     * skipped.
     */
    private SafetyEventListener mEventListener;

    /**
     * Left, top, right, bottom margins saved by the first removeMargin(true); null when nothing is
     * saved.
     */
    private int[] mSavedMargins;

    /**
     * refresh does nothing until this is set; presenters read it back through
     * getParametersCallback.
     */
    private ISceneParameters mParametersCallback;

    /**
     * Default for constructors without a style argument. It is read only inside initView, so
     * changing it after construction does not swap the proxy.
     */
    public int mStyleType = ICON_STYLE_TYPE;

    /**
     * Set by initView in every constructor, which otherwise throws, so it is non-null once
     * construction returns.
     */
    private SafetyGuardViewProxy mViewProxy;

    /** Shield icon url from the page's params; null uses the built-in icon. */
    private String mIconUrl;

    /**
     * Changed only by setDraggingStatus; presenters check it through isDragging to skip drawing
     * while dragging.
     */
    private boolean mIsDragging;

    public SafetyGuardView(Context context)
    {
        super(context);
        initView();
    }

    public SafetyGuardView(Context context, int styleType)
    {
        super(context);
        // The style must be stored before initView, since it picks the proxy.
        mStyleType = styleType;
        initView();
    }

    /**
     * As (Context, int), with the shield icon url the page sends; null keeps the built-in icon.
     */
    public SafetyGuardView(Context context, int styleType, String iconUrl)
    {
        super(context);
        mStyleType = styleType;
        mIconUrl = iconUrl;
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SafetyGuardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView()
    {
        // client type 0: passenger, 1: driver
        if (SafetyGuardCore.getInstance().getClientType() == 0)
        {
            if (mStyleType == ICON_STYLE_TYPE)
            {
                mViewProxy = new PsgSafeShieldIconView(this, true);
                ((PsgSafeShieldIconView)mViewProxy).setBubbleListener(bubbleExpanded -> {
                    // Only expansion (true) is reported. mEventListener is read when the bubble
                    // changes, so a listener set after construction still receives it.
                    if(bubbleExpanded && mEventListener != null){
                        mEventListener.onBubbleExpanded();
                    }
                    return null;
                });
            }
            else if (mStyleType == ICON_STYLE_TYPE_NO_BANNER)
            {
                mViewProxy = new PsgSafeShieldIconView(this, false);
            }
            else
            {
                mViewProxy = new PsgOpSafetyGuardView(this);
            }
        }
        else if(SafetyGuardCore.getInstance().getClientType() == 1)
        {
            mViewProxy = new DrvOpSafetyGuardView(this);
        }
        else
        {
            // Any role other than 0 or 1 makes every constructor fail.
            throw new IllegalStateException("Role is wrong!");
        }
    }

    @Override
    public void onClick(View v)
    {
        if (mEventListener != null)
        {
            // A listener that refuses the click blocks both its own callback and the dashboard.
            // Without a listener, the dashboard always opens.
            if (!mEventListener.isAllowClick())
            {
                return;
            }
            mEventListener.onShieldViewClick();
        }
        mViewProxy.openDashboard();
    }

    public void refreshDashBoard()
    {
        mViewProxy.refreshDashBoard();
    }

    public String getIconUrl()
    {
        return mIconUrl;
    }

    public View getShield()
    {
        return mViewProxy.getShieldView();
    }

    public ISceneParameters getParametersCallback()
    {
        return mParametersCallback;
    }

    /**
     * 设置业务参数接口回调
     */
    public void setParametersCallback(ISceneParameters parametersCallback)
    {
        // A null callback is ignored, so once a callback is set this method cannot clear it.
        if (parametersCallback == null)
        {
            return;
        }
        mParametersCallback = parametersCallback;
    }

    public SafetyEventListener getSceneEventListener()
    {
        return mEventListener;
    }

    public void setSceneEventListener(SafetyEventListener listener)
    {
        mEventListener = listener;
    }

    public void expandText(boolean expand)
    {
        mViewProxy.expandTitle(expand);
    }

    public boolean isDragging()
    {
        return mIsDragging;
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel model)
    {
        mViewProxy.update(model);
    }

    public void refresh()
    {
        // Runs only when a parameters callback exists and, if a listener is present, that listener
        // allows the request. The token goes into SafetyGuardCore before the proxy refreshes.
        if (mParametersCallback != null && (mEventListener == null || mEventListener.isAllowRequest()))
        {
            SafetyGuardCore.getInstance().setToken(mParametersCallback.getToken());
            mViewProxy.refresh(mParametersCallback);
        }
    }

    /**
     * Drops (true) or puts back (false) the margins of the shield content, for hosts that place
     * the view flush against their own container.
     */
    public void removeMargin(boolean remove)
    {
        View content = findViewById(R.id.fl_content);
        // If the content view is missing or its params carry no margins, nothing changes.
        if (content == null || !(content.getLayoutParams() instanceof MarginLayoutParams))
        {
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
        if (remove)
        {
            // Only the first removal saves, so a second removal cannot overwrite the originals
            // with zeros. Example: 8,4,8,4 is saved and set to 0,0,0,0; removeMargin(false) then
            // restores 8,4,8,4 and clears the save.
            if (mSavedMargins == null)
            {
                mSavedMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            }
            lp.setMargins(0, 0, 0, 0);
        }
        else if (mSavedMargins != null)
        {
            lp.setMargins(mSavedMargins[0], mSavedMargins[1], mSavedMargins[2], mSavedMargins[3]);
            mSavedMargins = null;
        }
        // Setting the params again makes the changed margins take effect in layout.
        content.setLayoutParams(lp);
    }

    public void refreshFromServer(PsgSafetyGuardResponse response)
    {
        // The proxy gets the response first, even a null one; the check below applies only to the
        // listener callback.
        mViewProxy.refreshFromServer(response);
        if(response != null && !CollectionUtil.b(response.shieldInfoList)){
            // Only the first shield entry's title and subtitle reach the listener.
            PsgSafetyGuardResponse.ShieldInfo shieldInfo = response.shieldInfoList.get(0);
            if (mEventListener != null)
            {
                mEventListener.onShieldDataUpdate(shieldInfo.title, shieldInfo.subTitle);
            }
        }
    }

    public boolean isBubbleExpanded(){
        // Only the icon proxy has a bubble; every other proxy reports false.
        if(mViewProxy instanceof PsgSafeShieldIconView){
            return ((PsgSafeShieldIconView)mViewProxy).isBubbleExpanded();
        }
        return false;
    }

    public void dismissWindow()
    {
        mViewProxy.closeDashboard();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Keeps the proxy's visibility in step with this view's.
        mViewProxy.setVisibility(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewProxy.sizeChanged(w, h, oldw, oldh);
    }

    public boolean isExpand()
    {
        return mViewProxy.isTitleExpand();
    }

    public void changeTitleDirection(int direction)
    {
        mViewProxy.changeTitleDirection(direction);
    }

    public int getStickyBorderSide()
    {
        return mViewProxy.getStickyBorderSide();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        mViewProxy.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mViewProxy.onDetachedFromWindow();
    }

    public boolean canDrag()
    {
        return mViewProxy.canDrag();
    }

    protected void setDraggingStatus(boolean isDragging)
    {
        // Starting a drag collapses the title, and ending one expands it.
        expandText(!isDragging);
        // dragEnd fires only on a true-to-false change, tested before the field is overwritten.
        // dragStart fires on every call with true, even when a drag is already running.
        if(mIsDragging && !isDragging){
            mViewProxy.dragEnd();
        }
        mIsDragging = isDragging;
        if(isDragging){
            mViewProxy.dragStart();
        }
    }

    public void refreshWithLocalStatus(int localRecordStatus)
    {
        if (mViewProxy != null)
        {
            mViewProxy.refreshWithLocalStatus(localRecordStatus);
        }
    }
}

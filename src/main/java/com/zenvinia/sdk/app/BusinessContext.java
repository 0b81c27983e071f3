/*
 * Holds one business's view of the home screen. assemble stores the context, map, mask,
 * navigation, location, weather, title-bar and operation-bar collaborators, and the getters hand
 * them back. Each title-bar call is forwarded to the assembled title-bar delegate; with no
 * delegate it does nothing, or returns 0 or null. The object observes its current BusinessInfo:
 * setBusinessInfo registers it and forces a notification, and update passes each change on to the
 * observers added with addBusinessInfoChangedObserver. The unopened-reminder methods have empty
 * bodies, apart from getUnOpenReminderView, which builds an empty View from the stored Context and
 * so needs assemble to have run first.
 */
package com.zenvinia.sdk.app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.Map;
import com.didi.map.flow.MapFlowView;
import com.zenvinia.sdk.home.ITitleBarDelegate;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.home.reminder.HideRemindBarEnum;
import com.zenvinia.sdk.home.reminder.ICallBack;
import com.zenvinia.sdk.home.reminder.IUnOpenReminderDelegate;
import com.zenvinia.sdk.home.v6.IOperationBarDelegate;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.weather.IWeather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class BusinessContext implements ITitleBarDelegate, IUnOpenReminderDelegate, Serializable, Observer {

    private Context mContext;
    /**
     * Sibling contexts, stored and returned unchanged by setAllBizContexts and getAllBizContexts.
     */
    private BusinessContext[] allBizContexts;

    private IWeather iWeather;

    /**
     * The selection id in int form, paired with the String form below; any caller can read them,
     * but the setters are protected, so only subclasses or classes in this package can change
     * them.
     */
    private int selectIdInt;
    private String selectIdString;
    private MapFlowView mMapFlowView;
    private Map mMap;
    private View mMapMask;
    private INavigation mNavigation;
    private ILocation mLocation;
    private ITitleBarDelegate mTitleBarDelegate;
    private IOperationBarDelegate mOperationBarDelegate;
    /**
     * The last listener passed to either fillAddressUpdateTitleBar overload; it is kept even when
     * no delegate exists, so getTitleBarListener can still return it.
     */
    private View.OnClickListener mTitleBarListener;
    private BroadcastReceiverManager broadcastReceiverManager;
    /**
     * Observers of BusinessInfo changes; the list object itself is the lock for add, remove and
     * notify.
     */
    private ArrayList<IBusinessInfoChangedObserver> mBizInfoChangedObservers = new ArrayList<IBusinessInfoChangedObserver>();

    /**
     * The info this context currently observes; setBusinessInfo is the only place it changes, and
     * it keeps the observer registration in step with the field.
     */
    private BusinessInfo mBusinessInfo;
    private boolean isActive;

    /**
     * Plain field assignment with no null checks: a null delegate is tolerated by the title-bar
     * forwarders, but the plain getters hand a null straight to their callers.
     */
    public void assemble(Context context, INavigation navigation, Map map, View mapMask, MapFlowView mapFlowView,
                         ITitleBarDelegate delegate, IUnOpenReminderDelegate unOpenReminderDelegate, ILocation iLocation, IWeather iWeather, IOperationBarDelegate mOperationBarDelegate) {
        this.mContext = context;
        this.mNavigation = navigation;
        this.mMap = map;
        this.mMapMask = mapMask;
        this.mLocation = iLocation;
        this.mTitleBarDelegate = delegate;
        this.mMapFlowView = mapFlowView;
        this.iWeather = iWeather;
        this.mOperationBarDelegate = mOperationBarDelegate;

    }

    public IWeather getiWeather() {
        return iWeather;
    }

    public View getMapMask() {
        return mMapMask;
    }

    public IOperationBarDelegate getOperationBarDelegate() {
        return mOperationBarDelegate;
    }

    /**
     * 无开通提示条.
     */
    public View getUnOpenReminderView() {
        // A new, empty View on every call, built from the assembled Context.
        return new View(getContext());
    }

    public void setUnOpenReminderAccuracyLow(float accuracy) {

    }

    public void refreshUnOpenReminder(ICallBack unOpenReminderCallback) {
    }

    public void hideUnOpenReminder(boolean hideReComment) {
    }

    public void hideUnOpenReminder(HideRemindBarEnum remindBarEnum) {
    }

    public void setReminderText(String mReminderText) {

    }

    public void initUnOpenReminder() {

    }

    /**
     * The duplicate check and the add run under the same lock, so an observer equal to one already
     * present is never added twice, even with concurrent callers.
     */
    public void addBusinessInfoChangedObserver(IBusinessInfoChangedObserver observer) {
        synchronized (mBizInfoChangedObservers) {
            if (mBizInfoChangedObservers.contains(observer)) {
                return;
            }
            mBizInfoChangedObservers.add(observer);
        }
    }

    public void removeBusinessInfoChangedObserver(IBusinessInfoChangedObserver observer) {
        synchronized (mBizInfoChangedObservers) {
            // ArrayList.remove drops the first equal entry; removing an observer that was never
            // added changes nothing.
            mBizInfoChangedObservers.remove(observer);
        }
    }

    /**
     * Callbacks run while the list lock is held, so an observer must not add or remove observers
     * from inside onBusinessInfoChanged; on the same thread that changes the list during iteration
     * and the iterator throws ConcurrentModificationException.
     */
    private void notifyBusinessInfoChanged(BusinessInfo businessInfo) {
        synchronized (mBizInfoChangedObservers) {
            for (IBusinessInfoChangedObserver observer : mBizInfoChangedObservers) {
                observer.onBusinessInfoChanged(businessInfo);
            }
        }
    }

    public BusinessContext[] getAllBizContexts() {
        return allBizContexts;
    }

    public void setAllBizContexts(BusinessContext[] allBizContexts) {
        this.allBizContexts = allBizContexts;
    }

    public int getSelectIdInt() {
        return selectIdInt;
    }

    protected void setSelectIdInt(int selectIdInt) {
        this.selectIdInt = selectIdInt;
    }

    public String getSelectIdString() {
        return selectIdString;
    }

    protected void setSelectIdString(String selectIdString) {
        this.selectIdString = selectIdString;
    }

    public Context getContext() {
        return mContext;
    }

    public INavigation getNavigation() {
        return mNavigation;
    }

    public Map getMap() {
        return mMap;
    }

    public MapFlowView getMapFlowView() {
        return mMapFlowView;
    }

    public ILocation getLocation() {
        return mLocation;
    }

    /**
     * 设置自定义title bar view.
     */
    @Override
    public void setCustomerTitleBar(View customer) {
        // Like every title-bar method below, this forwards to the assembled delegate and silently
        // does nothing when there is none.
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setCustomerTitleBar(customer);
        }
    }

    /**
     * 恢复TitleBar.
     */
    @Override
    public void restoreTitleBar() {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.restoreTitleBar();
        }
    }

    /**
     * 设置编辑地址实现类.
     *
     * @param addressListener 编辑地址监听事件
     */
    @Override
    public void fillAddressUpdateTitleBar(View.OnClickListener addressListener) {
        // The listener is recorded before the null check, so getTitleBarListener reports it even
        // without a delegate.
        mTitleBarListener = addressListener;
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.fillAddressUpdateTitleBar(addressListener);

        }
    }

    /**
     * 带更新操作按钮.
     *
     * @param iconRes          btn icon
     */
    @Override
    public void fillAddressUpdateTitleBar(int iconRes, View.OnClickListener addressListener) {
        mTitleBarListener = addressListener;
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.fillAddressUpdateTitleBar(iconRes, addressListener);

        }
    }

    public View.OnClickListener getTitleBarListener() {
        return mTitleBarListener;
    }

    @Override
    public void updateTitle(String title) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.updateTitle(title);
        }
    }

    @Override
    public void setDefaultTitleRes(int id) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setDefaultTitleRes(id);
        }
    }

    /**
     * 设置公告栏显示
     */
    @Override
    public void setTitleBarNoticeView(View noticeView) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setTitleBarNoticeView(noticeView);
        }
    }

    /**
     * 设置标题栏动画进度.
     *
     * @param alpha 0.0~1.0
     */
    @Override
    public void setAnimationProgress(float alpha) {

        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setAnimationProgress(alpha);
        }
    }

    /**
     * 设置标题栏动画进度.
     *
     * @param alpha     0.0~1.0
     * @param endHeight animationEnd height
     */
    @Override
    public void setAlphaProgress(float alpha, int endHeight) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setAlphaProgress(alpha, endHeight);
        }
    }

    /**
     * 获取Title高度，通过回调返回.
     */
    @Override
    public void getTitleHeight(TitleHeightListener listener) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.getTitleHeight(listener);
        }
    }

    /**
     * 获取Title高度
     */
    @Override
    public int getTitleHeight() {
        if (mTitleBarDelegate != null) {
            return mTitleBarDelegate.getTitleHeight();
        }
        // With no delegate, the height is reported as 0 rather than failing.
        return 0;
    }

    /**
     * 添加Title栏动画进度监听.
     */
    @Override
    public void addAnimationProgressListner(TitleAnimationProgressListner listener) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.addAnimationProgressListner(listener);
        }
    }

    /**
     * 删除Title栏动画进度监听.
     */
    @Override
    public void removeAnimationProgressListner(TitleAnimationProgressListner listener) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.removeAnimationProgressListner(listener);
        }
    }

    @Override
    public void setBlockvent(boolean activity_is_blockvent) {
        if (mTitleBarDelegate != null) {
            mTitleBarDelegate.setBlockvent(activity_is_blockvent);
        }
    }

    /**
     * 获取左上角的ImageView
     */
    @Override
    public ImageView getLeftIv() {
        if (mTitleBarDelegate != null) {
            return mTitleBarDelegate.getLeftIv();
        }
        // Returns null when no delegate was assembled, so callers must check before using the
        // ImageView.
        return null;
    }

    public BusinessInfo getBusinessInfo() {
        return mBusinessInfo;
    }


    public void setBusinessInfo(BusinessInfo info) {
        // A null info is ignored, so this method cannot clear the current info.
        if (info == null) {
            return;
        }
        // Unregisters from the old info only when a different object arrives; setting the same
        // instance again leaves the registration in place.
        if (mBusinessInfo != null && mBusinessInfo != info) {
            mBusinessInfo.deleteObserver(this);
        }
        mBusinessInfo = info;
        if (mBusinessInfo != null) {
            mBusinessInfo.addObserver(this);
            // Marks the info changed and notifies its observers, this object included; update then
            // passes the info to every registered IBusinessInfoChangedObserver, so they hear about
            // a new info at once.
            mBusinessInfo.setChanged();
            mBusinessInfo.notifyObservers();
        }
    }

    public BroadcastReceiverManager getReceiverManager() {
        // Created on the first request and reused afterwards, with this context passed to the
        // implementation.
        if (broadcastReceiverManager == null) {
            broadcastReceiverManager = new BroadcastReceiverManagerImpl(this);
        }
        return broadcastReceiverManager;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * 是否为出行页面
     */
    public boolean isInHomePage() {
        // Reads the manager singleton, so every context gives the same answer.
        return BusinessContextManager.getInstance().isInHomePage();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Ignores which observable fired and its argument, and reports the info currently held in
        // mBusinessInfo.
        notifyBusinessInfoChanged(getBusinessInfo());
    }

    /**
     * Callback that receives the info held at notify time; it runs on whichever thread triggered
     * the change, with the observer-list lock held.
     */
    public interface IBusinessInfoChangedObserver {
        void onBusinessInfoChanged(BusinessInfo businessInfo);
    }


}

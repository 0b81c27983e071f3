package com.zenvinia.onecar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zenvinia.onecar.base.dialog.DialogInfo;

import kotlinx.coroutines.Dispatchers;

/**
 * IPresenter 作为承载交互、逻辑的基类
 * <p>
 *
 * @param <V> 对应View
 */
public abstract class IPresenter<V extends IView> implements LifecycleOwner {
    /**
     * Presenter base that is its own LifecycleOwner. Its lifecycle advances only through create2()
     * and destroy(), not through any Android component.
     */
    protected Context context;

    private LifecycleRegistry lifecycleRegistry;

    protected LifecycleCoroutineScope uiScope;
    protected LifecycleCoroutineScope ioScope;

    protected PresenterGroup group;

    /**
     * 对应View
     */
    public V view;

    /**
     * 是否已经销毁，销毁后不再发布或订阅事件
     */
    protected boolean destroyed = false;

    /** Whether the page is active: cleared by onLeave, set again by onBack. */
    public boolean mIsActive = true;

    /** Whether the page was left for a page opened on top of it: set by onLeave, cleared by onBack. */
    public boolean mIsLeave = false;

    Bundle savedState;

    /** The name the page made this presenter's component under (null when not made by name). */
    private String componentName;

    public IPresenter(Context context) {
        this.context = context;
        // The registry must exist before initScopes(), because both scopes are built with this
        // presenter as their owner.
        lifecycleRegistry = new LifecycleRegistry(this);
        // getLifecycle() returns the registry created on the line above, so this check always
        // passes and both scopes are always created.
        if (getLifecycle() != null) {
            initScopes();
        }
    }

    public enum BackType  {
        TopLeft,
        BackKey
    }

    private void initScopes() {
        uiScope = new LifecycleCoroutineScope(this, Dispatchers.getMain());
        ioScope = new LifecycleCoroutineScope(this, Dispatchers.getIO());
    }

    protected final void setGroup(PresenterGroup group) {
        this.group = group;
    }

    protected final PresenterGroup getGroup() {
        return group;
    }

    /** 打开一个二级页面 */
    protected void openPage(Class<? extends Fragment> clazz, Bundle bundle) {
        forward(clazz, bundle);
    }

    /** 跳转到页面,子类可重写做拦截 */
    protected void forward(Class<? extends Fragment> clazz, Bundle bundle) {
        // Navigation helpers do nothing without a group. Before setGroup(), page requests are
        // silently dropped.
        IPageSwitcher pageSwitcher = getPageSwitcher();
        if (pageSwitcher == null) return;
        pageSwitcher.switchTo(clazz, bundle);
    }

    /** 退到页面根节点 */
    protected final void backToRoot() {
        popToRoot(null);
    }

    /** 退到页面根节点 */
    private void popToRoot(Bundle bundle) {
        IPageSwitcher pageSwitcher = getPageSwitcher();
        if (pageSwitcher == null) return;
        pageSwitcher.popToRoot(null);
    }

    /** 打开一个二级页面
     * @param url 页面url
     */
    protected final void openPageByName(String url, int flag, Bundle bundle) {
        IPageSwitcher pageSwitcher = getPageSwitcher();
        if (pageSwitcher == null) return;
        pageSwitcher.switchToPage(url, flag, bundle);
    }

    /** 退出当前页 */
    protected void goBack() {
        popBack(null);
    }

    /** 退出当前页 */
    private void popBack(Bundle bundle) {
        IPageSwitcher pageSwitcher = getPageSwitcher();
        if (pageSwitcher == null) return;
        pageSwitcher.popBack(null);
    }

    /** 获取当前Fragment */
    protected final Fragment getCurrentFragment() {
        IPageSwitcher pageSwitcher = getPageSwitcher();
        return pageSwitcher != null ? pageSwitcher.getTopFragment() : null;
    }

    /** 获取页面跳转者 */
    protected IPageSwitcher getPageSwitcher() {
        // The page switcher comes only from the group. Without a group this returns null.
        return group != null
                ? group.getPageSwitcher()
                : null;
    }

    /**
     * 跳转其他 Activity, 不需要返回结果回传
     * @param intent
     */
    protected final void startIntent(Intent intent) {
        startIntentWithExtras(intent, -1, null);
    }

    /**
     * 跳转其他 Activity, 需要返回结果回传
     *
     * @param intent
     */
    protected final void startIntentForResult(Intent intent, int requestCode) {
        startIntentWithExtras(intent, requestCode, null);
    }

    /**
     * 跳转其他 Activity
     *
     * @param intent      启动intent
     * @param requestCode 可传入
     */
    protected void startIntentWithExtras(Intent intent, int requestCode, Bundle options) {
        // With no group the intent is dropped and no activity is started.
        if (group != null) {
            group.startIntentFor(intent, requestCode, options, this);
        }
    }

    /** 发布一个消息事件 */
    public final void publishEvent(String evtId) {
        publishEvent(evtId, null);
    }

    /** 发布一个消息事件 */
    public final void publishEvent(String evtId, Object extra) {
        // Empty ids are ignored, and after destroy() nothing is published.
        if (!TextUtils.isEmpty(evtId) && !destroyed) {
            BaseEventPublisher.getInstance().publish(evtId, extra);
        }
    }

    public final BaseEventPublisher.Subscription subscribeEvent(String evtId, BaseEventPublisher.OnEventListener listener) {
        // Returns EMPTY_SUBSCRIPTION instead of null on bad input or after destroy, so callers
        // need not null-check. Real subscriptions receive this presenter's lifecycle.
        if (!TextUtils.isEmpty(evtId) && listener != null && !destroyed) {
            return BaseEventPublisher.getInstance().subscribe(this.getLifecycle(),evtId,listener);
        }else {
            return BaseEventPublisher.EMPTY_SUBSCRIPTION;
        }
    }

    public final BaseEventPublisher.Subscription subscribeEventForType(String evtId, final BaseEventPublisher.OnEventListener listener, Class<?> clazz) {
        if (!TextUtils.isEmpty(evtId) && listener != null && !destroyed) {
            return BaseEventPublisher.getInstance().subscribeForType(this.getLifecycle(), evtId, listener, clazz);
        }
        else {
            return BaseEventPublisher.EMPTY_SUBSCRIPTION;
        }
    }

    /** 取消订阅消息 */
    public final void unsubscribeEvent(String evtId, BaseEventPublisher.OnEventListener listener) {
        // Unlike subscribe, this does not check destroyed, so listeners can still be removed after
        // destroy().
        if (!TextUtils.isEmpty(evtId) && listener != null) {
            BaseEventPublisher.getInstance().unsubscribe(evtId, listener);
        }
    }

    /**
     * 设置对应View
     */
    public void setView(V view) {
        this.view = view;
    }

    /**
     * 创建，回调onInit后分发ON_CREATE
     *
     * @param savedInstanceState
     */
    final void create2(Bundle savedInstanceState) {
        // onInit runs before ON_CREATE, so lifecycle observers see creation only after
        // initialization has finished.
        onInit(savedInstanceState);
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * 销毁
     */
    final void destroy() {
        // onPreDestroy runs while destroyed is still false, so it can still publish and
        // unsubscribe. ON_DESTROY follows, and only then are further events blocked.
        onPreDestroy();
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        destroyed = true;
    }

    /**
     * 状态保存请在此接口实现，且须保存所有确保能还原现场的数据
     */
    protected void onSaveState(Bundle outState) {

    }

    /**
     * 初始化操作
     */
    protected void onInit(Bundle args) {

    }


    /**
     * 开始
     */
    protected void onStart() {

    }

    /**
     * 页面可交互
     */
    protected void onResume() {

    }

    /**
     * 页面不可交互
     */
    protected void onPause() {

    }

    /**
     * 停止
     */
    protected void onStop() {

    }

    /**
     * 去除，在此处去除监听器或者相关底层引用，避免内存泄露情况
     */
    protected void onPreDestroy() {

    }

    /**
     * 刷新
     */
    protected void onRefresh() {

    }

    /**
     * 进入
     */
    protected final void onEnter() {

    }

    /**
     * 离开，在此处去除监听器或者相关底层引用，避免内存泄露情况
     */
    protected void onLeave() {
        mIsLeave = true;
        mIsActive = false;
    }

    /** The page shows again after the page opened on top of it was closed (counterpart of onLeave). */
    protected void onBack() {
        mIsLeave = false;
        mIsActive = true;
    }

    public final String getComponentName() {
        return componentName;
    }

    public final void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /** The page comes back to the home page; a group passes it on to its children. */
    public void onBackHome(Bundle arguments) {
    }

    /** The page leaves the home page; a group passes it on to its children. */
    public void onLeaveHome() {
    }

    /** Called just before the presenter is removed from its group (before it is destroyed). */
    protected void onPreRemove() {
    }

    protected final void onResultCodes(int requestCode, int resultCode) {

    }

    /** 其他action处理 */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    protected final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
    }

    /**
     * 监听用户点击左上角或返回按键
     */
    protected boolean onBackPressed(BackType type) {
        // The default returns false for both TopLeft and BackKey.
        return false;
    }

    private void dispatchLifecycleEvent(Lifecycle.Event event) {
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @NonNull
    public final LifecycleCoroutineScope getUiScope() {
        return uiScope;
    }

    /**
     * 由PresenterGroup转换请求码，没有group时原样返回
     */
    protected int resolveCode(int defaultCode) {
        // With a group the code is translated per presenter. Without one, defaultCode is returned
        // unchanged.
        if (group != null) {
            return group.resolveRequestCode(this, defaultCode);
        }
        return defaultCode;
    }

    /**
     * show dialog
     */
    protected void showDialog2(final DialogInfo dialogInfo) {
        // Dialog, dismiss and toast requests are routed through the group. Without a group they
        // are silently ignored.
        if (this.group != null) {
            group.showDialogFor(dialogInfo, this);
        }
    }

    /** dismiss dialog with code*/
    protected void dismissDialog(int code) {
        if (group != null) {
            group.dismissDialogFor(code, this);
        }
    }

    /**
     * 显示 Toast
     */
    protected void showToast(ToastHandler.ToastInfo toastInfo) {
        if (group != null) {
            group.showToast(toastInfo);
        }
    }
}

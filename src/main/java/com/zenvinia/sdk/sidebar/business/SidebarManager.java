/*
 * Keeps the sidebar's list of SideBarItem entries, pushes list changes to an ISidebarView and
 * pushes red-dot state to an ISidebarDelegate.IReceiver. The loaded ISideBarCompact component
 * creates four default entries, and dynamic entries are merged into the view. updatePaymentItem
 * adds, replaces or removes the type 2 payment entry. On logout the sidebar's shared preferences,
 * red-dot rows and news rows are cleared. getInstance must run before methods that use the stored
 * context, and setView must run before updatePaymentItem.
 */
package com.zenvinia.sdk.sidebar.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.DiskCache;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.ISidebarComponent;
import com.zenvinia.sdk.component.search.city.db.DIDIDbTables;
import com.zenvinia.sdk.sidebar.ISideBarCompact;
import com.zenvinia.sdk.sidebar.ISidebarDelegate;
import com.zenvinia.sdk.sidebar.ISidebarView;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.commands.SignCommand;
import com.zenvinia.sdk.sidebar.coupon.DynamicMenus;
import com.zenvinia.sdk.sidebar.db.SideBarDbUtil;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;
import com.zenvinia.sdk.util.KFOmegaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理侧边栏所有Item信息
 */
public class SidebarManager extends BaseStore {

    private static SidebarManager instance = new SidebarManager();
    private ISidebarDelegate.IReceiver receiver = null;
    private Logger logger = LoggerFactory.getLogger("new-sidebar");
    private Context context = null;
    // net
    protected RpcServiceFactory rpcFactory = null;

    private List<SideBarItem> items = new ArrayList<SideBarItem>();
    private SideBarItem itemOne;
    private SideBarItem itemTwo;
    private SideBarItem itemThree;
    private SideBarItem itemFour;
    private ArrayList<SideBarItem> dynamicItems;
    private ISidebarView view;
    /**
     * Bound to the main looper, so red-dot messages are delivered on the UI thread whatever thread
     * calls notifyRedPoint.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Any value above zero makes hasRedPoint true, so 2 and 1 both report a red dot.
     */
    private int redPointCount;
    private ISideBarCompact sideBarComponent;

    public SidebarManager() {
        super("framework-SideBarStore");
        sideBarComponent = ComponentLoadUtil.loadService(ISidebarComponent.class).getSideBarCompact();
        registerLoginListener();
    }

    public static SidebarManager getInstance(Context context) {
        if (instance == null) {
            instance = new SidebarManager();
        }
        // Each call replaces the stored context with the caller's application context, so the
        // singleton keeps no reference to the Activity passed in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public final void ensureItems() {
        //noinspection ConstantConditions
        if (items == null || items.size() == 0) {
            buildItems(context);
        }
    }

    public final void resetItems() {
        // Reset takes two passes. With a filled list, buildItems only clears it and returns, and
        // ensureItems then sees an empty list and rebuilds the four defaults with the stored
        // context. With an empty list, the first call already builds them and ensureItems does
        // nothing.
        buildItems(DIDIApplication.getAppContext());
        ensureItems();
    }

    public final void setView(ISidebarView view) {
        this.view = view;
    }

    /**
     * 构造默认条目
     */
    private void buildItems(Context context) {
        Resources resource = context.getResources();

        //noinspection ConstantConditions
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
        } else {
            items.clear();
            // 清空以后直接返回
            return;
        }

        // The component creates each default entry from the app resources, and the list order is
        // order, invoice, help, settings.
        itemOne = sideBarComponent.createOrderItem(resource);
        itemTwo = sideBarComponent.createInvoiceItem(resource);
        itemThree = sideBarComponent.createHelpItem(resource);
        itemFour = sideBarComponent.createSettingItem(resource);

        // KF 定制逻辑代码 1.默认入口
        items.add(itemOne);
        items.add(itemTwo);
        items.add(itemThree);
        items.add(itemFour);

        if (view != null) {
            view.setItems(items);
            // 刷新ui
            view.postItems(items);
        }
    }

    // 设置动态配置项
    public final void setDynamicMenus(List<DynamicMenus> dynamicMenus) {
        if (sideBarComponent != null) {
            // Without a component, dynamicItems keeps its previous value, which may be null, and
            // that value is still merged.
            dynamicItems = sideBarComponent.createDynamicItems(dynamicMenus);
        }
        if (view != null) {
            view.mergeItems(dynamicItems);
        }
    }

    public final String readConfig(String filename) {
        // Reads the named entry from the store's disk cache and decodes its bytes with the
        // platform default charset; an entry with no data gives null.
        DiskCache.DEntry entry = load(context, filename);
        if (entry.data != null) {
            return new String(entry.data);
        }
        return null;
    }

    private void registerLoginListener() {
        LoginListeners.LoginOutListener outListener = () -> onLoginOut();
        OneLoginFacade.getFunction().addLoginOutListener(outListener);
    }

    private void onLoginOut() {
        logger.info("SideBarStore receive on login onSucc ... ");
        Context context = this.context;
        // Clears every key in the side_bar_config_store preferences asynchronously with apply. It
        // then asks SideBarDbUtil to delete from the red-dot and news tables, passing null
        // selection and arguments.
        SharedPreferences.Editor editor = SystemUtils.getSharedPreferences(context, "side_bar_config_store",
                Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        SideBarDbUtil.deleteSideBarData(context, null, null,
                DIDIDbTables.SideBarReddotColumn.SIDE_BAR_RED_DOT_URI);
        SideBarDbUtil.deleteSideBarData(context, null, null,
                DIDIDbTables.SideBarNewsColumn.SIDE_BAR_NEWS_URI);
    }

    @Override
    public DiskCache.DEntry load(Context context, String name) {
        return super.load(context, name);
    }

    public final void setReceiver(ISidebarDelegate.IReceiver r) {
        this.receiver = r;
    }


    public final void refresh() {
        // 通知adpter刷新ui
        if (view != null) {
            view.notifyDataChanged();
        }
        // 通知红点刷新
        notifyRedPoint();
    }

    /**
     * 通知右边bar红点
     */
    public final void notifyRedPoint() {
        if (receiver == null) {
            return;
        }
        handler.post(() -> sendRedPointMessage());
    }

    private void sendRedPointMessage() {
        Message msg = Message.obtain();
        // Message code 1 carries the red-dot flag in arg1: 1 when redPointCount is above zero,
        // else 0.
        msg.what = 1;
        msg.arg1 = hasRedPoint() ? 1 : 0;
        logger.info("notifyRedPointChanged  has redpoint = " + msg.arg1);
        receiver.onMessage(msg);
    }

    private boolean hasRedPoint() {
        if (redPointCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * 通知右侧更新
     */
    public final void sendItemsChanged() {
        if (receiver != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            receiver.onMessage(msg);
        }
    }

    public final void release() {
    }

    public final void updatePaymentItem(@Nullable DriverEntranceResponse.PaymentResponse paymentResponse) {
        int targetIndex = -1;
        // The scan runs from the end, so with several type 2 entries the last one is the one
        // replaced or removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).what() == 2) {
                targetIndex = i;
                break;
            }
        }
        if (paymentResponse == null) {
            // 删除入口
            if (targetIndex >= 0) {
                items.remove(targetIndex);
            }
            // The list is posted even when there was no payment entry to remove.
            view.postItems(items);
        } else {
            // 添加或更新入口
            final SideBarItem newItem = new SideBarItem(2,
                    paymentResponse.title, SignCommand.class);
            // Bubble text is attached as item data only when it is non-empty, and AbsSideBarRender
            // shows a bubble only for String data.
            boolean hasBubbleText = !TextUtils.isEmpty(paymentResponse.bubbleText);
            if (hasBubbleText) {
                newItem.setData(paymentResponse.bubbleText);
            }
            if (targetIndex < 0) {
                items.add(newItem);
                view.postItems(items);
            } else {
                // This compares references, and newItem was just created, so the stored entry is
                // replaced and the list posted.
                if (items.get(targetIndex) != newItem) {
                    items.set(targetIndex, newItem);
                    view.postItems(items);
                }
            }

            // The tracking event is sent for every non-null response, with is_bubble 1 when bubble
            // text is present and 0 otherwise.
            KFOmegaHelper.trackEventWithParam("kf_personal_free_code_sw", "is_bubble",
                    Integer.valueOf(hasBubbleText ? 1 : 0));
        }

    }
}

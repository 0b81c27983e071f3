/*
 * Holds the data for one sidebar entry (label, icon, unread count, type, url, id, event id, index
 * and a spare data object) plus an optional command class that runs when the entry is clicked.
 * sendCommand ignores the click if no command class is set or if Utils reports a rapid click.
 * Otherwise it builds a new command through its public (AbsSideBar, Context) constructor. It then
 * fires the lifecycle hook and passes the item to the handler.
 */
package com.zenvinia.sdk.sidebar.adapter;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.util.Utils;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.ISidebarDelegate;
import com.zenvinia.sdk.sidebar.commands.SideBarCommand;
import com.zenvinia.sdk.sidebar.commands.SideBarLifeCycle;
import com.zenvinia.sdk.sidebar.commands.SideBarMode;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 *
 * 单项数据：标签，图标，显示文案，消息数量
 *
 */
public class SideBarItem implements Serializable {
    public static final String KEY_SIDEBAR_ITEM_CLICKED_PRE  = "key_sidebar_item_clicked_";
    public static final    String SIDEBAR_ITEM_ID_STUDENT = "student_benefit";

    /**
     * 条目类型数量
     */
    public static final int TYPES = 8;
    /**
     * 侧边栏条目样式一
     */
    public static final int TYPE_SIMPLE  = 0;
    /**
     * 消息
     */
    public static final int TYPE_MESSAGE = 1;
    /**
     * 签到
     */
    public static final int TYPE_SIGN    = 2;
    /**
     * Command class run on click; null makes sendCommand do nothing. Subclasses can set it.
     */
    protected           Class<? extends SideBarMode> handler;
    /**
     * Fixed at construction; no setter exists, and it is read through what().
     */
    private             int                       what;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    private Object data; //保留数据

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;
    protected String label;
    protected String icon;
    private   int    unread;
    private   int    type;
    private String url;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    private String eventId;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;

    /**
     * Leaves label and handler null and sets icon to an empty string, so clicks on an item built
     * this way are ignored.
     */
    public SideBarItem(final int what) {
        this.icon = "";
        this.what = what;
    }

    /**
     * Delegates with an empty icon.
     */
    public SideBarItem(final int what, final String label, Class<? extends SideBarMode> command) {
        this(what, label, "", command);
    }

    public SideBarItem(final int what, final String label, final String icon,
                       Class<? extends SideBarMode> command) {
        this.what = what;
        this.label = label;
        this.icon = icon;
        this.handler = command;
    }

    /**
     * The item argument, not this, is what the command's handler receives, so a caller may pass a
     * different item.
     */
    public void sendCommand(ISidebarDelegate sideBar, SideBarItem item, Context context) {
        if (handler == null) {
            return;
        }
        //防止快速点击
        if (Utils.isRapidClick()) {
            return;
        }
        try {
            // Only public constructors are found. A missing one lands in the catch below, which
            // logs it, and the click is dropped.
            Constructor constructor = handler.getConstructor(AbsSideBar.class, Context.class);
            // A new command object is created on every accepted click; nothing is cached between
            // clicks.
            Object command = constructor.newInstance(sideBar, context);
            // An instance that is not a SideBarCommand is built and then discarded without
            // running.
            if (command instanceof SideBarCommand) {
                // The lifecycle hook runs before handler, and only for commands that are also
                // SideBarLifeCycle.
                if (command instanceof SideBarLifeCycle) {
                    ((SideBarLifeCycle) command).onLifecycleEvent();
                }
                ((SideBarCommand) command).handler(item);
            }
        } catch (NoSuchMethodException error) {
            Log.e("SideBarItem", "sendCommand failed for " + handler.getName(), error);
        } catch (InvocationTargetException error) {
            // Wraps any exception thrown inside the command's constructor.
            Log.e("SideBarItem", "sendCommand failed for " + handler.getName(), error);
        } catch (InstantiationException error) {
            // Raised when the command class is abstract.
            Log.e("SideBarItem", "sendCommand failed for " + handler.getName(), error);
        } catch (IllegalAccessException error) {
            // Raised when the found constructor cannot be invoked from here.
            Log.e("SideBarItem", "sendCommand failed for " + handler.getName(), error);
        }
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int what() {
        return what;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

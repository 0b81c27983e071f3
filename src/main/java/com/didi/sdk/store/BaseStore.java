package com.didi.sdk.store;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the store library's base: a named store that keeps values in memory and on disk
 * (DiskCache) and posts events to the receivers registered with it (@EventReceiver methods).
 */
public abstract class BaseStore {
    private final String id;
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final ConcurrentHashMap<String, Object> memory = new ConcurrentHashMap<>();
    private volatile DiskCache diskCache;

    protected BaseStore(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public void registerReceiver(Object receiver) {
        dispatcher.register(receiver);
    }

    /** Same as registerReceiver, under the name the callers use. */
    public void register(Object receiver) {
        registerReceiver(receiver);
    }

    public void unregister(Object receiver) {
        removeReceiver(receiver);
    }

    public void removeReceiver(Object receiver) {
        dispatcher.unregister(receiver);
    }

    public boolean isRegistered(Object receiver) {
        return dispatcher.isRegistered(receiver);
    }

    public void dispatchEvent(Event event) {
        dispatcher.post(event);
    }

    public void post(Event event) {
        dispatchEvent(event);
    }

    private DiskCache disk(Context context) {
        if (diskCache == null && context != null) {
            synchronized (this) {
                if (diskCache == null) diskCache = new DiskCache(context, id);
            }
        }
        return diskCache;
    }

    /** Keeps the value in memory and writes it to disk (strings as UTF-8, parcelables marshalled). */
    public void putAndSave(Context context, String key, Object value) {
        if (key == null) return;
        if (value == null) {
            remove(key);
            disk(context);
            wipe(key);
            return;
        }
        memory.put(key, value);
        save(context, key, toBytes(value));
    }

    protected void save(Context context, String key, byte[] data) {
        DiskCache disk = disk(context);
        if (disk == null || key == null) return;
        try {
            disk.put(key, data);
        } catch (Exception e) {
            SystemUtils.log(6, "BaseStore", "save " + id + "/" + key, e);
        }
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof byte[]) return (byte[]) value;
        if (value instanceof Parcelable) {
            Parcel parcel = Parcel.obtain();
            try {
                ((Parcelable) value).writeToParcel(parcel, 0);
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
    }

    /** The value in memory, else the bytes last saved on disk, else null. */
    protected Object getInner(Context context, String key) {
        if (key == null) return null;
        Object value = memory.get(key);
        if (value != null) return value;
        DiskCache.DEntry entry = load(context, key);
        return entry == null ? null : entry.data;
    }

    public DiskCache.DEntry load(Context context, String key) {
        DiskCache disk = disk(context);
        return disk == null ? null : disk.get(key);
    }

    /** Forgets the value in memory. */
    protected void remove(String key) {
        if (key != null) memory.remove(key);
    }

    /** Deletes the value on disk. */
    protected void wipe(String key) {
        DiskCache disk = diskCache;
        if (disk != null && key != null) disk.remove(key);
    }

    /** Forgets the value in memory and on disk. */
    protected void clearAll(String key) {
        remove(key);
        wipe(key);
    }
}

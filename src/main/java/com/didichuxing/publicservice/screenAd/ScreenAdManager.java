package com.didichuxing.publicservice.screenAd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.didichuxing.publicservice.db.base.AdDbHelper;
import com.didichuxing.publicservice.db.model.ScreenAdNewModel;
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Keeps launch resources on the device and hands out those whose time window is now. */
public final class ScreenAdManager {
    private static final ScreenAdManager INSTANCE = new ScreenAdManager();
    private final Gson gson = new Gson();

    private ScreenAdManager() {
    }

    public static ScreenAdManager getInstance() {
        return INSTANCE;
    }

    /** Stores each resource of the answer under resName, valid from begin to end (seconds). */
    public void save(Context context, String resName, DSplashResource.DataBean bean, long begin, long end) {
        ContentValues v = new ContentValues();
        v.put(ScreenAdNewModel.RES_NAME, resName);
        v.put(ScreenAdNewModel.CONTENT, gson.toJson(bean));
        v.put(ScreenAdNewModel.BEGIN_TIME, begin);
        v.put(ScreenAdNewModel.END_TIME, end);
        AdDbHelper.getInstance(context).getWritableDatabase().insert(ScreenAdNewModel.getInstance().tableName, null, v);
    }

    /** The stored resources valid now, or null when there is none. Runs off the main thread. */
    public DSplashResource getAvailableResource(Context context) {
        long now = System.currentTimeMillis() / 1000L;
        List<DSplashResource.DataBean> beans = new ArrayList<>();
        Cursor c = null;
        try {
            c = ScreenAdNewModel.getInstance().query(new String[]{ScreenAdNewModel.CONTENT},
                    ScreenAdNewModel.BEGIN_TIME + " <= ? AND " + ScreenAdNewModel.END_TIME + " >= ?",
                    new String[]{String.valueOf(now), String.valueOf(now)}, null, AdDbHelper.getInstance(context));
            while (c != null && c.moveToNext()) {
                DSplashResource.DataBean bean = gson.fromJson(c.getString(0), DSplashResource.DataBean.class);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (beans.isEmpty()) {
            return null;
        }
        DSplashResource resource = new DSplashResource();
        resource.data = beans.toArray(new DSplashResource.DataBean[0]);
        return resource;
    }
}

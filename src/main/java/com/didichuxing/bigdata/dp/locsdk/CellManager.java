package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Facade over the v3 CellManager. init must run first, because impl stays null until then and
 * every other method would throw NullPointerException.
 */
public class CellManager implements ICellManager {
    /**
     * Holder idiom: the instance is created lazily on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        static final CellManager instance = new CellManager();
    }

    public static CellManager getInstance() {
        return SingletonHolder.instance;
    }

    private CellManager()  {
    }

    private ICellManager impl;

    private synchronized void initImpl(@NonNull Context context) {
        LogHelper.logNormal("initDefaultImpl CellManager V3");
        impl = com.didichuxing.bigdata.dp.locsdk.impl.v3.CellManager.getInstance();
    }

    private synchronized ICellManager getImpl() {
        return impl;
    }

    @Override
    public final void init(Context context) {
        initImpl(context);
        getImpl().init(context);
    }

    @Override
    public final void start() {
        getImpl().start();
    }

    @Override
    public final boolean setEnabled(boolean enabled) {
        return getImpl().setEnabled(enabled);
    }

    @Override
    public final void stop() {
        getImpl().stop();
    }

    @Override
    public final void refresh() {
        getImpl().refresh();
    }

    @Override
    public final void pause() {
        getImpl().pause();
    }

    @Override
    public final void resume() {
        getImpl().resume();
    }

    @Override
    public final List<Cgi> getCellList() {
        return getImpl().getCellList();
    }

    @Override
    public final String getCellKey() {
        return getImpl().getCellKey();
    }

    // Short names that LocatePoiController and the v2 requester call.
    public static CellManager a() {
        return getInstance();
    }

    public final void a(Context context) {
        init(context);
    }

    /** Turns the cell source off while airplane mode is on; true when it is on (usable). */
    public final boolean a(boolean airplaneModeOn) {
        setEnabled(!airplaneModeOn);
        return !airplaneModeOn;
    }

    public final void b() {
        stop();
    }

    public final void c() {
        start();
    }

    public final void d() {
        refresh();
    }

    public final void e() {
        pause();
    }

    public final void f() {
        resume();
    }

    public final List<Cgi> g() {
        return getCellList();
    }

    /** Device id for the request; apps cannot read it on current Android, so it stays empty. */
    public final String h() {
        return "";
    }

    /** The serving cell of the last refresh, or null. */
    public final Cgi i() {
        List<Cgi> list = getCellList();
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}

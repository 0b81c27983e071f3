/*
 * Keeps one shared instance whose cell list each refresh rebuilds and publishes by replacing a
 * single volatile reference, so getCellList and getCellKey see the old or the new list, never one
 * being filled. init must run first, since refresh publishes an empty list until a
 * TelephonyManager exists. setEnabled, pause and resume only flip flags that the next refresh
 * reads; stop clears the list at once.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The v3 cell source behind locsdk.CellManager: refresh() reads the cells the system
 * TelephonyManager reports (GSM, WCDMA, LTE) into Cgi entries, serving cell first. Paused or
 * disabled, it keeps an empty list.
 */
public class CellManager implements ICellManager {
    private static final CellManager INSTANCE = new CellManager();
    private volatile TelephonyManager telephony;
    private volatile boolean enabled = true;
    private volatile boolean running;
    private volatile boolean paused;
    /**
     * Replaced, never modified after publishing; getCellList hands out this same reference, and
     * the starting empty list is immutable.
     */
    private volatile List<Cgi> cells = Collections.emptyList();

    private CellManager() {
    }

    public static CellManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        // Only the first non-null context counts; later calls change nothing.
        if (context != null && telephony == null) {
            telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // Returns true only when the flag changes: true then false gives true, false twice gives
        // false; the list is not refreshed here.
        boolean changed = this.enabled != enabled;
        this.enabled = enabled;
        return changed;
    }

    @Override
    public void start() {
        running = true;
        refresh();
    }

    @Override
    public void stop() {
        running = false;
        cells = Collections.emptyList();
    }

    @Override
    public void refresh() {
        TelephonyManager tm = telephony;
        // Without a TelephonyManager, or when disabled or paused, the published list becomes
        // empty.
        if (tm == null || !enabled || paused) {
            cells = Collections.emptyList();
            return;
        }
        List<Cgi> out = new ArrayList<>();
        try {
            // getAllCellInfo may return null, and throws SecurityException without location
            // permission; both cases publish an empty list.
            List<CellInfo> infos = tm.getAllCellInfo();
            if (infos != null) {
                for (CellInfo info : infos) {
                    Cgi cgi = toCgi(info);
                    if (cgi != null) {
                        // Registered cells go to the front, the rest keep their order at the back.
                        // Example: A registered, B not, C registered gives [A], [A, B], then [C,
                        // A, B], so the last registered cell ends up first.
                        if (info.isRegistered()) {
                            out.add(0, cgi);
                        } else {
                            out.add(cgi);
                        }
                    }
                }
            }
        } catch (SecurityException e) {
            out.clear();
        }
        cells = out;
    }

    /**
     * Maps LTE to type 4 with TAC and CI as lac_nid and cid_bid, WCDMA to 3 and GSM to 1; pci is
     * set only for LTE, and other technologies give null, which refresh skips.
     */
    private static Cgi toCgi(CellInfo info) {
        Cgi cgi = new Cgi();
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            cgi.mcc = String.valueOf(id.getMcc());
            cgi.mnc_sid = String.valueOf(id.getMnc());
            cgi.lac_nid = id.getTac();
            cgi.cid_bid = id.getCi();
            cgi.pci = id.getPci();
            cgi.sig = ((CellInfoLte) info).getCellSignalStrength().getDbm();
            cgi.type = 4;
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            cgi.mcc = String.valueOf(id.getMcc());
            cgi.mnc_sid = String.valueOf(id.getMnc());
            cgi.lac_nid = id.getLac();
            cgi.cid_bid = id.getCid();
            cgi.sig = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
            cgi.type = 3;
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cgi.mcc = String.valueOf(id.getMcc());
            cgi.mnc_sid = String.valueOf(id.getMnc());
            cgi.lac_nid = id.getLac();
            cgi.cid_bid = id.getCid();
            cgi.sig = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
            cgi.type = 1;
        } else {
            return null;
        }
        return cgi;
    }

    @Override
    public void pause() {
        // Takes effect at the next refresh; the current list stays until then.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public List<Cgi> getCellList() {
        return cells;
    }

    @Override
    public String getCellKey() {
        // Read once into a local so a concurrent refresh cannot swap the list between isEmpty and
        // get. Example: mcc 1, mnc 2, lac 3, cid 4 gives 1_2_3_4.
        List<Cgi> list = cells;
        if (list.isEmpty()) {
            return "";
        }
        Cgi c = list.get(0);
        return c.mcc + "_" + c.mnc_sid + "_" + c.lac_nid + "_" + c.cid_bid;
    }
}

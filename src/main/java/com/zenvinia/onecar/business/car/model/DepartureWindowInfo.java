/*
 * Carries the values shown in the departure bubble window as public mutable fields: the ETA figure
 * and texts, icon, loop interval, distance, driver count and positions, plus the PqInfo and
 * DestEta objects. toString renders every field in one bracketed line.
 */
package com.zenvinia.onecar.business.car.model;

import com.zenvinia.travel.psnger.model.response.NearDriversRaw;

import java.util.ArrayList;

/**
 * 出发泡泡窗口展示的信息
 */
public class DepartureWindowInfo {

    public String title; // 气泡标题 (empty: the default departure text is shown)
    public int eta;
    public String etaStr;
    public String etaStrVice; // 辅助展示信息
    public String etaIcon;
    public int loopInterval;
    public int distance;
    public int redirect;
    public int driverSize;
    public int isForbiddenOrder; // 首页气泡展示的时候是否显示不能发单的状态 1 是 0 否
    public ArrayList driversPosition;
    public NearDriversRaw.PqInfo pqInfo;
    public NearDriversRaw.DestEta mDestEta;

    // 首页气泡展示的时候是否显示出发leftTime
    public boolean isShowHomeStartEta = true;

    /**
     * Declared final, so subclasses cannot change this text form.
     */
    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer("DepartureWindowInfo{");

        sb.append("title='").append(title).append('\'');
        sb.append(", eta=").append(eta);
        sb.append(", etaStr='").append(etaStr).append('\'');
        sb.append(", etaStrVice='").append(etaStrVice).append('\'');
        sb.append(", etaIcon='").append(etaIcon).append('\'');
        // Always writes a literal null for etaIconBitmap; the class has no field of that name.
        sb.append(", etaIconBitmap=null");
        sb.append(", loopInterval=").append(loopInterval);
        sb.append(", distance=").append(distance);
        sb.append(", redirect=").append(redirect);
        sb.append(", driverSize=").append(driverSize);
        // The label uses isforbidden_order, not the field name isForbiddenOrder.
        sb.append(", isforbidden_order=").append(isForbiddenOrder);
        sb.append(", driversPosition=").append(driversPosition);
        sb.append(", pqInfo=").append(pqInfo);
        sb.append(", mDestEta=").append(mDestEta);
        sb.append(", isShowHomeStartEta=").append(isShowHomeStartEta);
        sb.append('}');

        // Null fields appear as the text null, because StringBuffer.append writes null references
        // that way.
        return sb.toString();
    }
}

/*
 * Keeps a bounded in-memory history of visited pages with their enter and exit times, and renders
 * it as text for reports. addPage appends a PageKeeper, markPageExit stamps an end time on one
 * still-open entry, and dumpPages prints the queue in its iteration order. All three share the
 * static pageQueue, whose capacity is MASConfig.maxBatchCount.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.annotation.TargetApi;

import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.mas.sdk.quality.report.utils.BoundedLinkedQueue;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;

/**
 * @desc 页面顺序收集
 */

public class PageCollector {

    private static BoundedLinkedQueue<PageKeeper> pageQueue;

    static {
        pageQueue = new BoundedLinkedQueue<>(MASConfig.maxBatchCount);
    }

    /**
     * Holds the page only weakly, so recording it does not keep it alive. The name is captured at
     * construction, so dumps still show it after the page has been collected.
     */
    static class PageKeeper extends WeakReference<Object> {
        Date createTime;
        Date endTime;
        String name;

        PageKeeper(Object referent) {
            super(referent);
            String className;
            // A String is used as the page name itself, and any other object is named by its
            // class. A null page would throw at getClass.
            if (referent instanceof String) {
                className = (String) referent;
            } else {
                className = referent.getClass().getName();
            }

            name = CommonUtil.formatName(className);
        }
    }

    public static void addPage(Object page) {
        PageKeeper keeper = new PageKeeper(page);
        keeper.createTime = new Date();
        pageQueue.add(keeper);
    }

    // 从队尾向前找到最早一个尚未结束的页面, 标记其结束时间
    @TargetApi(9)
    public static void markPageExit(Object referent) {

        // Walks from newest to oldest and stops at the first entry that already has an end time,
        // so keeper ends as the oldest entry in the newest run of open ones. For example, with A
        // ended and B and C open, it visits C, then B, stops at A, and marks B.
        Iterator<PageKeeper> it = pageQueue.descendingIterator();
        PageKeeper keeper = null;
        while (it.hasNext()) {
            PageKeeper item = it.next();
            if (item.endTime != null) {
                break;
            }
            keeper = item;
        }

        // Nothing is marked if there is no open entry or if that entry's page has already been
        // collected.
        if (null != keeper && keeper.get() != null) {
            keeper.endTime = new Date();
        }
    }

    public static String dumpPages() {
        StringBuilder builder = new StringBuilder();
        for (PageKeeper keeper : pageQueue) {
            if (keeper == null) {
                continue;
            }
            builder.append(keeper.name)
                    .append(" ● ")
                    .append(CommonUtil.formatDate(keeper.createTime))
                    .append(" ➜ ");
            // Open entries end with "... ✘", and closed ones with their end time and "✔".
            if (keeper.endTime == null) {
                builder.append("... ✘\n");
            } else {
                builder.append(CommonUtil.formatDate(keeper.endTime))
                        .append(" ✔\n");
            }
        }
        return builder.toString();
    }
}

/*
 * Keeps a ListView's footers in a fixed order by slot number, using a TreeMap keyed by the order
 * constants, which iterates in ascending key order. Adding a footer detaches every tracked footer,
 * stores the new view in its slot and re-attaches them all. As a result, DRAG_MAP_FOOTER comes
 * above WRONG_FOOTER, which comes above POWER_BY_FOOTER.
 */
package com.sdk.address.address.view;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.TreeMap;

public class PoiSelectFooterManager {

    @IntDef({
            FooterOrder.DRAG_MAP_FOOTER,
            FooterOrder.WRONG_FOOTER,
            FooterOrder.POWER_BY_FOOTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterOrder {
        int DRAG_MAP_FOOTER = 1;
        int WRONG_FOOTER = 2;
        int POWER_BY_FOOTER = 3;
    }

    public final ListView listView;
    public final TreeMap footerViews;

    public PoiSelectFooterManager(ListView lv) {
        listView = lv;
        footerViews = new TreeMap();
    }

    public void addFooterView(@FooterOrder int order, View view) {
        if (listView == null || footerViews == null) return;

        for (Object view2 : footerViews.values()) {
            listView.removeFooterView((View) view2);
        }

        // A view added to a slot that is already taken replaces the old one: adding WRONG_FOOTER
        // twice leaves only the second view attached.
        footerViews.put(order, view);

        for (Object view2 : footerViews.values()) {
            listView.addFooterView((View) view2);
        }
    }

    public void removeFooterView(@FooterOrder int order, View view) {
        if (listView == null || footerViews == null) return;

        // The slot entry is dropped by key alone, even if it holds a different view from the one
        // detached below.
        View v = (View) footerViews.get(order);
        if (v != null) {
            footerViews.remove(order);
        }

        listView.removeFooterView(view);
    }
}

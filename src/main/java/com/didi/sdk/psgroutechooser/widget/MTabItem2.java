package com.didi.sdk.psgroutechooser.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;

/**
 * Tab item for route choosing that also serves as a route-collect view. Selection and enabled
 * state are kept in the public `selected` and `enabled` fields.
 */
public class MTabItem2 implements ITabItem, IRouteCollectContract.IRouteCollectView {

    public interface OnItemCollectListener {

    }

    public boolean selected;
    public boolean enabled;

    public static void handleClick(final MTabItem2 item, ClickType type) {
        if (!item.selected && item.enabled) {
            throw null;
        }
    }

    @Override
    public final void validateState() {
        if (!selected && enabled) {
            throw null;
        }
    }

    @Override
    public final Line getLine() {
        return null;
    }

    @Override
    public final MRoute getRoute() {
        return null;
    }

    @Override
    public final Marker getMarker() {
        return null;
    }

    @Override
    public final void setTitle(String title) {
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // A disabled item can't stay selected: setting enabled false also clears the selection,
        // and enabling never selects it by itself.
        setSelected(this.enabled && selected);
        throw null;
    }

    @Override
    public final void setClickable(boolean clickable) {
        throw null;
    }

    @Override
    public final void hide() {
        throw null;
    }

    @Override
    public final void show() {
        throw null;
    }

    @Override
    public final void select() {
        throw null;
    }

    @Override
    public final void deselect() {
        throw null;
    }

    @Override
    public final void setTag(@NonNull String tag) {
        throw null;
    }

    @Override
    public final void clearRoute() {
        throw null;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        // The flag is stored before the map elements are refreshed, so the processor sees the new
        // selection state.
        this.selected = selected;
        MapElementsProcessor.getInstance().update(null);
        MapElementsProcessor.getInstance().update(null);
        throw null;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setIcon(Drawable drawable) {

    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final void onStop() {
        throw null;
    }

    /**
     * One listener handles both the tab view and the route line on the map. The click type tells
     * the two sources apart.
     */
    public class MInnerOnClickListener implements View.OnClickListener, Map.OnLineClickListener {

        @Override
        public void onClick(View view) {
            // A tap on the tab view is reported as CLICK_TYPE_TAB.
            MTabItem2.handleClick(null, ClickType.CLICK_TYPE_TAB);
        }

        @Override
        public final void onLineClick(Line overlay) {
            // A tap on the drawn route line is reported as CLICK_TYPE_ROUTE.
            MTabItem2.handleClick(null, ClickType.CLICK_TYPE_ROUTE);
        }

    }
}

/*
 * Renders operation resources as image cards in a scrolling container and reports clicks and
 * impressions. showCards rebuilds the cards from the "operation_card" entry, keeping children
 * tagged "OTHER_CONTAINER_TAG". A click opens the resource link and sends click logs and trackers.
 * onScrollChanged records an impression each time a card goes from under half visible to at least
 * half visible.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenvinia.onecar.business.car.util.LogicUtils;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;
import com.zenvinia.onecar.lorretro.component.panelpage.card.ImageCard;
import com.zenvinia.onecar.lorretro.component.panelpage.card.XpanelCard;
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.OperationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PanelPageView implements ViewTreeObserver.OnScrollChangedListener, IPanelPageView, IXPanelSecondLayout {
    private boolean atTop;
    private ArrayList<XpanelCard> cards = new ArrayList();
    private LinearLayout container;
    private Context context;
    private HashMap<XpanelCard, Boolean> impressionMap = new HashMap();
    private View rootView;
    private ScrollView scrollView;

    @Override
    public final void showCards(HashMap<String, Object> data) {
        // Walk backwards so removing a child does not skip the next one
        for (int i = this.container.getChildCount() - 1; i >= 0; i--) {
            if (!"OTHER_CONTAINER_TAG".equals(this.container.getChildAt(i).getTag())) {
                this.container.removeViewAt(i);
            }
        }
        // Cards and impression flags are reset together, so scroll passes only track the new cards
        // and each new card can log a first impression.
        if (this.cards.size() > 0) {
            this.cards.clear();
        }
        this.impressionMap.clear();
        // The "operation_card" entry must be present, or size() below throws NullPointerException.
        List<LorreTroResExtendModel> resList = (List) data.get("operation_card");
        for (int i2 = 0; i2 < resList.size(); i2++) {
            LorreTroResExtendModel res = resList.get(i2);
            // Only non-null resources of type "xbannerImage" become cards. i2 is the position in
            // the full list, so skipped entries leave gaps: a banner at position 2 after one other
            // type logs ck_pos 2.
            if (!(res == null || TextUtils.isEmpty(res.type) || !TextUtils.equals(res.type, "xbannerImage"))) {
                addCard(res, i2);
            }
        }
    }

    private void addCard(LorreTroResExtendModel resource, int index) {
        ImageCard card = new ImageCard(this.context, resource.image, resource.imageWidth, resource.imageHeight);
        // The resource is stored as the card's tag because onScrollChanged reads it back from the
        // card to log impressions.
        card.setTag(resource);
        card.setClickListener(v -> onCardClick(resource, index, v));
        this.container.addView(card.getView());
        this.cards.add(card);
    }

    private void onCardClick(LorreTroResExtendModel res, int index, View view) {
        if (!TextUtils.isEmpty(res.link)) {
            LogicUtils.openWebPage(this.context, res.link);
        }
        HashMap<String, Object> params = new HashMap();
        // Log data is copied into a new map, so adding ck_pos leaves res.log_data unchanged.
        if (res.log_data != null) {
            params.putAll(res.log_data);
        }
        params.put("ck_pos", Integer.valueOf(index));
        LorreTroOmegaHelper.trackResourceClick(params);
        OperationUtils.requestAll(this.context, res.click_tracks);
    }

    @Override
    public void onScrollChanged() {
        boolean z;
        if (this.scrollView.getScrollY() == 0) {
            z = true;
        } else {
            z = false;
        }
        this.atTop = z;
        Iterator it = this.cards.iterator();
        while (it.hasNext()) {
            XpanelCard card = (XpanelCard) it.next();
            View v = card.getView();
            if (v != null) {
                // Below 50 percent the flag is cleared, so a card that scrolls away and back logs
                // a new impression. At 50 percent or more it logs only when not already flagged.
                if (getVisiblePercent(v) < 50) {
                    this.impressionMap.put(card, Boolean.valueOf(false));
                } else {
                    Boolean isExposed = this.impressionMap.get(card);
                    if (isExposed == null || !isExposed.booleanValue()) {
                        LorreTroResExtendModel res = (LorreTroResExtendModel) card.getTag();
                        LorreTroOmegaHelper.trackResourceShow(res.log_data);
                        OperationUtils.requestAll(this.context, res.imp_tracks);
                        this.impressionMap.put(card, Boolean.valueOf(true));
                    }
                }
            }
        }
    }

    // Share of the view's height that is currently on screen, in percent
    private int getVisiblePercent(View view) {
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        boolean topVisible;
        boolean bottomVisible;
        int height = view.getHeight();
        // A rect.top above 0 means the top is cut off: with height 200 and top 60, the result is
        // (200-60)*100/200 = 70. A bottom cut at 50 of 200 gives 25, and an uncut view gives 100.
        if (rect.top > 0) {
            topVisible = true;
        } else {
            topVisible = false;
        }
        if (rect.bottom <= 0 || rect.bottom >= height) {
            bottomVisible = false;
        } else {
            bottomVisible = true;
        }
        if (topVisible) {
            return ((height - rect.top) * 100) / height;
        }
        if (bottomVisible) {
            return (rect.bottom * 100) / height;
        }
        return 100;
    }

    @Override
    public View getView() {
        return this.rootView;
    }
}

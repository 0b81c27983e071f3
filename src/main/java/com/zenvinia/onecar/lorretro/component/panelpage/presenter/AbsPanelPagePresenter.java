/*
 * Base presenter for panel pages. updateCards wraps a resource list in a map under
 * "operation_card" for the view's showCards, and notifyDataLoaded forwards a load event to an
 * optional listener.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter;

import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;
import com.zenvinia.onecar.lorretro.component.panelpage.view.IPanelPageView;

import java.util.HashMap;
import java.util.List;

public abstract class AbsPanelPagePresenter extends IPresenter<IPanelPageView> implements IPanelPageView.IPanelPageListener {
    private DataLoadListener loadListener;

    /**
     * The "operation_card" key must match the key PanelPageView.showCards reads back, and
     * this.view must be non-null here.
     */
    void updateCards(List<LorreTroResExtendModel> list) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation_card", list);
        this.view.showCards(params);
    }

    protected AbsPanelPagePresenter() {
        super(null);
    }

    /**
     * Does nothing when no listener is set.
     */
    protected final void notifyDataLoaded(boolean loaded) {
        if (loadListener != null) {
            loadListener.onDataLoaded(true);
        }
    }

    public interface DataLoadListener {
        void onDataLoaded(boolean loaded);
    }
}

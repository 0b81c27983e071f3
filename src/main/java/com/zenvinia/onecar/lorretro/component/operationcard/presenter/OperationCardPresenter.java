/*
 * Loads the operation-card resources for the paid-bottom slot, using a key built from the order
 * type, and shows up to four of them as cards. onInit sends the request. On success, the callback
 * stores the list, adds one card per shown item with its list index, and sends impression and show
 * tracking for it. onClick reads that index back from the card's tag, opens the item by its link
 * type, then sends click tracking and logs the click position. The resources field links the
 * callback to the click handler. It is set only by a non-empty reply, before any card exists that
 * could be clicked.
 */
package com.zenvinia.onecar.lorretro.component.operationcard.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.util.CarDispather;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.operationcard.view.IOperationCardView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.OperationUtils;
import com.zenvinia.onecar.lorretro.utils.ShareUtils;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

import java.util.HashMap;
import java.util.List;

public class OperationCardPresenter extends IPresenter<IOperationCardView> implements View.OnClickListener {
    private List<LorreTroResExtendModel> resources;
    /**
     * Caps the cards shown: 6 resources give cards 0 to 3, and 2 resources give cards 0 and 1.
     */
    private final int maxDisplayCount = 4;

    public OperationCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        final Context context = this.context;
        LorreTroRequest.getOperationCard(context, LorreTroResourceConstant.INSTANCE.getPopupKey(
                LorreTroResourceConstant.ResourceState.PAYED_BOTTOM, CarOrderHelper.getOrderType()), new ResponseListener<OperationCardResponse>() {
            @Override
            public final void onSuccess(OperationCardResponse response) {
                super.onSuccess(response);
                // A null reply, null data or an empty list adds no cards and leaves resources as
                // it was.
                if (response == null || response.data == null) {
                    return;
                }
                OperationCardResponse.OperationCardModel model = response.data;
                if (CollectionUtil.isEmpty(model.resources)) {
                    return;
                }
                // The full list is kept, not only the shown part, so a card's index maps straight
                // to its item.
                resources = model.resources;
                int limitCount = Math.min(maxDisplayCount, resources.size());
                for (int i = 0; i < limitCount; i++) {
                    LorreTroResExtendModel item = resources.get(i);
                    // The loop index becomes the card's tag, which onClick uses as the position in
                    // resources.
                    view.addCard(item.image, item.title, i);
                    OperationUtils.requestAll(context, item.imp_tracks);
                    LorreTroOmegaHelper.trackResourceShow(item.log_data);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set by OperationCardView.addCard, and the cast unboxes it.
        int position = (int)v.getTag();
        if (position >= resources.size()) {
            return;
        }
        LorreTroResExtendModel item = resources.get(position);
        // TextUtils.equals accepts null, so a missing linkType matches neither branch and the
        // click only sends tracking.
        if (TextUtils.equals(item.linkType, "h5")) {
            CarDispather.openWebUrl(context, item.link);
        } else if (TextUtils.equals(item.linkType, "wechat_share")) {
            ShareUtils.share(context, item.shareData);
        }
        OperationUtils.requestAll(context, item.click_tracks);
        // The map is the item's own log_data, so "ck_pos" is written into it and replaced on each
        // later click of that card.
        HashMap<String, Object> logMap = item.log_data;
        if (logMap == null) {
            logMap = new HashMap<>();
        }
        logMap.put("ck_pos", position);
        LorreTroOmegaHelper.trackResourceClick(logMap);
    }
}

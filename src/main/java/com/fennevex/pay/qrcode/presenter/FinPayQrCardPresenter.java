/*
 * Presenter for the card picker screen, which shows a FinPayQrCardView and hands the user's choice
 * back to the hosting activity as an activity result before finishing it. Picking a card returns
 * RESULT_OK with the card id under "selectCardId". A successful bind-card flow returns RESULT_OK
 * with no data. Dismissing returns RESULT_CANCELED. The QR pay presenter reads these results under
 * its card request code.
 */
package com.fennevex.pay.qrcode.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.model.FinPayCardItem;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKCommonPageParams;
import com.fennevex.pay.pay.model.pay.PageType;
import com.fennevex.pay.pay.presenter.impl.BaseCardPresenter;
import com.fennevex.pay.pay.view.ICardListView;
import com.fennevex.pay.qrcode.FinPayQrSDK;
import com.fennevex.pay.qrcode.view.FinPayQrCardView;

import java.util.Map;

public class FinPayQrCardPresenter extends BaseCardPresenter {

    protected Activity activity;

    public FinPayQrCardPresenter(Context context) {
        // The context must be an Activity; any other Context type throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public final Context getContext() {
        return activity;
    }

    @Override
    protected final ICardListView createView() {
        return new FinPayQrCardView(getContext());
    }

    @Override
    public final void onCardSelected(FinPayCardItem finPayCardItem) {
        Intent intent = new Intent();
        // The key "selectCardId" must match what FinPayQrPayPresenter reads back in
        // onActivityResult.
        intent.putExtra("selectCardId", finPayCardItem.card_id);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onCardListRefresh() {
        FinPaySDKCommonPageParams params = new FinPaySDKCommonPageParams(PageType.BINDCARD);
        // Uses the token from the shared QR SDK parameters, the same source the pay presenter
        // uses.
        params.token = FinPayQrSDK.getQrCodeParam().token;
        FinPayPageSDK.bindCardWithParams(activity, params, new FinPayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(FinPaySDKCode finPaySDKCode, String msg, Map params) {

                // 此处直接返回，外层决定重新刷新流程
                if (finPaySDKCode == FinPaySDKCode.Success) {
                    // Sends no data intent, unlike onCardSelected; FinPayQrPayPresenter takes
                    // RESULT_OK with null data as a cue to rerun its refresh chain.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public final void onViewEvent() {
        //pop case
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public final void onExit() {
        super.onExit();
        // Drops the activity reference once the base class has run its exit steps.
        activity = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onCardError(String msg) {

    }


}

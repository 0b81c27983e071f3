/*
 * Banner for the end-of-service scene. On init it shows the route and picks a title from the order
 * status: paid (3) or not yet paid (5). It then listens for two events: the end of payment runs
 * the paid flow again, and a loaded pay view re-requests the banner. With no current order, none
 * of this runs, including the subscriptions.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.rewardreview.RewardReviewComponent;
import com.zenvinia.onecar.lorretro.component.rewardreview.RewardReviewView;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class EndServiceMessageBannerPresenter extends AbsMessageBannerPresenter {


    /**
     * Runs whenever the pay view load event arrives, whatever the Boolean says, and sends an empty
     * event name.
     */
    private BaseEventPublisher.OnEventListener<Boolean> payViewLoadListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isSuccess) {
            EndServiceMessageBannerPresenter.this.requestBanner("");
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> payEndListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent arg) {
            onPayFinished();
        }
    };

    public EndServiceMessageBannerPresenter(Context context) {
        super(context);
    }

    @Override protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        showRoute(order);
        // The status from orderState is preferred; order.status is used only when orderState is
        // null.
        int subStatus = order.orderState == null ? order.status : order.orderState.status;
        // Status 3 runs the paid flow and 5 the unpaid flow. Any other status shows only the route
        // and requests no banner here.
        if (subStatus == 3) {
            onPayFinished();
        } else if (subStatus == 5){
            handleBooking(order);
        }
        // Both subscriptions use autoRelease, so this presenter never unsubscribes them by hand.
        subscribeEvent("event_end_pay_success", payEndListener).autoRelease();
        subscribeEvent("event_pay_view_load_success", payViewLoadListener).autoRelease();
    }

    /**
     * The reward review view gets the modifier before the paid title is shown. The request is
     * tagged "onPayCompleted" so the server can answer for the paid state.
     */
    private void onPayFinished() {
        refreshRewardReview();
        showPayFinishedTitle();
        requestBanner("onPayCompleted");
    }

    private void handleBooking(CarOrder order) {
        showNotPayTitle(order.isBooking());
        // Booking orders get only the local unpaid title; only non-booking orders ask the server
        // for a banner.
        if (!order.isBooking()) {
            requestBanner("");
        }
    }

    private void showPayFinishedTitle() {
        showTitle(context.getString(R.string.end_title_pay_finished));
    }

    private void showNotPayTitle(boolean isBooking) {
        showTitle(context.getString(isBooking ? R.string.end_title_not_pay_booking : R.string.end_title_not_pay));
    }

    /**
     * Finds the "reward_review" component through the view and passes it this presenter's xpanel
     * modifier, which may still be null.
     */
    private void refreshRewardReview() {
        ((RewardReviewView)((RewardReviewComponent)view.getComponent("reward_review")).getView()).setXpanelModifier(xpanelModifier);
    }

}

/*
 * Keeps one shared handle on the departure recommendation card that MapFlowCardManger builds under
 * the key departure_rec_type, and places it in a host container. initView gets the card from the
 * manager and attaches it; show and hide then toggle its visibility, and show slides it up and
 * tells the manager. The manager calls back to ask whether the card is visible, to close it, or to
 * report a missing address, which hides the card and calls the listener's onGoSug. release hides
 * the card, cancels the animation and drops both the singleton and the manager's card.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.entity.MapFlowCardOutPutModel;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.sdk.address.animation.AnimationInterPolatorManager;

public class DepartureParkDialog {

    /**
     * Shared instance; release() sets it back to null, so the next getInstance() builds a new
     * object with no view.
     */
    public static DepartureParkDialog instance = null;
    public View view;
    public OnParkDialiogListener listener;
    public ObjectAnimator animator;

    public interface OnParkDialiogListener {
        void onGoSug();
    }

    public static DepartureParkDialog getInstance() {
        if (instance == null) {
            instance = new DepartureParkDialog();
        }
        return instance;
    }

    public void hide() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Returns early only while view is still the manager's card and in parentView. Once the
     * manager dropped it (clearCardView) or another card took the container, the config is
     * registered again and the manager's current card is attached. If the manager returns no
     * model, view stays null and show(), hide() and isShow() do nothing.
     */
    public void initView(ViewGroup parentView) {
        if (view != null && view == MapFlowCardManger.getInstance().departureRecCardView && view.getParent() == parentView) {
            return;
        }
        // A new callback is built on each attach, and its methods read the view field when called,
        // so they act on whatever card this object holds at that time.
        MapFlowControllCallback mapFlowControllCallback = new MapFlowControllCallback() {
            @Override
            public boolean isCardDialogShow() {
                return view != null && view.getVisibility() == View.VISIBLE;
            }

            @Override
            public void onAddressNotExists() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onGoSug();
                }
            }

            @Override
            public void onCloseCardDialog() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                    // The manager is told of the dismissal only when there was a card to close.
                    MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("departure_rec_type", false);
                }
            }
        };
        MapFlowInputConfig mapFlowInputConfig = new MapFlowInputConfig("departure_rec_type", mapFlowControllCallback);
        MapFlowCardOutPutModel model = MapFlowCardManger.getInstance().getMapFlowOutPutModel(mapFlowInputConfig);
        if (model == null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        view = model.getView();
        if (view != null && parentView != null) {
            // The container is emptied so it holds only this card, and the card is detached from
            // any earlier parent because a View can have only one parent and addView throws
            // otherwise.
            parentView.removeAllViews();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            parentView.addView(view);
        }
    }

    public boolean isShow() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void release() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (animator != null) {
            animator.cancel();
        }
        instance = null;
        view = null;
        MapFlowCardManger.getInstance().clearCardView("departure_rec_type");
    }

    public void setParkDialiogListener(OnParkDialiogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (view == null) {
            return;
        }
        // The manager is notified and the slide-in runs only when the card goes from hidden to
        // visible; on a visible card, show() just sets VISIBLE again.
        if (view.getVisibility() != View.VISIBLE) {
            MapFlowCardManger.getInstance().notifyCardDialogShowOrDissmiss("departure_rec_type", true);
            if (view != null) {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                // Slides up by the card's own height: a 300 px tall card starts 300 px below its
                // place and reaches 0 in 200 ms.
                animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
                animator.setDuration(200);
                animator.setInterpolator(AnimationInterPolatorManager.getInstance().getDecelerateBezierInterpolator());
                animator.start();
            }
        }
        view.setVisibility(View.VISIBLE);
    }
}

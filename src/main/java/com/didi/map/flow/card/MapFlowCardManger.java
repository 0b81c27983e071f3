/*
 * Keeps one shared card manager that caches a DepartureRecCardView per context and looks up input
 * configs by card type. getDepartureRecCardView creates the view on demand and clearCard drops it.
 * isConfigEnabled reads the dismissable flag from a type's config callback.
 */
package com.didi.map.flow.card;

import android.content.Context;

import com.didi.map.flow.card.entity.IMapFlowCardDialogListener;
import com.didi.map.flow.card.entity.MapFlowCardOutPutModel;
import com.didi.map.flow.card.entity.MapFlowInputConfig;
import com.didi.map.flow.card.parking.DepartureRecCardView;

import java.util.HashMap;
import java.util.Map;

public class MapFlowCardManger {
    private static MapFlowCardManger instance;
    private Map<String, MapFlowCardOutPutModel> outputModels = new HashMap<>();
    private Map<String, MapFlowInputConfig> inputConfigs = new HashMap<>();
    private DepartureRecCardView departureRecCardView;
    private IMapFlowCardDialogListener dialogListener;

    private MapFlowCardManger() {

    }

    public static MapFlowCardManger getInstance() {
        if (instance == null) {
            instance = new MapFlowCardManger();
        }
        return instance;
    }

    public final DepartureRecCardView getDepartureRecCardView(Context context) {
        // The cached view is rebuilt when the requested context is a different object, so a view
        // is never handed out for a context other than its own.
        if (this.departureRecCardView == null || this.departureRecCardView.getContext() != context) {
            this.departureRecCardView = new DepartureRecCardView(context);
        }

        return this.departureRecCardView;
    }

    public final void clearCard(String cardType) {
        String id = cardType;
        byte typeIndex = -1;
        // Only the exact string "departure_rec_type" sets index 0; any other type keeps -1 and
        // nothing is cleared. A null type throws NullPointerException on hashCode.
        switch (id.hashCode()) {
            case 133915764:
                if (id.equals("departure_rec_type")) {
                    typeIndex = 0;
                }
                break;
        }

        switch (typeIndex) {
            case 0:
                if (this.departureRecCardView != null) {
                    this.departureRecCardView.clearAnimation();
                }

                // Dropping the reference makes the next getDepartureRecCardView build a fresh
                // view.
                this.departureRecCardView = null;
        }

    }

    public final MapFlowInputConfig getInputConfig(String cardType) {
        return this.inputConfigs.get(cardType);
    }

    public final void setDialogListener(IMapFlowCardDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public final boolean isConfigEnabled(String cardType) {
        // False when the type has no config or its config has no callback; otherwise the
        // callback's isDismissable answer.
        boolean enabled = false;
        MapFlowInputConfig inputConfig = this.getInputConfig(cardType);
        if (inputConfig != null && inputConfig.getCallback() != null) {
            enabled = inputConfig.getCallback().isDismissable();
        }

        return enabled;
    }

}

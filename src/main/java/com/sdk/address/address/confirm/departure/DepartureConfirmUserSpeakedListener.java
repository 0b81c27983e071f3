package com.sdk.address.address.confirm.departure;

import com.sdk.address.util.VioceAssistantController;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;

/**
 * Puts the text the voice assistant heard into the departure address field, whose text watcher
 * then runs the query.
 */
class DepartureConfirmUserSpeakedListener implements VioceAssistantController.OnUserSpeaked {
    private final DepartureConfirmCityAndAddressItem addressItem;

    DepartureConfirmUserSpeakedListener(DepartureConfirmCityAndAddressItem addressItem) {
        this.addressItem = addressItem;
    }

    @Override
    public void setTextToQueryAddress(String text) {
        if (addressItem != null) {
            addressItem.setAddressViewEditText(text);
        }
    }
}

package com.sdk.address.address.confirm.departure;

import com.sdk.address.util.VioceAssistantController;

/**
 * Voice assistant user-speech callback type; declares no members of its own.
 */
class DepartureConfirmUserSpeakedListener implements VioceAssistantController.OnUserSpeaked {

}

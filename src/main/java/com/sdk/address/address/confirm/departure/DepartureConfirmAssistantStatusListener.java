/*
 * Implements the assistant status-change callback but declares no members of its own.
 */
package com.sdk.address.address.confirm.departure;

import com.sdk.address.util.VioceAssistantController;

class DepartureConfirmAssistantStatusListener implements VioceAssistantController.OnAssistantStatusChanged {

}

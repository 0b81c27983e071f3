package com.zenvinia.sdk.sidebar.history.model;

import java.io.Serializable;

/**
 * One entry of the "sessioninfos" list in OrderSessionIdsResponse. No caller reads its fields yet,
 * so none are declared.
 */
public class OrderAndSessionId implements Serializable {
}

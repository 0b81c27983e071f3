package com.sdk.poibase.model.recsug;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** JSON body of the text search sent by POST: the search values that do not fit in the query. */
public class BodyInfo implements Serializable {
    public Map<String, Object> params = new HashMap<>();
}

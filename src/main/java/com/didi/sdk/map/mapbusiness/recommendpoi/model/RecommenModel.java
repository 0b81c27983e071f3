/*
 * Recommendation model that only passes the context to BaseModel and keeps its own reference to
 * it; it adds no behaviour yet.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;

public class RecommenModel extends BaseModel implements IRecommendModel {

    /**
     * A second reference to the constructor's context, kept alongside whatever BaseModel stores.
     */
    private Context context;

    public RecommenModel(Context context) {
        super(context);
        this.context = context;
    }

}

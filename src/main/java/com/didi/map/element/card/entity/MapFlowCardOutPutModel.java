/*
 * Holds one Android View: setCardView stores it in a public field, and getView returns it to
 * callers of the output interface.
 */
package com.didi.map.element.card.entity;

import android.view.View;

public class MapFlowCardOutPutModel implements IMapFlowCardOutPutInterface{
    public View view;
    public MapFlowCardOutPutModel(){
        super();
    }
    @Override
    public View getView() {
        return view;
    }
    public void setCardView(View view){
        this.view = view;
    }

    public MapFlowCardOutPutModel(String tag){
    }
}

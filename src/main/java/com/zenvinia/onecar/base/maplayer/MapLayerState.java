/*
 * State model holding padding in LiveData, so observers see each new Padding.
 */
package com.zenvinia.onecar.base.maplayer;

import androidx.lifecycle.MutableLiveData;

import com.didi.common.map.model.Padding;

public class MapLayerState extends MapLayerModel {

    public MutableLiveData<Padding> padding = new MutableLiveData<>();
}

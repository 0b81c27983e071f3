package com.didi.map.element.card.entity;

import android.view.View;

/**
 * 本库对使用方的输出接口
 */
public interface IMapFlowCardOutPutInterface {

    /** The card view handed to the user of this library. */
    View getView();
}

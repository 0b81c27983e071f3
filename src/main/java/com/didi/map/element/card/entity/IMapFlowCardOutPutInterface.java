package com.didi.map.element.card.entity;

/**
 * 本库对使用方的输出接口
 */
public interface IMapFlowCardOutPutInterface {

}

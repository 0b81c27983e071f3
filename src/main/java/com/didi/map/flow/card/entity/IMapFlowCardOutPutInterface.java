/*
 * Empty interface with no methods, implemented by MapFlowCardOutPutModel.
 */
package com.didi.map.flow.card.entity;

public interface IMapFlowCardOutPutInterface {
}

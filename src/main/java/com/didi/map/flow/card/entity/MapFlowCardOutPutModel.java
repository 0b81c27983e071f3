/*
 * Empty output model; MapFlowCardManger holds instances of it keyed by string.
 */
package com.didi.map.flow.card.entity;

public class MapFlowCardOutPutModel implements IMapFlowCardOutPutInterface {
}

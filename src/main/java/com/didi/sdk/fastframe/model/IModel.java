package com.didi.sdk.fastframe.model;

/** Stands in for the small MVP frame's model marker. */
public interface IModel {
}

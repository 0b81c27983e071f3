/*
 * Empty marker interface that the recommendation model class implements.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.model;

public interface IRecommendModel {

}

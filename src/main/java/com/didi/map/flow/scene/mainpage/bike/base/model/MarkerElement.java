/*
 * Declares an empty model class with no fields or methods.
 */
package com.didi.map.flow.scene.mainpage.bike.base.model;

public class MarkerElement {

}

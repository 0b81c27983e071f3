/*
 * Empty model class with no fields or methods, so its instances carry no data.
 */
package com.garvilix.prism.monitor.model;

public class ViewContainer {

}

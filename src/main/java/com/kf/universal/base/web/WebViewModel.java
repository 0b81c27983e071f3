/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.kf.universal.base.web;

public class WebViewModel {
}

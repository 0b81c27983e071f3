/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.components;

public class LabelMarkerTextRules {
}

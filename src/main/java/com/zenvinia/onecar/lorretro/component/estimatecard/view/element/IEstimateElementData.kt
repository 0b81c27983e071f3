/*
 * Marker type for the data that is bound into estimate card elements.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

interface IEstimateElementData {

}

/*
 * Marker type for actions that estimate elements send to listeners.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

interface IEstimateElementAction

/*
 * Declares an estimate model interface that defines no methods at all.
 */
package com.zenvinia.travel.psnger.core.estimate;

public interface IEstimateModel {
}

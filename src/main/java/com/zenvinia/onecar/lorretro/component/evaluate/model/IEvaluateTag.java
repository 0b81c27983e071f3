/*
 * Empty marker interface with no methods, implemented by EvaluateTag.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.model;

public interface IEvaluateTag {
}

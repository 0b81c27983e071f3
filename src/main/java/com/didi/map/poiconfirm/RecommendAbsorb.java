/*
 * Wraps an empty annotation Type whose source retention makes the compiler drop it.
 */
package com.didi.map.poiconfirm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecommendAbsorb {

	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
	}

}

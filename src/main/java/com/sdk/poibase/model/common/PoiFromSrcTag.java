/*
 * Holds an empty source-retained annotation for marking from-source tag values.
 */
package com.sdk.poibase.model.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PoiFromSrcTag {

	@Retention(RetentionPolicy.SOURCE)
	public @interface FromSrcType {

	}

}

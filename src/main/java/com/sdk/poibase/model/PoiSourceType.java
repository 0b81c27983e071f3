/*
 * Holds a source-retained annotation for marking source-type values.
 */
package com.sdk.poibase.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PoiSourceType {
	@Retention(RetentionPolicy.SOURCE)
	public @interface SourceType {}

}

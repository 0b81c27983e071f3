/*
 * Supplies a string-keyed map of named parameters to navigation code.
 */
package com.didi.navi.outer;

import java.util.HashMap;

public interface NavContext {
	public HashMap<String, Object> getParams();
}

/*
 * An empty class that implements OnLastLocationGetter and declares no members.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import com.didi.navi.outer.navigation.OnLastLocationGetter;

final class DiDiAdapter$4 implements OnLastLocationGetter {
}

/*
 * An empty class with no fields, methods or constants.
 */
package com.didi.onehybrid.resource;

public class FusionCacheConst
{
}

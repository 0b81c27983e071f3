/*
 * Abstract class with no members, generic over an annotation type A.
 */
package com.zenvinia.sdk.sidebar.sdk.api.strategy;

import java.lang.annotation.Annotation;

public abstract class GetMethod<A extends Annotation> {

}

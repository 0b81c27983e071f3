/*
 * Declares TransformModel, a class generic over T that has no members.
 */
package com.didi.elvish.model;

public class TransformModel<T> {
}

/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.didi.permission;

public class PermissionManagerByFragment {}

/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.zenvinia.onecar.base.dialog;

public class FreeDialogUtils
{

}

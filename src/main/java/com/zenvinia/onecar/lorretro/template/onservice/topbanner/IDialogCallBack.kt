/*
 * Declares a single callback, onClose, taking no arguments and returning nothing.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner

interface IDialogCallBack {
    fun onClose()
}

/*
 * Empty singleton object that declares no string constants or other members.
 */
package com.didi.drn.util

object StringConst {
}

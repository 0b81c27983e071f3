/*
 * Declares an empty class with no members or supertype.
 */
package com.zenvinia.onecar.lorretro.widgets

class TeamRushHeadPortraits

/*
 * Edits cards by their title string: renaming them, showing or hiding them, and removing them.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature

interface IXpanelModifier {

    fun updateTitle(title: String?, newTitle: String?)

    fun setVisible(title: String?, visible: Boolean)

    fun removeCard(title: String?)
}

/*
 * Marker interface with no members, so implementers need provide nothing.
 */
package com.zenvinia.onecar.base.element

interface IElementData

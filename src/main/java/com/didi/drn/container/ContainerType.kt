/*
 * Lists the two container kinds, Page and View.
 */
package com.didi.drn.container

enum class ContainerType {
  Page,
  View
}

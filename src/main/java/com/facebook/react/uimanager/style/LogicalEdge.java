// Stands in for React Native's LogicalEdge (no JavaScript engine runs here): the edge a border prop applies to.
package com.facebook.react.uimanager.style;

public enum LogicalEdge {
  ALL,
  LEFT,
  RIGHT,
  TOP,
  BOTTOM,
  START,
  END,
  HORIZONTAL,
  VERTICAL,
  BLOCK_START,
  BLOCK_END,
  BLOCK
}

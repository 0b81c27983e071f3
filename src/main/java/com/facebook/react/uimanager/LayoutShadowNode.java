// Stands in for React Native's LayoutShadowNode (no JavaScript engine runs here): the layout node type of a
// view manager. This build lays out no shadow tree, so it holds only the node's tag.
package com.facebook.react.uimanager;

public class LayoutShadowNode {
  private int mReactTag;

  public int getReactTag() {
    return mReactTag;
  }

  public void setReactTag(int reactTag) {
    mReactTag = reactTag;
  }
}

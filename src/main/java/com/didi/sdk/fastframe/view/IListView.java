package com.didi.sdk.fastframe.view;

/**
 * List AbView
 */
public interface IListView extends IView {

}

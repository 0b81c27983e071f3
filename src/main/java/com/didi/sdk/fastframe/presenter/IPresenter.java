package com.didi.sdk.fastframe.presenter;

/** Stands in for the small MVP frame's presenter marker. */
public interface IPresenter {
}

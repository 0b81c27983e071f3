/*
 * Lets a view receive the presenter that drives it, typed by T.
 */
package com.didi.nav.walk.navigation;

public interface IBaseView<T> {

    void setPresenter(T presenter);
}

/*
 * Abstract lifecycle Observer base; subclasses implement onChanged for values of T.
 */
package com.zenvinia.onecar.base.data;

import androidx.lifecycle.Observer;

public abstract class IDataObserver<T> implements Observer<T> {
}
